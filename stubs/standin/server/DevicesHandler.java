// Stand-in back-end (tests and local runs): the devices part's endpoints (income summary, income flows,
// flow detail and flow export, settlements and settlement checks, message feeds, push token binding and the stand-in push
// pull, income print summary), answered from the store: flows, settlements (one a day) and settlement checks
// are read off the payments and refunds the payment part keeps; pushed notices go to the message feed.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DevicesHandler extends StandInHandler {

    /** Store keys. */
    public static final String MESSAGES = "messages";            // collection: {id, title, content, redirectUrl, type, createdTime}
    public static final String PUSH_TOKENS = "push/tokens";      // collection: {id, token, deviceID}
    public static final String PUSH_QUEUE = "push/queue";        // document: {token: [message, ...]}
    public static final String INCOME_EXPORTS = "incomes/exports"; // collection: {beginDate, endDate, email, count}

    private static final int PAYMENT_TYPE_RECEIPT = 1;
    private static final int PAYMENT_TYPE_REFUND = 2;
    private static final int PAGE_SIZE = 20;
    /** Pay methods of flows and settlement checks, as the app reads them (income IncomeLabels); -1 is the total row. */
    private static final int METHOD_WECHAT = 1, METHOD_ALIPAY = 2, METHOD_CASH = 3, METHOD_TABLE_QRCODE = 4,
            METHOD_BANK_CARD = 5, METHOD_TOTAL = -1;
    /** Settlement status (read with the refund status labels): 1 processing, 4 settled. */
    private static final int SETTLE_PROCESSING = 1, SETTLE_DONE = 4;
    /** The one settlement account group. */
    private static final String SETTLE_GROUP = "收款账户";
    /** A refund flow's state as the refund detail reads it (13 退款完成): refunds here finish when made. */
    private static final int REFUND_FINISHED = 13;
    /** Refund flows get payment ids of their own, above any order id. */
    private static final long REFUND_PAYMENT_ID_BASE = 1L << 40;

    /** Days begin at midnight in the server's zone, as the app's dates do (GMT+08:00). */
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("GMT+08:00");

    private static final Pattern FLOW_DETAIL = Pattern.compile("/api/v1/incomes/(\\d+)/(\\d+)");

    public DevicesHandler(StandInStore store) {
        super(store);
    }

    @Override
    public Reply handle(RecordedRequest r, StandInServer server) throws Exception {
        String path = r.path();
        Matcher m;
        if (is(r, "GET", "/api/v1/incomes/summary")) {
            return Reply.ok(incomeSummary());
        }
        if (is(r, "GET", "/api/v1/incomes/print/summary")) {
            return Reply.ok(printSummary(r));
        }
        if (is(r, "GET", "/api/v1/incomes/export")) {
            return exportFlows(r);
        }
        if (is(r, "GET", "/api/v1/incomes")) {
            return Reply.ok(incomeList(r));
        }
        if (r.method().equals("GET") && (m = FLOW_DETAIL.matcher(path)).matches()) {
            JsonObject detail = flowDetail(Long.parseLong(m.group(1)), Long.parseLong(m.group(2)));
            return detail == null ? Reply.error(404, "flow not found") : Reply.ok(detail);
        }
        if (is(r, "GET", "/api/v1/settlements")) {
            return Reply.ok(settlements(r, false));
        }
        if (is(r, "GET", "/api/v2/settlements")) {
            return Reply.ok(settlements(r, true));
        }
        if (is(r, "GET", "/api/v1/settlements/check")) {
            return Reply.ok(settlementChecks(r, false));
        }
        if (is(r, "GET", "/api/v2/settlements/check")) {
            return Reply.ok(settlementChecks(r, true));
        }
        if (is(r, "GET", "/api/v1/messages/feeds")) {
            return Reply.ok(messageFeeds(r));
        }
        if (is(r, "POST", "/api/v1/messages/devices/tokens/bind")) {
            return Reply.ok(bindToken(bodyObject(r)));
        }
        if ((r.method().equals("DELETE") || r.method().equals("POST")) && path.equals("/api/v1/messages/devices/tokens/unbind")) {
            unbindToken(bodyObject(r));
            return Reply.ok(new JsonPrimitive(true));
        }
        if (is(r, "GET", "/api/v1/msgs/pull")) {
            return Reply.bytes("text/plain; charset=UTF-8", pull(r.queryParam("token")).getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    // ---------------- push ----------------

    /**
     * Queues a push message (the JSON the push tunnel delivers: {title, content, extra:{businessType,
     * msgPushType, data}}) for every bound device; the app picks it up on its next pull.
     */
    public static synchronized void queuePush(StandInStore store, String message) {
        String oneLine = new JsonParser().parse(message).toString();
        addNotice(store, new JsonParser().parse(message).getAsJsonObject());
        JsonObject queue = store.getOr(PUSH_QUEUE, new JsonObject()).getAsJsonObject();
        for (JsonObject binding : store.list(PUSH_TOKENS)) {
            String token = binding.get("token").getAsString();
            JsonArray pending = queue.has(token) ? queue.getAsJsonArray(token) : new JsonArray();
            pending.add(new JsonPrimitive(oneLine));
            queue.add(token, pending);
        }
        store.put(PUSH_QUEUE, queue);
    }

    /** A notice (a cashier message of type MNS_PUSH) is also kept in the message feed. */
    private static void addNotice(StandInStore store, JsonObject message) {
        JsonObject extra = message.has("extra") && message.get("extra").isJsonObject() ? message.getAsJsonObject("extra") : null;
        JsonElement data = extra == null || !extra.has("data") ? null : extra.get("data");
        JsonObject cashierMessage = data == null ? null
                : (data.isJsonPrimitive() ? new JsonParser().parse(data.getAsString()) : data).getAsJsonObject();
        JsonObject header = cashierMessage == null || !cashierMessage.has("header") ? null : cashierMessage.getAsJsonObject("header");
        if (header == null || !"MNS_PUSH".equals(str(header, "type", null))) {
            return;
        }
        JsonObject body = cashierMessage.has("body") && cashierMessage.get("body").isJsonObject() ? cashierMessage.getAsJsonObject("body") : null;
        JsonObject notice = new JsonObject();
        notice.addProperty("title", str(message, "title", ""));
        notice.addProperty("content", str(message, "content", ""));
        notice.addProperty("redirectUrl", str(body, "url", null));
        notice.addProperty("type", 1);
        notice.addProperty("createdTime", System.currentTimeMillis());
        store.add(MESSAGES, notice);
    }

    private static synchronized String pull(StandInStore store, String token) {
        if (token == null) {
            return "";
        }
        JsonObject queue = store.getOr(PUSH_QUEUE, new JsonObject()).getAsJsonObject();
        if (!queue.has(token)) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (JsonElement message : queue.getAsJsonArray(token)) {
            out.append(message.getAsString()).append('\n');
        }
        queue.remove(token);
        store.put(PUSH_QUEUE, queue);
        return out.toString();
    }

    private String pull(String token) {
        return pull(store, token);
    }

    private JsonObject bindToken(JsonObject body) {
        String token = str(body, "token", null);
        JsonObject result = new JsonObject();
        if (token == null) {
            return result;
        }
        for (JsonObject binding : store.list(PUSH_TOKENS)) {
            if (token.equals(str(binding, "token", null))) {
                result.addProperty("deviceID", str(binding, "deviceID", null));
                return result;
            }
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("token", token);
        binding = store.add(PUSH_TOKENS, binding);
        String deviceId = "device-" + binding.get("id").getAsLong();
        store.update(PUSH_TOKENS, binding.get("id").getAsLong(), deviceFields(deviceId));
        result.addProperty("deviceID", deviceId);
        return result;
    }

    private static JsonObject deviceFields(String deviceId) {
        JsonObject fields = new JsonObject();
        fields.addProperty("deviceID", deviceId);
        return fields;
    }

    private void unbindToken(JsonObject body) {
        String token = str(body, "token", null);
        for (JsonObject binding : store.list(PUSH_TOKENS)) {
            if (token != null && token.equals(str(binding, "token", null))) {
                store.remove(PUSH_TOKENS, binding.get("id").getAsLong());
            }
        }
    }

    // ---------------- messages ----------------

    private JsonObject messageFeeds(RecordedRequest r) {
        long feedId = parseLong(r.queryParam("feedId"), Long.MAX_VALUE);
        int pageSize = (int) parseLong(r.queryParam("pageSize"), 30);
        List<JsonObject> all = store.list(MESSAGES);
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "id", 0), num(a, "id", 0));
            }
        });
        JsonArray items = new JsonArray();
        for (JsonObject message : all) {
            if (num(message, "id", 0) < feedId && items.size() < pageSize) {
                items.add(message);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", all.size());
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.add("page", page);
        return result;
    }

    // ---------------- income flows ----------------

    /** Every flow: one receipt per paid order, one refund per refund; newest first. */
    private List<JsonObject> flows() {
        List<JsonObject> flows = new ArrayList<>();
        for (JsonObject payment : store.list(PaymentHandler.PAYMENTS)) {
            if (num(payment, "payStatus", 0) != PaymentHandler.PAYED) {
                continue;
            }
            long orderId = num(payment, "orderId", num(payment, "id", 0));
            JsonObject flow = new JsonObject();
            flow.addProperty("orderId", orderId);
            flow.addProperty("paymentId", orderId);
            flow.addProperty("paymentType", PAYMENT_TYPE_RECEIPT);
            flow.addProperty("amount", num(payment, "payed", 0));
            flow.addProperty("tradeNo", str(payment, "tradeNo", ""));
            flow.addProperty("batchNo", str(payment, "batchNo", ""));
            flow.addProperty("paymentMethod", incomeMethodOf(num(payment, "payType", PaymentHandler.PAY_CASH)));
            flow.addProperty("payType", num(payment, "payType", PaymentHandler.PAY_CASH));
            flow.addProperty("state", 1);
            flow.addProperty("businessType", businessTypeOf(orderId));
            flow.addProperty("merchantType", num(payment, "merchantType", 0));
            flow.addProperty("createTime", num(payment, "checkoutTime", 0));
            flows.add(flow);
        }
        for (JsonObject refund : store.list(PaymentHandler.REFUNDS)) {
            long orderId = num(refund, "id", 0);
            JsonObject payment = store.find(PaymentHandler.PAYMENTS, orderId);
            JsonObject flow = new JsonObject();
            flow.addProperty("orderId", orderId);
            flow.addProperty("paymentId", REFUND_PAYMENT_ID_BASE + orderId);
            flow.addProperty("relationPaymentId", orderId);
            flow.addProperty("paymentType", PAYMENT_TYPE_REFUND);
            flow.addProperty("amount", num(refund, "amount", 0));
            flow.addProperty("tradeNo", payment == null ? "" : str(payment, "tradeNo", ""));
            long payType = payment == null ? PaymentHandler.PAY_CASH : num(payment, "payType", PaymentHandler.PAY_CASH);
            flow.addProperty("paymentMethod", incomeMethodOf(payType));
            flow.addProperty("payType", payType);
            flow.addProperty("state", REFUND_FINISHED);
            flow.addProperty("operator", str(refund, "operator", ""));
            flow.addProperty("businessType", businessTypeOf(orderId));
            flow.addProperty("merchantType", payment == null ? 0 : num(payment, "merchantType", 0));
            flow.addProperty("createTime", parseLong(str(refund, "time", null), 0));
            flow.addProperty("comment", str(refund, "reason", ""));
            flows.add(flow);
        }
        Collections.sort(flows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "paymentId", 0), num(a, "paymentId", 0));
            }
        });
        return flows;
    }

    /** The order's pay type (OrderPayEnum) as the income pay method the app reads. */
    private static int incomeMethodOf(long payType) {
        switch ((int) payType) {
            case PaymentHandler.PAY_CASH:
                return METHOD_CASH;
            case PaymentHandler.PAY_WECHAT:
                return METHOD_WECHAT;
            case PaymentHandler.PAY_ALIPAY:
                return METHOD_ALIPAY;
            case PaymentHandler.PAY_BANK_CARD:
                return METHOD_BANK_CARD;
            case PaymentHandler.PAY_TABLE_CARD:
            case PaymentHandler.PAY_QR_CODE_MARK:
                return METHOD_TABLE_QRCODE;
            default:
                return 0;
        }
    }

    private int businessTypeOf(long orderId) {
        JsonObject order = store.find(PaymentHandler.ORDERS, orderId);
        if (order == null) {
            return 1;
        }
        return (int) num(order, "businessType", num(order, "type", 1));
    }

    private JsonObject incomeList(RecordedRequest r) {
        long cursor = parseLong(r.queryParam("paymentId"), 0);
        boolean excludeCash = "true".equals(r.queryParam("excludeCash"));
        long begin = minuteOf(r.queryParam("beginDate"), Long.MIN_VALUE);
        long end = minuteOf(r.queryParam("endDate"), Long.MAX_VALUE);
        if (end != Long.MAX_VALUE) {
            end += 59_999L; // the end minute counts whole, as in the export
        }
        List<String> businessTypes = csv(r.queryParam("businessTypes"));
        List<String> paymentTypes = csv(r.queryParam("paymentTypes"));
        List<String> paymentMethods = csv(r.queryParam("paymentMethods"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject flow : flows()) {
            long time = num(flow, "createTime", 0);
            if (time < begin || time > end) {
                continue;
            }
            if (excludeCash && num(flow, "paymentMethod", 0) == METHOD_CASH) {
                continue;
            }
            if (!matches(businessTypes, flow, "businessType") || !matches(paymentTypes, flow, "paymentType")
                    || !matches(paymentMethods, flow, "paymentMethod")) {
                continue;
            }
            matching.add(flow);
        }
        JsonArray details = new JsonArray();
        for (JsonObject flow : matching) {
            if ((cursor == 0 || num(flow, "paymentId", 0) < cursor) && details.size() < PAGE_SIZE) {
                details.add(flow);
            }
        }
        // Day totals over the whole filtered range, for the days on this page.
        JsonArray summaries = new JsonArray();
        List<Long> days = new ArrayList<>();
        for (JsonElement element : details) {
            long day = startOfDay(num(element.getAsJsonObject(), "createTime", 0));
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        for (long day : days) {
            long income = 0;
            long outcome = 0;
            for (JsonObject flow : matching) {
                if (startOfDay(num(flow, "createTime", 0)) != day) {
                    continue;
                }
                if (num(flow, "paymentType", 0) == PAYMENT_TYPE_REFUND) {
                    outcome += num(flow, "amount", 0);
                } else {
                    income += num(flow, "amount", 0);
                }
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("date", day);
            summary.addProperty("income", income);
            summary.addProperty("outcome", outcome);
            summaries.add(summary);
        }
        JsonObject result = new JsonObject();
        result.add("details", details);
        result.add("summaries", summaries);
        return result;
    }

    /** Records the flow export request (range and address); answers how many flows it covers. */
    private Reply exportFlows(RecordedRequest r) {
        return recordExport(r, INCOME_EXPORTS, flows(), "createTime");
    }

    private JsonObject flowDetail(long orderId, long paymentId) {
        for (JsonObject flow : flows()) {
            if (num(flow, "orderId", -1) == orderId && num(flow, "paymentId", -1) == paymentId) {
                JsonObject detail = flow.deepCopy();
                boolean receipt = num(flow, "paymentType", 0) == PAYMENT_TYPE_RECEIPT;
                JsonObject refund = store.find(PaymentHandler.REFUNDS, orderId);
                detail.addProperty("isShowOrder", true);
                detail.addProperty("hasRefund", receipt && refund != null);
                detail.addProperty("availableAmount", receipt && refund == null ? num(flow, "amount", 0) : 0);
                if (receipt && refund != null) {
                    detail.addProperty("relationPaymentId", REFUND_PAYMENT_ID_BASE + orderId);
                }
                JsonObject order = store.find(PaymentHandler.ORDERS, orderId);
                detail.addProperty("orderVersion", order == null ? 1 : num(order, "orderVersion", 1));
                return detail;
            }
        }
        return null;
    }

    JsonObject incomeSummary() {
        long today = startOfDay(System.currentTimeMillis());
        Calendar week = Calendar.getInstance(SERVER_ZONE);
        week.setTimeInMillis(today);
        week.add(Calendar.DAY_OF_MONTH, -((week.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar month = Calendar.getInstance(SERVER_ZONE);
        month.setTimeInMillis(today);
        month.set(Calendar.DAY_OF_MONTH, 1);
        long todayAmount = 0;
        long weekAmount = 0;
        long monthAmount = 0;
        int todayCount = 0;
        long[] lastSevenDays = new long[7];
        for (JsonObject flow : flows()) {
            long amount = num(flow, "amount", 0);
            if (num(flow, "paymentType", 0) == PAYMENT_TYPE_REFUND) {
                amount = -amount;
            }
            long time = num(flow, "createTime", 0);
            if (time >= today) {
                todayAmount += amount;
                if (amount > 0) {
                    todayCount++;
                }
            }
            if (time >= week.getTimeInMillis()) {
                weekAmount += amount;
            }
            if (time >= month.getTimeInMillis()) {
                monthAmount += amount;
            }
            int daysAgo = (int) ((today - startOfDay(time)) / (24L * 3600 * 1000));
            if (daysAgo >= 1 && daysAgo <= 7) {   // newest first from yesterday, as the chart reads it
                lastSevenDays[daysAgo - 1] += amount;
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("todayAmount", todayAmount);
        summary.addProperty("weekAmount", weekAmount);
        summary.addProperty("monthAmount", monthAmount);
        summary.addProperty("todayOrderCount", todayCount);
        JsonArray detail = new JsonArray();
        for (long value : lastSevenDays) {
            detail.add(new JsonPrimitive(value));
        }
        summary.add("weekAmountDetail", detail);
        return summary;
    }

    /** Revenue summary for printing: totals and counts per pay method, receipts and refunds apart. */
    private JsonObject printSummary(RecordedRequest r) {
        long begin = dayStart(r.queryParam("beginDate"), Long.MIN_VALUE);
        long end = dayEnd(r.queryParam("endDate"), Long.MAX_VALUE);
        long[][] payed = new long[6][2];
        long[][] refunded = new long[6][2];
        long totalAmount = 0;
        long totalCount = 0;
        for (JsonObject flow : flows()) {
            long time = num(flow, "createTime", 0);
            if (time < begin || time > end) {
                continue;
            }
            int method = (int) num(flow, "paymentMethod", 0);
            long amount = num(flow, "amount", 0);
            if (num(flow, "paymentType", 0) == PAYMENT_TYPE_REFUND) {
                refunded[method][0]++;
                refunded[method][1] += amount;
                totalAmount -= amount;
            } else {
                payed[method][0]++;
                payed[method][1] += amount;
                totalAmount += amount;
                totalCount++;
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("startDate", r.queryParam("beginDate"));
        summary.addProperty("endDate", r.queryParam("endDate"));
        if (begin != Long.MIN_VALUE && end != Long.MAX_VALUE) {
            summary.addProperty("days", (int) ((end + 1 - begin) / (24L * 3600 * 1000)));
        }
        JsonObject total = new JsonObject();
        total.addProperty("orderCount", totalCount);
        total.addProperty("totalAmount", totalAmount);
        summary.add("totalIncome", total);
        summary.add("payedList", payTypeRows(payed));
        summary.add("refundList", payTypeRows(refunded));
        return summary;
    }

    private static JsonArray payTypeRows(long[][] rows) {
        String[] names = {"其他", "微信", "支付宝", "现金", "二维码收款", "银行卡"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0] == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("payType", i);
            row.addProperty("payTypeName", names[i]);
            row.addProperty("orderCount", rows[i][0]);
            row.addProperty("totalAmount", rows[i][1]);
            list.add(row);
        }
        return list;
    }

    // ---------------- settlements ----------------

    /** One settlement a day of the online (not cash) flows in range, receipts less refunds; today's is still processing. */
    private JsonArray settlements(RecordedRequest r, boolean grouped) {
        long today = startOfDay(System.currentTimeMillis());
        TreeMap<Long, Long> byDay = new TreeMap<>(Collections.<Long>reverseOrder());
        for (JsonObject flow : settledFlows(r)) {
            Long day = startOfDay(num(flow, "createTime", 0));
            byDay.put(day, (byDay.containsKey(day) ? byDay.get(day) : 0L) + signedAmount(flow));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(SERVER_ZONE);
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<Long, Long> day : byDay.entrySet()) {
            JsonObject settlement = new JsonObject();
            settlement.addProperty("groupName", SETTLE_GROUP);
            settlement.addProperty("status", day.getKey() < today ? SETTLE_DONE : SETTLE_PROCESSING);
            settlement.addProperty("orderFee", day.getValue());
            settlement.addProperty("settleFee", day.getValue());
            settlement.addProperty("poundageFee", 0);
            settlement.addProperty("settlementTime", format.format(new java.util.Date(day.getKey())));
            items.add(settlement);
        }
        return grouped ? group(items) : toArray(items);
    }

    /** Per pay method and in total: the orders' income in range against what the settlements of days before today paid. */
    private JsonArray settlementChecks(RecordedRequest r, boolean grouped) {
        long today = startOfDay(System.currentTimeMillis());
        TreeMap<Integer, long[]> byMethod = new TreeMap<>();
        long[] total = new long[2];
        for (JsonObject flow : settledFlows(r)) {
            int method = (int) num(flow, "paymentMethod", 0);
            if (!byMethod.containsKey(method)) {
                byMethod.put(method, new long[2]);
            }
            for (long[] sums : new long[][]{byMethod.get(method), total}) {
                sums[0] += signedAmount(flow);
                sums[1] += startOfDay(num(flow, "createTime", 0)) < today ? signedAmount(flow) : 0;
            }
        }
        List<JsonObject> items = new ArrayList<>();
        if (!byMethod.isEmpty()) {
            for (Map.Entry<Integer, long[]> entry : byMethod.entrySet()) {
                items.add(check(entry.getKey(), entry.getValue()));
            }
            items.add(check(METHOD_TOTAL, total));
        }
        return grouped ? group(items) : toArray(items);
    }

    private static JsonObject check(int method, long[] sums) {
        JsonObject check = new JsonObject();
        check.addProperty("groupName", SETTLE_GROUP);
        check.addProperty("payMethod", method);
        check.addProperty("orderIncome", sums[0]);
        check.addProperty("billIncome", sums[1]);
        check.addProperty("balance", sums[0] - sums[1]);
        return check;
    }

    /** The flows that the platform settles (all but cash) within the request's beginDate..endDate. */
    private List<JsonObject> settledFlows(RecordedRequest r) {
        long begin = dayStart(r.queryParam("beginDate"), Long.MIN_VALUE);
        long end = dayEnd(r.queryParam("endDate"), Long.MAX_VALUE);
        List<JsonObject> settled = new ArrayList<>();
        for (JsonObject flow : flows()) {
            long time = num(flow, "createTime", 0);
            if (num(flow, "paymentMethod", 0) != METHOD_CASH && time >= begin && time <= end) {
                settled.add(flow);
            }
        }
        return settled;
    }

    private static long signedAmount(JsonObject flow) {
        long amount = num(flow, "amount", 0);
        return num(flow, "paymentType", 0) == PAYMENT_TYPE_REFUND ? -amount : amount;
    }

    private static JsonArray group(List<JsonObject> items) {
        List<String> names = new ArrayList<>();
        for (JsonObject item : items) {
            String name = str(item, "groupName", "");
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        JsonArray groups = new JsonArray();
        for (String name : names) {
            JsonArray groupItems = new JsonArray();
            for (JsonObject item : items) {
                if (name.equals(str(item, "groupName", ""))) {
                    groupItems.add(item);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("groupName", name);
            group.add("groupItems", groupItems);
            groups.add(group);
        }
        return groups;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    // ---------------- helpers ----------------

    private static boolean matches(List<String> allowed, JsonObject flow, String key) {
        return allowed.isEmpty() || allowed.contains(String.valueOf(num(flow, key, 0)));
    }

    private static List<String> csv(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    private static JsonObject bodyObject(RecordedRequest r) {
        JsonElement body = bodyJson(r);
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static long num(JsonObject o, String key, long fallback) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return fallback;
        }
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? fallback : o.get(key).getAsString();
    }

    private static long parseLong(String value, long fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance(SERVER_ZONE);
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm", or "yyyyMMdd") to the start of that day. */
    private static long dayStart(String date, long fallback) {
        if (date == null || date.isEmpty()) {
            return fallback;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(date.trim().matches("\\d{8}") ? "yyyyMMdd" : "yyyy-MM-dd", Locale.US);
            format.setTimeZone(SERVER_ZONE);
            return startOfDay(format.parse(date.trim()).getTime());
        } catch (ParseException e) {
            return fallback;
        }
    }

    private static long dayEnd(String date, long fallback) {
        long start = dayStart(date, Long.MIN_VALUE);
        return start == Long.MIN_VALUE ? fallback : start + 24L * 3600 * 1000 - 1;
    }
}
