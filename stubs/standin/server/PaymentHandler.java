// Stand-in back-end (tests and local runs): the payment part's endpoints (order finished, server-side scan pay,
// payment status, refund and refund upload, order bill, accounting config; the pay SDK's trade number, micropay,
// status, reverse, refund, refund status; group-buy coupon prepare/consume and coupon orders; the web_c order-pay
// page the shop's QR code links to), answered from the orders, payments, refunds and coupons the store holds. An
// online payment it records is pushed to the shop's devices as a payment notice.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaymentHandler extends StandInHandler {

    /** Collections and documents of this part (ids: order id, trade number, coupon number hash). */
    public static final String ORDERS = "orders";                 // collection, shared with the order parts
    public static final String PAYMENTS = "payments";             // collection, id = order id
    public static final String REFUNDS = "refunds";               // collection, id = order id
    public static final String TRADES = "pay/trades";             // collection, id = trade number
    public static final String COUPONS = "tuan/coupons";          // collection: {couponNo, codes (one a use), dealId, dealTitle, ...}
    public static final String ACCOUNTING_CONFIG = "accounting/config";
    /** How many pay types a shop may switch on when its accounting config names no number. */
    static final int MAX_ENABLED_TYPES = 8;

    /** Business codes the app knows. */
    public static final int CODE_ALREADY_PAID = 45107;
    public static final int CODE_REFUND_UPLOADED = 45108;
    public static final int CODE_ORDER_VERSION = 45008;

    /** OrderFinishedPayType values (the "type" of finished) and the OrderPayEnum values an order records. */
    static final int FINISHED_CASH = 1, FINISHED_WECHAT = 2, FINISHED_ALIPAY = 3, FINISHED_QR_CARD = 4,
            FINISHED_QR_MARK = 5, FINISHED_BANK_CARD = 6;
    static final int PAY_CASH = 3, PAY_WECHAT = 1, PAY_ALIPAY = 2, PAY_BANK_CARD = 5, PAY_TABLE_CARD = 4,
            PAY_COUPON = 6, PAY_QR_CODE_MARK = 500;
    /** OrderBusinessTypeEnum.GROUP_PURCHASE: the business type of a coupon order. */
    static final int TYPE_GROUP_PURCHASE = 7;
    /** PayStatue values. */
    static final int UN_PAYED = 0, PAYED = 2, FAIL = 3;
    /** Pay SDK values: OnlinePayStatusEnum, PayTypeEnum, RefundStatusEnum. */
    static final int SDK_PAID = 1, SDK_FAILED = 2, SDK_CANCELED = 4, SDK_WEIXIN = 1, SDK_ALIPAY = 2,
            SDK_REFUND_SUCCESS = 1, SDK_REFUND_SUCCESS_2 = 11, SDK_REFUND_FAILED_2 = 12;

    private static final Pattern ORDER_FINISHED = Pattern.compile("/api/v1/orders/(\\d+)/finished");
    private static final Pattern PAYMENT = Pattern.compile("/api/v1/payments/(\\d+)");
    private static final Pattern REFUND = Pattern.compile("/api/v1/payments/(\\d+)/refund");
    private static final Pattern REFUND_UPLOAD = Pattern.compile("/api/v1/payments/(\\d+)/refund/upload");
    private static final Pattern ORDER_BILL = Pattern.compile("/api/v1/orderbill/(\\d+)");

    public PaymentHandler(StandInStore store) {
        super(store);
    }

    @Override
    public Reply handle(RecordedRequest r, StandInServer server) throws Exception {
        String path = r.path();
        Matcher m;
        if (r.method().equals("POST") && (m = ORDER_FINISHED.matcher(path)).matches()) {
            return finished(Long.parseLong(m.group(1)), obj(r), operatorOf(r));
        }
        if (is(r, "POST", "/api/v1/payments/pay")) {
            return serverScanPay(obj(r), operatorOf(r));
        }
        if (r.method().equals("POST") && (m = REFUND_UPLOAD.matcher(path)).matches()) {
            return refundUpload(Long.parseLong(m.group(1)), obj(r), operatorOf(r));
        }
        if (r.method().equals("POST") && (m = REFUND.matcher(path)).matches()) {
            return refund(Long.parseLong(m.group(1)), obj(r), operatorOf(r));
        }
        if (r.method().equals("GET") && (m = PAYMENT.matcher(path)).matches()) {
            return Reply.ok(paymentResult(Long.parseLong(m.group(1))));
        }
        if (r.method().equals("GET") && (m = ORDER_BILL.matcher(path)).matches()) {
            return Reply.ok(orderDetail(Long.parseLong(m.group(1))));
        }
        if (is(r, "GET", "/api/v1/accounting/config")) {
            JsonObject fallback = new JsonObject();
            fallback.addProperty("maxEnabledAccountingTypeCount", MAX_ENABLED_TYPES);
            return Reply.ok(store.getOr(ACCOUNTING_CONFIG, fallback));
        }
        if ("web_c".equals(r.hostKey()) && is(r, "GET", "/order-pay")) {
            return qrPay(parseLong(r.queryParam("orderId")));
        }
        // pay SDK
        if (is(r, "GET", "/api/trade/tradeno")) {
            return sdkOk(new JsonPrimitive(store.newId()));
        }
        if (is(r, "POST", "/api/trade/micropay")) {
            return microPay(obj(r));
        }
        if (is(r, "GET", "/api/trade/query")) {
            return tradeQuery(r.queryParam("tradeno"));
        }
        if (is(r, "PUT", "/api/trade/reverseOrRefund")) {
            return reverse(obj(r));
        }
        if (is(r, "POST", "/api/trade/refund")) {
            return sdkRefund(obj(r));
        }
        if (is(r, "GET", "/api/trade/refund/query")) {
            return sdkRefundQuery(r.queryParam("tradeno"), r.queryParam("refundno"));
        }
        // group-buy coupons
        if (is(r, "POST", "/api/discount/smart/coupon/prepare")) {
            return couponPrepare(obj(r));
        }
        if (is(r, "POST", "/api/discount/smart/coupon/consume")) {
            return couponConsume(obj(r));
        }
        if (is(r, "POST", "/api/v1/orders/coupon/submit")) {
            return couponOrderSubmit(obj(r), operatorOf(r));
        }
        if (is(r, "POST", "/api/v1/orders/coupon/finish")) {
            return couponOrderFinish(obj(r), operatorOf(r));
        }
        return null;
    }

    // ---- orders and payments ----

    /** Records the payment of an order: refused when already paid or when the order version moved on. */
    private Reply finished(long orderId, JsonObject body, String operator) {
        JsonObject order = store.find(ORDERS, orderId);
        if (store.find(PAYMENTS, orderId) != null && intOf(store.find(PAYMENTS, orderId), "payStatus", UN_PAYED) == PAYED) {
            return Reply.error(CODE_ALREADY_PAID, "订单已支付");
        }
        if (order != null && order.has("orderVersion") && body.has("orderVersion")
                && order.get("orderVersion").getAsInt() != body.get("orderVersion").getAsInt()) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更，请刷新后重试");
        }
        int type = intOf(body, "type", FINISHED_CASH);
        JsonObject payment = new JsonObject();
        payment.addProperty("id", orderId);
        payment.addProperty("orderId", orderId);
        payment.addProperty("finishedType", type);
        payment.addProperty("payType", payTypeOf(type));
        payment.addProperty("payStatus", PAYED);
        payment.addProperty("needPayAmount", longOf(body, "payed", 0L));
        payment.addProperty("payed", longOf(body, "payed", 0L));
        payment.addProperty("changeOddment", longOf(body, "changeOddment", 0L));
        payment.addProperty("tradeNo", strOf(body, "tradeNo", null));
        payment.addProperty("batchNo", strOf(body, "batchNo", null));
        payment.addProperty("merchantType", intOf(body, "merchantType", 0));
        payment.addProperty("operator", operator);
        payment.addProperty("checkoutTime", System.currentTimeMillis());
        payment.addProperty("orderNo", orderNoOf(orderId, order));
        store.add(PAYMENTS, payment);
        markOrderPaid(orderId, order, payment);
        pushPayNotice(orderId, payment);
        return Reply.ok(paymentResult(orderId));
    }

    /** Server-side scan pay (the app's degraded path): the customer's code names the wallet. */
    private Reply serverScanPay(JsonObject body, String operator) {
        long orderId = longOf(body, "orderId", 0L);
        JsonObject existing = store.find(PAYMENTS, orderId);
        if (existing != null && intOf(existing, "payStatus", UN_PAYED) == PAYED) {
            return Reply.error(CODE_ALREADY_PAID, "订单已支付");
        }
        String authCode = strOf(body, "authCode", "");
        int wallet = walletOf(authCode);
        JsonObject order = store.find(ORDERS, orderId);
        JsonObject payment = new JsonObject();
        payment.addProperty("id", orderId);
        payment.addProperty("orderId", orderId);
        payment.addProperty("authCode", authCode);
        if (wallet == 0) {
            payment.addProperty("payStatus", FAIL);
        } else {
            payment.addProperty("payStatus", PAYED);
            payment.addProperty("payType", wallet == SDK_WEIXIN ? PAY_WECHAT : PAY_ALIPAY);
            payment.addProperty("finishedType", wallet == SDK_WEIXIN ? FINISHED_WECHAT : FINISHED_ALIPAY);
            long amount = order != null ? longOf(order, "needPayAmount", longOf(order, "amount", 0L)) : longOf(body, "payed", 0L);
            payment.addProperty("needPayAmount", amount);
            payment.addProperty("payed", amount);
            payment.addProperty("tradeNo", String.valueOf(store.newId()));
            payment.addProperty("operator", operator);
            payment.addProperty("checkoutTime", System.currentTimeMillis());
            payment.addProperty("orderNo", orderNoOf(orderId, order));
        }
        store.add(PAYMENTS, payment);
        if (wallet != 0) {
            markOrderPaid(orderId, order, payment);
            pushPayNotice(orderId, payment);
        }
        return Reply.ok(paymentResult(orderId));
    }

    /** The customer's payment page the shop's QR code opens: the order is paid its amount by the QR way. */
    private Reply qrPay(long orderId) {
        JsonObject order = store.find(ORDERS, orderId);
        JsonObject existing = store.find(PAYMENTS, orderId);
        String page = order == null ? "订单不存在" : existing != null && intOf(existing, "payStatus", UN_PAYED) == PAYED ? "订单已支付" : "支付成功";
        if ("支付成功".equals(page)) {
            JsonObject payment = new JsonObject();
            payment.addProperty("id", orderId);
            payment.addProperty("orderId", orderId);
            payment.addProperty("finishedType", FINISHED_QR_CARD);
            payment.addProperty("payType", PAY_TABLE_CARD);
            payment.addProperty("payStatus", PAYED);
            long amount = longOf(order, "needPayAmount", longOf(order, "amount", 0L));
            payment.addProperty("needPayAmount", amount);
            payment.addProperty("payed", amount);
            payment.addProperty("operator", strOf(order, "creator", ""));
            payment.addProperty("checkoutTime", System.currentTimeMillis());
            payment.addProperty("orderNo", orderNoOf(orderId, order));
            store.add(PAYMENTS, payment);
            markOrderPaid(orderId, order, payment);
            pushPayNotice(orderId, payment);
        }
        return Reply.bytes("text/html; charset=UTF-8", ("<html><body>" + page + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** PaymentResult of an order: UN_PAYED when nothing was recorded. */
    private JsonObject paymentResult(long orderId) {
        JsonObject payment = store.find(PAYMENTS, orderId);
        JsonObject result = new JsonObject();
        if (payment == null) {
            result.addProperty("payStatus", UN_PAYED);
            return result;
        }
        copy(payment, result, "tradeNo", "payType", "payStatus", "orderNo", "checkoutTime", "needPayAmount", "changeOddment");
        return result;
    }

    private Reply refund(long orderId, JsonObject body, String operator) {
        JsonObject payment = store.find(PAYMENTS, orderId);
        if (payment == null || intOf(payment, "payStatus", UN_PAYED) != PAYED) {
            return Reply.error(400, "订单未支付");
        }
        JsonObject order = store.find(ORDERS, orderId);
        if (store.find(REFUNDS, orderId) != null) {
            return Reply.error(400, "订单已退款");
        }
        if (order != null && order.has("orderVersion") && body.has("orderVersion")
                && order.get("orderVersion").getAsInt() != body.get("orderVersion").getAsInt()) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更，请刷新后重试");
        }
        long amount = longOf(body, "refundAmount", 0L);
        if (amount <= 0 || amount > longOf(payment, "payed", 0L)) {
            return Reply.error(400, "退款金额超出可退金额");
        }
        recordRefund(orderId, amount, intOf(body, "refundType", 1), strOf(body, "refundReason", ""), operator);
        return Reply.ok(refundedDetail(orderId));
    }

    /** A refund made through the pay SDK, reported afterwards (RefundResult body). */
    private Reply refundUpload(long orderId, JsonObject body, String operator) {
        if (store.find(REFUNDS, orderId) != null) {
            return Reply.error(CODE_REFUND_UPLOADED, "退款已上报");
        }
        JsonObject order = store.find(ORDERS, orderId);
        if (order != null && order.has("orderVersion") && body.has("orderVersion")
                && order.get("orderVersion").getAsInt() != body.get("orderVersion").getAsInt()) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更，请刷新后重试");
        }
        recordRefund(orderId, longOf(body, "refundAmount", 0L), 1, strOf(body, "refundReason", ""), operator);
        return Reply.ok(refundedDetail(orderId));
    }

    private void recordRefund(long orderId, long amount, int type, String reason, String operator) {
        JsonObject refund = new JsonObject();
        refund.addProperty("id", orderId);
        refund.addProperty("amount", amount);
        refund.addProperty("type", type);
        refund.addProperty("typeName", type == 2 ? "现金退款" : "原路退回");
        refund.addProperty("reason", reason);
        refund.addProperty("operator", operator);
        refund.addProperty("status", 1);
        refund.addProperty("time", String.valueOf(System.currentTimeMillis()));
        store.add(REFUNDS, refund);
        JsonObject order = store.find(ORDERS, orderId);
        if (order != null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("orderVersion", intOf(order, "orderVersion", 0) + 1);
            fields.addProperty("refunded", true);
            store.update(ORDERS, orderId, fields);
        }
    }

    /** The refunded order's detail as the order bill call gives it (the refund receipt is printed from it). */
    private JsonObject refundedDetail(long orderId) {
        JsonObject order = store.find(ORDERS, orderId);
        return order == null ? orderDetail(orderId) : new OrdersHandler(store).billDetail(order);
    }

    /** OrderDetailRetData: the stored order (when the order parts keep one) with bill, payment and refund. */
    private JsonObject orderDetail(long orderId) {
        JsonObject order = store.find(ORDERS, orderId);
        JsonObject detail = order == null ? new JsonObject() : order.deepCopy();
        detail.remove("id");
        detail.addProperty("orderId", orderId);
        if (!detail.has("orderVersion")) {
            detail.addProperty("orderVersion", 0);
        }
        JsonObject payment = store.find(PAYMENTS, orderId);
        if (payment != null) {
            JsonObject bill = detail.has("bill") && detail.get("bill").isJsonObject() ? detail.getAsJsonObject("bill") : new JsonObject();
            bill.addProperty("payType", intOf(payment, "payType", 0));
            bill.addProperty("receiveAmount", longOf(payment, "needPayAmount", 0L));
            bill.addProperty("paidAmount", longOf(payment, "payed", 0L));
            bill.addProperty("tradeNo", strOf(payment, "tradeNo", null));
            bill.addProperty("batchNo", strOf(payment, "batchNo", null));
            bill.addProperty("checkoutTime", String.valueOf(longOf(payment, "checkoutTime", 0L)));
            bill.addProperty("operator", strOf(payment, "operator", ""));
            detail.add("bill", bill);
            JsonObject pay = new JsonObject();
            pay.addProperty("merchantType", intOf(payment, "merchantType", 0));
            detail.add("payment", pay);
        }
        JsonObject refund = store.find(REFUNDS, orderId);
        if (refund != null) {
            JsonObject copy = refund.deepCopy();
            copy.remove("id");
            detail.add("refund", copy);
        }
        return detail;
    }

    private void markOrderPaid(long orderId, JsonObject order, JsonObject payment) {
        if (order == null) {
            return;
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("paid", true);
        fields.addProperty("payType", intOf(payment, "payType", 0));
        fields.addProperty("orderVersion", intOf(order, "orderVersion", 0) + 1);
        store.update(ORDERS, orderId, fields);
    }

    /** After an online payment (the customer's code, the shop's QR) the shop's devices get a payment notice sounding as its 收款提醒 (payedVoice) says. */
    private void pushPayNotice(long orderId, JsonObject payment) {
        int payType = intOf(payment, "payType", 0);
        if (payType != PAY_WECHAT && payType != PAY_ALIPAY && payType != PAY_TABLE_CARD) {
            return;
        }
        long payed = longOf(payment, "payed", 0L);
        String way = (payType == PAY_WECHAT ? "微信" : payType == PAY_ALIPAY ? "支付宝" : "二维码") + "收款";
        String text = way + String.format("%d.%02d", payed / 100, payed % 100) + "元";
        JsonElement configs = store.get(CommonHandler.CONFIGS);   // 收款提醒: 1 off, 2 chime, 3 way, 4 way and amount (until the shop sets it)
        int voice = configs != null && configs.getAsJsonObject().has("payedVoice") ? configs.getAsJsonObject().get("payedVoice").getAsInt() : 4;
        JsonObject extraObj = new JsonObject();
        extraObj.addProperty("tradeType", "pay");
        extraObj.addProperty("orderId", orderId);
        JsonObject body = new JsonObject();
        if (voice >= 2 && voice <= 4) {
            body.addProperty("sound", voice == 2 ? "ding" : voice == 3 ? way : text);
        }
        body.add("extraObj", extraObj);
        JsonObject header = new JsonObject();
        header.addProperty("type", "MNS_PUSH");
        JsonObject data = new JsonObject();
        data.add("header", header);
        data.add("body", body);
        JsonObject extra = new JsonObject();
        extra.addProperty("businessType", "2");
        extra.addProperty("msgPushType", 1);
        extra.addProperty("data", data.toString());
        JsonObject message = new JsonObject();
        message.addProperty("title", "收款提醒");
        message.addProperty("content", text);
        message.add("extra", extra);
        DevicesHandler.queuePush(store, message.toString());
    }

    // ---- pay SDK ----

    private Reply microPay(JsonObject body) {
        long tradeNo = longOf(body, "tradeno", 0L);
        if (tradeNo == 0L) {
            return sdkError(400, "缺少流水号");
        }
        String authCode = strOf(body, "authCode", "");
        int wallet = walletOf(authCode);
        JsonObject trade = new JsonObject();
        trade.addProperty("id", tradeNo);
        trade.addProperty("tradeNo", tradeNo);
        trade.addProperty("orderNo", strOf(body, "outOrder", null));
        trade.addProperty("totalFee", longOf(body, "totalFee", 0L));
        trade.addProperty("authCode", authCode);
        trade.addProperty("payType", wallet);
        trade.addProperty("payStatus", wallet == 0 ? SDK_FAILED : SDK_PAID);
        trade.addProperty("merchantSource", 2);
        store.add(TRADES, trade);
        return sdkOk(payStatus(trade));
    }

    private Reply tradeQuery(String tradeNoParam) {
        JsonObject trade = tradeNoParam == null ? null : store.find(TRADES, parseLong(tradeNoParam));
        if (trade == null) {
            return sdkError(404, "交易不存在");
        }
        return sdkOk(payStatus(trade));
    }

    private Reply reverse(JsonObject body) {
        long tradeNo = longOf(body, "tradeno", 0L);
        JsonObject trade = store.find(TRADES, tradeNo);
        JsonObject state = new JsonObject();
        state.addProperty("tradeno", tradeNo);
        if (trade == null) {
            state.addProperty("state", SDK_CANCELED);
            return sdkOk(state);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("payStatus", SDK_CANCELED);
        store.update(TRADES, tradeNo, fields);
        state.addProperty("state", SDK_CANCELED);
        return sdkOk(state);
    }

    private Reply sdkRefund(JsonObject body) {
        long tradeNo = longOf(body, "tradeno", 0L);
        long refundNo = longOf(body, "refundno", 0L);
        JsonObject trade = store.find(TRADES, tradeNo);
        JsonObject state = new JsonObject();
        state.addProperty("tradeno", tradeNo);
        state.addProperty("refundno", refundNo);
        if (trade == null || intOf(trade, "payStatus", 0) != SDK_PAID || longOf(body, "refundFee", 0L) > longOf(trade, "totalFee", 0L)) {
            state.addProperty("state", SDK_REFUND_FAILED_2);
            return sdkOk(state);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("refundNo", refundNo);
        fields.addProperty("refundFee", longOf(body, "refundFee", 0L));
        fields.addProperty("refundState", SDK_REFUND_SUCCESS);
        store.update(TRADES, tradeNo, fields);
        state.addProperty("state", SDK_REFUND_SUCCESS_2);
        state.addProperty("refundStatus", SDK_REFUND_SUCCESS);
        return sdkOk(state);
    }

    private Reply sdkRefundQuery(String tradeNoParam, String refundNoParam) {
        JsonObject trade = tradeNoParam == null ? null : store.find(TRADES, parseLong(tradeNoParam));
        JsonObject state = new JsonObject();
        state.addProperty("tradeno", parseLong(tradeNoParam));
        state.addProperty("refundno", parseLong(refundNoParam));
        if (trade == null || !trade.has("refundNo") || longOf(trade, "refundNo", 0L) != parseLong(refundNoParam)) {
            state.addProperty("refundStatus", 2);
            return sdkOk(state);
        }
        state.addProperty("refundStatus", intOf(trade, "refundState", 0));
        return sdkOk(state);
    }

    private static JsonObject payStatus(JsonObject trade) {
        JsonObject status = new JsonObject();
        status.add("tradeno", trade.get("tradeNo"));
        copy(trade, status, "payType", "payStatus", "merchantSource");
        return status;
    }

    // ---- group-buy coupons ----

    /** The coupon that a code belongs to: its number or the code of any of its uses. */
    private JsonObject findCoupon(String couponNo) {
        for (JsonObject coupon : store.list(COUPONS)) {
            if (couponNo != null && (couponNo.equals(strOf(coupon, "couponNo", null))
                    || coupon.has("codes") && coupon.getAsJsonArray("codes").contains(new JsonPrimitive(couponNo)))) {
                return coupon;
            }
        }
        return null;
    }

    /** A use's code is spent once verified. */
    private static boolean codeUsed(JsonObject coupon, String code) {
        return coupon.has("usedCodes") && coupon.getAsJsonArray("usedCodes").contains(new JsonPrimitive(code));
    }

    private Reply couponPrepare(JsonObject body) {
        String couponNo = strOf(body, "couponNo", null);
        JsonObject coupon = findCoupon(couponNo);
        if (coupon == null) {
            return Reply.error(404, "券码无效");
        }
        int available = intOf(coupon, "availableCount", 1) - intOf(coupon, "consumedCount", 0);
        if (available <= 0 || codeUsed(coupon, couponNo)) {
            return Reply.error(400, "券码已使用");
        }
        JsonObject info = new JsonObject();
        info.addProperty("couponNo", couponNo);
        info.addProperty("couponType", intOf(coupon, "couponType", 1));
        info.addProperty("availableCount", available);
        info.addProperty("dealTitle", strOf(coupon, "dealTitle", ""));
        info.addProperty("dealId", intOf(coupon, "dealId", 0));
        info.addProperty("dealBuyPrice", intOf(coupon, "dealBuyPrice", 0));
        info.addProperty("dealOriginPrice", intOf(coupon, "dealOriginPrice", 0));
        JsonObject vo = new JsonObject();
        vo.add("couponInfo", info);
        return Reply.ok(vo);
    }

    private Reply couponConsume(JsonObject body) {
        String couponNo = strOf(body, "couponNo", null);
        JsonObject coupon = findCoupon(couponNo);
        if (coupon == null) {
            return Reply.error(404, "券码无效");
        }
        int count = Math.max(1, intOf(body, "couponNumber", 1));
        int available = intOf(coupon, "availableCount", 1) - intOf(coupon, "consumedCount", 0);
        if (codeUsed(coupon, couponNo)) {
            return Reply.error(400, "券码已使用");
        }
        if (count > available) {
            return Reply.error(400, "可用券数量不足");
        }
        // the typed code's use first, then the coupon's other unused uses in order
        JsonArray nos = new JsonArray();
        JsonArray codes = coupon.getAsJsonArray("codes");
        if (codes.contains(new JsonPrimitive(couponNo))) {
            nos.add(couponNo);
        }
        for (int i = 0; i < codes.size() && nos.size() < count; i++) {
            if (!codeUsed(coupon, codes.get(i).getAsString()) && !nos.contains(codes.get(i))) {
                nos.add(codes.get(i));
            }
        }
        JsonArray used = coupon.has("usedCodes") ? coupon.getAsJsonArray("usedCodes").deepCopy() : new JsonArray();
        used.addAll(nos);
        JsonObject fields = new JsonObject();
        fields.addProperty("consumedCount", intOf(coupon, "consumedCount", 0) + count);
        fields.addProperty("tradeNo", longOf(body, "tradeNo", 0L));
        fields.add("usedCodes", used);
        store.update(COUPONS, coupon.get("id").getAsLong(), fields);
        JsonObject vo = new JsonObject();
        vo.add("couponNos", nos);
        vo.addProperty("goodsName", strOf(coupon, "dealTitle", ""));
        vo.addProperty("priceBuy", intOf(coupon, "dealBuyPrice", 0));
        vo.addProperty("priceOrigin", intOf(coupon, "dealOriginPrice", 0));
        vo.addProperty("realPrice", intOf(coupon, "dealBuyPrice", 0) * count);
        vo.addProperty("couponType", intOf(coupon, "couponType", 1));
        return Reply.ok(vo);
    }

    private Reply couponOrderSubmit(JsonObject body, String creator) {
        JsonObject order = new JsonObject();
        order.addProperty("localId", strOf(body, "localId", null));
        order.addProperty("amount", intOf(body, "amount", 0));
        order.addProperty("needPayAmount", intOf(body, "amount", 0));
        order.addProperty("businessType", TYPE_GROUP_PURCHASE);
        order.addProperty("creator", creator);
        order.addProperty("status", 1);
        order.addProperty("orderVersion", 1);
        order.addProperty("createTime", System.currentTimeMillis());
        JsonObject stored = store.add(ORDERS, order);
        long orderId = stored.get("id").getAsLong();
        JsonObject fields = new JsonObject();
        fields.addProperty("orderNo", orderNoOf(orderId, null));
        stored = store.update(ORDERS, orderId, fields);
        return Reply.ok(couponOrderVo(stored));
    }

    private Reply couponOrderFinish(JsonObject body, String operator) {
        long orderId = longOf(body, "orderId", 0L);
        JsonObject order = store.find(ORDERS, orderId);
        if (order == null) {
            return Reply.error(404, "订单不存在");
        }
        if (intOf(order, "orderVersion", 0) != intOf(body, "orderVersion", 0)) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更，请刷新后重试");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", orderId);
        payment.addProperty("orderId", orderId);
        payment.addProperty("payType", PAY_COUPON);
        payment.addProperty("payStatus", PAYED);
        payment.addProperty("operator", operator);
        payment.addProperty("needPayAmount", longOf(order, "needPayAmount", 0L));
        payment.addProperty("payed", longOf(order, "needPayAmount", 0L));
        payment.addProperty("checkoutTime", System.currentTimeMillis());
        payment.addProperty("orderNo", orderNoOf(orderId, order));
        store.add(PAYMENTS, payment);
        markOrderPaid(orderId, order, payment);
        JsonObject fields = body.deepCopy();
        fields.remove("orderId");
        JsonObject row = new JsonObject();   // the coupon row of the order detail (OrderCouponResult)
        row.addProperty("title", strOf(body, "dealTitle", ""));
        row.addProperty("count", intOf(body, "couponCount", 0));
        row.addProperty("cost", intOf(body, "dealBuyPrice", 0));
        row.addProperty("dealValue", intOf(body, "dealOriginPrice", 0));
        row.add("codes", body.has("couponCodes") ? body.get("couponCodes") : new JsonArray());
        JsonArray coupons = new JsonArray();
        coupons.add(row);
        fields.add("coupons", coupons);
        fields.addProperty("status", 2);
        fields.addProperty("orderVersion", intOf(order, "orderVersion", 0) + 1);
        return Reply.ok(couponOrderVo(store.update(ORDERS, orderId, fields)));
    }

    private static JsonObject couponOrderVo(JsonObject order) {
        JsonObject vo = new JsonObject();
        vo.addProperty("orderId", order.get("id").getAsLong());
        copy(order, vo, "status", "orderNo", "businessType", "orderVersion", "createTime");
        return vo;
    }

    // ---- helpers ----

    /** Wallet a customer's payment code belongs to: WeChat codes start 10-15, Alipay codes 25-30. */
    static int walletOf(String authCode) {
        if (authCode == null || authCode.length() < 2 || !authCode.matches("\\d+")) {
            return 0;
        }
        int prefix = Integer.parseInt(authCode.substring(0, 2));
        if (prefix >= 10 && prefix <= 15) {
            return SDK_WEIXIN;
        }
        if (prefix >= 25 && prefix <= 30) {
            return SDK_ALIPAY;
        }
        return 0;
    }

    static int payTypeOf(int finishedType) {
        switch (finishedType) {
            case FINISHED_WECHAT:
                return PAY_WECHAT;
            case FINISHED_ALIPAY:
                return PAY_ALIPAY;
            case FINISHED_QR_CARD:
                return PAY_TABLE_CARD;
            case FINISHED_QR_MARK:
                return PAY_QR_CODE_MARK;
            case FINISHED_BANK_CARD:
                return PAY_BANK_CARD;
            default:
                return PAY_CASH;
        }
    }

    private static String orderNoOf(long orderId, JsonObject order) {
        if (order != null && order.has("orderNo") && !order.get("orderNo").isJsonNull()) {
            return order.get("orderNo").getAsString();
        }
        return String.format("%08d", orderId);
    }

    /** The pay SDK's envelope: {"code":200,"data":...}, errors {"code":c,"error":{"code":c,"message":m}}. */
    private static Reply sdkOk(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.add("data", data);
        return Reply.json(200, envelope);
    }

    private static Reply sdkError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.add("error", error);
        return Reply.json(200, envelope);
    }

    private static JsonObject obj(RecordedRequest r) {
        JsonElement body = bodyJson(r);
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : fallback;
    }

    private static long longOf(JsonObject o, String key, long fallback) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsLong() : fallback;
    }

    private static String strOf(JsonObject o, String key, String fallback) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : fallback;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0L : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
