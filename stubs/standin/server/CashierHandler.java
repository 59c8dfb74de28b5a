// Stand-in back-end (tests and local runs): the cashier part's endpoints (goods, categories, sorting and batch
// edits, selling/managing lists, menu recognition import, voice adding, quick-add code, waimai binding of goods;
// billing and receipt orders with pickup numbers; home income summary, notice and homepage config), answered
// from the goods, categories, orders and payments the store holds.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CashierHandler extends StandInHandler {

    public static final String GOODS = "items";                 // collection
    public static final String CATEGORIES = "categories";       // collection
    public static final String PICKUP_NO = "orders/pickupNo";   // document: last number handed out
    public static final String NOTICE = "appconfig/notice";     // document: {"notices":[...]}
    public static final String HOMEPAGE = "configs/homepage";   // document: string
    public static final String OCR_RESULTS = "item-ocr";        // document per menu url: {"items":[...]}

    static final int CODE_CATEGORY_DELETED = 5101;
    static final int CODE_ITEM_DELETED = 5108;
    static final int CODE_CATEGORY_EXISTS = 5102;
    static final int STATUS_ON_SALE = 1;
    static final int STATUS_OFF_SALE = 2;
    static final int BUSINESS_SNACK = 1;
    static final int BUSINESS_RECEIVE = 5; // OrderBusinessTypeEnum.RECEIVE_MONEY

    private static final Pattern ITEM = Pattern.compile("/api/v1/items/(\\d+)");
    private static final Pattern ITEM_WAIMAI = Pattern.compile("/api/v1/items/waimai/(\\d+)");
    private static final Pattern CATEGORY = Pattern.compile("/api/v1/categories/(\\d+)");

    public CashierHandler(StandInStore store) {
        super(store);
    }

    @Override
    public Reply handle(RecordedRequest r, StandInServer server) throws Exception {
        if (!"api".equals(r.hostKey())) {
            return null;
        }
        String path = r.path();
        // ---- goods ----
        if (is(r, "GET", "/api/v1/items/selling")) {
            return Reply.ok(syncRes(true));
        }
        if (is(r, "GET", "/api/v1/items/managing")) {
            return Reply.ok(syncRes(false));
        }
        if (is(r, "GET", "/api/v1/items")) {
            return Reply.ok(searchItems(r.queryParam("fuzzyName")));
        }
        if (is(r, "POST", "/api/v1/items")) {
            return addItem(bodyObject(r));
        }
        if (is(r, "POST", "/api/v1/items/rearrangement")) {
            return sortItems(bodyJson(r));
        }
        if (is(r, "POST", "/api/v1/items/batch-modification")) {
            return batchMove(bodyObject(r));
        }
        if (is(r, "POST", "/api/v1/items/batch-deletion")) {
            return batchDelete(bodyObject(r));
        }
        if (is(r, "POST", "/api/v1/items/batch-status-modification")) {
            return batchStatus(bodyObject(r));
        }
        if (is(r, "POST", "/api/v1/items/voice-adding")) {
            return voiceAdd(bodyObject(r));
        }
        if (is(r, "GET", "/api/v1/authcode")) {
            return Reply.ok(new JsonPrimitive(server.baseUrl() + "items/quick-add/" + store.newId()));
        }
        if (is(r, "GET", "/api/v1/item-ocr")) {
            return ocr(r.queryParam("menuImgUrl"));
        }
        if (is(r, "POST", "/api/v1/item-ocr/batch-item-create")) {
            return importRecognized(bodyObject(r));
        }
        Matcher m = ITEM_WAIMAI.matcher(path);
        if (r.method().equals("GET") && m.matches()) {
            return waimaiBinding(Long.parseLong(m.group(1)));
        }
        m = ITEM.matcher(path);
        if (m.matches()) {
            long id = Long.parseLong(m.group(1));
            if (r.method().equals("GET")) {
                JsonObject item = store.find(GOODS, id);
                return item == null ? Reply.error(CODE_ITEM_DELETED, "商品已删除") : Reply.ok(withSkus(item));
            }
            if (r.method().equals("PUT")) {
                return updateItem(id, bodyObject(r));
            }
            if (r.method().equals("DELETE")) {
                return store.remove(GOODS, id) ? Reply.ok(new JsonPrimitive(true)) : Reply.error(CODE_ITEM_DELETED, "商品已删除");
            }
        }
        // ---- categories ----
        if (is(r, "GET", "/api/v1/categories")) {
            JsonArray array = new JsonArray();
            for (JsonObject category : categories()) {
                category.add("itemList", new JsonArray());
                array.add(category);
            }
            return Reply.ok(array);
        }
        if (is(r, "POST", "/api/v1/categories")) {
            return addCategory(bodyObject(r));
        }
        if (is(r, "POST", "/api/v1/categories/rearrangement")) {
            return sortCategories(bodyObject(r));
        }
        m = CATEGORY.matcher(path);
        if (m.matches()) {
            long id = Long.parseLong(m.group(1));
            if (r.method().equals("PUT")) {
                return renameCategory(id, bodyObject(r));
            }
            if (r.method().equals("DELETE")) {
                return deleteCategory(id);
            }
        }
        // ---- orders ----
        if (is(r, "GET", "/api/v1/orders/pickupNo")) {
            return pickupNo();
        }
        if (is(r, "POST", "/api/v1/orders")) {
            return createOrder(bodyObject(r), BUSINESS_SNACK, operatorOf(r));
        }
        if (is(r, "POST", "/api/v1/orders/receipt")) {
            return createOrder(bodyObject(r), BUSINESS_RECEIVE, operatorOf(r));
        }
        // ---- home ----
        if (is(r, "GET", "/api/v2/incomes/summary")) {   // the same summary as v1's (refunds counted)
            return Reply.ok(new DevicesHandler(store).incomeSummary());
        }
        if (is(r, "GET", "/api/v1/appconfig/notice")) {
            JsonObject empty = new JsonObject();
            empty.add("notices", new JsonArray());
            return Reply.ok(store.getOr(NOTICE, empty));
        }
        if (is(r, "GET", "/api/v1/configs/homepage")) {
            return Reply.ok(store.getOr(HOMEPAGE, new JsonPrimitive("")));
        }
        return null;
    }

    // ---- goods and categories ----

    private List<JsonObject> categories() {
        List<JsonObject> list = store.list(CATEGORIES);
        Collections.sort(list, byOrder());
        return list;
    }

    private List<JsonObject> items() {
        List<JsonObject> list = store.list(GOODS);
        Collections.sort(list, byOrder());
        return list;
    }

    private static Comparator<JsonObject> byOrder() {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(intOf(a, "sortOrder", 0), intOf(b, "sortOrder", 0));
                return c != 0 ? c : Long.compare(longOf(a, "id", 0L), longOf(b, "id", 0L));
            }
        };
    }

    /** Categories with their goods; for selling, only goods on sale and only categories that have some. */
    private JsonObject syncRes(boolean selling) {
        JsonArray list = new JsonArray();
        List<JsonObject> goods = items();
        for (JsonObject category : categories()) {
            long categoryId = longOf(category, "id", 0L);
            JsonArray itemList = new JsonArray();
            for (JsonObject item : goods) {
                if (longOf(item, "categoryId", -1L) != categoryId) {
                    continue;
                }
                if (selling && intOf(item, "status", STATUS_ON_SALE) != STATUS_ON_SALE) {
                    continue;
                }
                itemList.add(withSkus(item));
            }
            if (selling && itemList.size() == 0) {
                continue;
            }
            category.add("itemList", itemList);
            category.remove("sortOrder");
            list.add(category);
        }
        JsonObject res = new JsonObject();
        res.add("categoryList", list);
        return res;
    }

    private JsonArray searchItems(String word) {
        JsonArray list = new JsonArray();
        List<JsonObject> goods = items();
        for (JsonObject category : categories()) {
            long categoryId = longOf(category, "id", 0L);
            JsonArray itemList = new JsonArray();
            for (JsonObject item : goods) {
                if (longOf(item, "categoryId", -1L) == categoryId
                        && (word == null || word.isEmpty() || strOf(item, "name", "").contains(word))) {
                    itemList.add(withSkus(item));
                }
            }
            if (itemList.size() > 0) {
                category.add("itemList", itemList);
                list.add(category);
            }
        }
        return list;
    }

    private static JsonObject withSkus(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("sortOrder");
        copy.remove("waimaiModifyInfo");
        if (!copy.has("itemSkuList") || !copy.get("itemSkuList").isJsonArray()) {
            copy.add("itemSkuList", new JsonArray());
        }
        if (!copy.has("itemAttrList") || !copy.get("itemAttrList").isJsonArray()) {
            copy.add("itemAttrList", new JsonArray());
        }
        return copy;
    }

    private Reply addItem(JsonObject body) {
        Reply refused = checkItem(body);
        if (refused != null) {
            return refused;
        }
        body.remove("id");
        if (!body.has("status") || intOf(body, "status", 0) == 0) {
            body.addProperty("status", STATUS_ON_SALE);
        }
        body.addProperty("sortOrder", nextOrder(GOODS));
        JsonObject stored = store.add(GOODS, body);
        long id = stored.get("id").getAsLong();
        JsonObject fields = new JsonObject();
        fields.add("itemSkuList", skusOf(body, id, null));
        return Reply.ok(withSkus(store.update(GOODS, id, fields)));
    }

    private Reply updateItem(long id, JsonObject body) {
        JsonObject current = store.find(GOODS, id);
        if (current == null) {
            return Reply.error(CODE_ITEM_DELETED, "商品已删除");
        }
        Reply refused = checkItem(body);
        if (refused != null) {
            return refused;
        }
        body.remove("id");
        body.add("itemSkuList", skusOf(body, id, current));
        return Reply.ok(withSkus(store.update(GOODS, id, body)));
    }

    private Reply checkItem(JsonObject body) {
        String name = strOf(body, "name", "");
        if (name.isEmpty()) {
            return Reply.error(400, "商品名称不能为空");
        }
        long categoryId = longOf(body, "categoryId", -1L);
        if (store.find(CATEGORIES, categoryId) == null) {
            return Reply.error(CODE_CATEGORY_DELETED, "分类已删除");
        }
        return null;
    }

    /** The sku list of the body, each sku given an id (kept when it names one of the goods' skus) and the goods id. */
    private JsonArray skusOf(JsonObject body, long goodsId, JsonObject current) {
        List<Long> known = new ArrayList<>();
        if (current != null && current.has("itemSkuList") && current.get("itemSkuList").isJsonArray()) {
            for (JsonElement sku : current.getAsJsonArray("itemSkuList")) {
                known.add(longOf(sku.getAsJsonObject(), "id", -1L));
            }
        }
        JsonArray skus = new JsonArray();
        if (body.has("itemSkuList") && body.get("itemSkuList").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("itemSkuList")) {
                JsonObject sku = element.getAsJsonObject().deepCopy();
                long skuId = longOf(sku, "id", -1L);
                if (!known.contains(skuId)) {
                    sku.addProperty("id", store.newId());
                }
                sku.addProperty("goodsId", goodsId);
                skus.add(sku);
            }
        }
        return skus;
    }

    private int nextOrder(String collection) {
        int max = 0;
        for (JsonObject item : store.list(collection)) {
            max = Math.max(max, intOf(item, "sortOrder", 0));
        }
        return max + 1;
    }

    private Reply sortItems(JsonElement body) {
        if (!body.isJsonArray()) {
            return Reply.error(400, "body must be a list");
        }
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject group = element.getAsJsonObject();
            int order = 1;
            for (JsonElement id : group.getAsJsonArray("itemIdList")) {
                JsonObject fields = new JsonObject();
                fields.addProperty("sortOrder", order++);
                if (group.has("categoryId")) {
                    fields.add("categoryId", group.get("categoryId"));
                }
                store.update(GOODS, id.getAsLong(), fields);
            }
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply batchMove(JsonObject body) {
        long categoryId = longOf(body, "categoryId", -1L);
        if (store.find(CATEGORIES, categoryId) == null) {
            return Reply.error(CODE_CATEGORY_DELETED, "分类已删除");
        }
        for (long id : ids(body)) {
            JsonObject fields = new JsonObject();
            fields.addProperty("categoryId", categoryId);
            fields.addProperty("sortOrder", nextOrder(GOODS));
            store.update(GOODS, id, fields);
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply batchDelete(JsonObject body) {
        int ok = 0;
        int failed = 0;
        for (long id : ids(body)) {
            if (store.remove(GOODS, id)) {
                ok++;
            } else {
                failed++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("deleteSucceededCount", ok);
        res.addProperty("deleteFailedCount", failed);
        return Reply.ok(res);
    }

    private Reply batchStatus(JsonObject body) {
        int status = intOf(body, "status", STATUS_ON_SALE);
        for (long id : ids(body)) {
            JsonObject fields = new JsonObject();
            fields.addProperty("status", status);
            store.update(GOODS, id, fields);
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    private static List<Long> ids(JsonObject body) {
        List<Long> ids = new ArrayList<>();
        if (body.has("itemIdList") && body.get("itemIdList").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("itemIdList")) {
                ids.add(id.getAsLong());
            }
        }
        return ids;
    }

    /** "<name> <price in yuan>" adds one goods with one sku to the category. */
    private Reply voiceAdd(JsonObject body) {
        String content = strOf(body, "content", "").trim();
        Matcher m = Pattern.compile("^(.*?)\\s*(\\d+(?:\\.\\d{1,2})?)\\s*元?$").matcher(content);
        if (!m.matches() || m.group(1).isEmpty()) {
            return Reply.error(400, "没有听清，请再说一次");
        }
        JsonObject goods = new JsonObject();
        goods.addProperty("name", m.group(1).trim());
        goods.add("categoryId", body.get("categoryId"));
        goods.addProperty("unit", "份");
        goods.addProperty("canWeigh", false);
        JsonArray skus = new JsonArray();
        JsonObject sku = new JsonObject();
        sku.addProperty("specs", goods.get("unit").getAsString());
        sku.addProperty("price", Math.round(Double.parseDouble(m.group(2)) * 100));
        skus.add(sku);
        goods.add("itemSkuList", skus);
        return addItem(goods);
    }

    /** The dishes read off the menu image, or none; each with every field the app reads: its price (0 when none was
     * read) and whether the shop already sells a goods of that name. */
    private Reply ocr(String menuImgUrl) {
        JsonElement result = menuImgUrl == null ? null : store.get(OCR_RESULTS + "/" + menuImgUrl);
        if (result == null) {
            return Reply.error(400, "没有识别出菜品");
        }
        java.util.Set<String> names = new java.util.HashSet<>();
        for (JsonObject item : store.list(GOODS)) {
            if (item.has("name") && !item.get("name").isJsonNull()) {
                names.add(item.get("name").getAsString());
            }
        }
        JsonObject answer = result.getAsJsonObject().deepCopy();
        JsonArray items = answer.has("items") && answer.get("items").isJsonArray() ? answer.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject dish = e.getAsJsonObject();
            dish.addProperty("price", longOf(dish, "price", 0L));
            dish.addProperty("nameRepeated", dish.has("name") && !dish.get("name").isJsonNull() && names.contains(dish.get("name").getAsString()));
        }
        answer.add("items", items);
        return Reply.ok(answer);
    }

    private Reply importRecognized(JsonObject body) {
        JsonArray dishes = body.has("dishSkus") && body.get("dishSkus").isJsonArray() ? body.getAsJsonArray("dishSkus") : new JsonArray();
        JsonObject category = null;
        for (JsonObject c : categories()) {
            category = c;
            break;
        }
        JsonArray errors = new JsonArray();
        if (category == null) {
            JsonObject error = new JsonObject();
            error.addProperty("index", "0");
            error.addProperty("errorMessage", "请先添加分类");
            errors.add(error);
        } else {
            for (int i = 0; i < dishes.size(); i++) {
                JsonObject dish = dishes.get(i).getAsJsonObject();
                JsonObject goods = new JsonObject();
                goods.add("name", dish.get("name"));
                goods.add("categoryId", category.get("id"));
                goods.addProperty("unit", "份");
                goods.addProperty("canWeigh", false);
                JsonArray skus = new JsonArray();
                JsonObject sku = new JsonObject();
                sku.addProperty("specs", goods.get("unit").getAsString());
                sku.addProperty("price", longOf(dish, "price", 0L));
                skus.add(sku);
                goods.add("itemSkuList", skus);
                Reply refused = checkItem(goods);
                if (refused != null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("index", String.valueOf(i));
                    error.addProperty("errorMessage", "商品名称不能为空");
                    errors.add(error);
                    continue;
                }
                addItem(goods);
            }
        }
        JsonObject res = new JsonObject();
        res.add("errorMessageResults", errors);
        return Reply.ok(res);
    }

    /** mappingType 3 = not bound: the stand-in has no waimai dishes. */
    private Reply waimaiBinding(long id) {
        if (store.find(GOODS, id) == null) {
            return Reply.error(CODE_ITEM_DELETED, "商品已删除");
        }
        JsonObject res = new JsonObject();
        res.addProperty("hasWaimai", false);
        res.addProperty("mappingType", 3);
        return Reply.ok(res);
    }

    private Reply addCategory(JsonObject body) {
        String name = strOf(body, "name", "").trim();
        if (name.isEmpty()) {
            return Reply.error(400, "分类名称不能为空");
        }
        for (JsonObject c : categories()) {
            if (name.equals(strOf(c, "name", ""))) {
                return Reply.error(CODE_CATEGORY_EXISTS, "分类名称已存在");
            }
        }
        JsonObject category = new JsonObject();
        category.addProperty("name", name);
        category.addProperty("sortOrder", nextOrder(CATEGORIES));
        JsonObject stored = store.add(CATEGORIES, category);
        stored.remove("sortOrder");
        stored.add("itemList", new JsonArray());
        return Reply.ok(stored);
    }

    private Reply renameCategory(long id, JsonObject body) {
        if (store.find(CATEGORIES, id) == null) {
            return Reply.error(CODE_CATEGORY_DELETED, "分类已删除");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("name", strOf(body, "name", ""));
        store.update(CATEGORIES, id, fields);
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply deleteCategory(long id) {
        if (store.find(CATEGORIES, id) == null) {
            return Reply.error(CODE_CATEGORY_DELETED, "分类已删除");
        }
        if (store.list(CATEGORIES).size() <= 1) {
            return Reply.error(400, "至少保留一个分类");
        }
        for (JsonObject item : store.list(GOODS)) {
            if (longOf(item, "categoryId", -1L) == id) {
                return Reply.error(400, "分类下还有商品");
            }
        }
        store.remove(CATEGORIES, id);
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply sortCategories(JsonObject body) {
        int order = 1;
        JsonArray ids = body.has("categoryIdList") ? body.getAsJsonArray("categoryIdList")
                : body.has("categoryIds") ? body.getAsJsonArray("categoryIds") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject fields = new JsonObject();
            fields.addProperty("sortOrder", order++);
            store.update(CATEGORIES, id.getAsLong(), fields);
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    // ---- orders ----

    private Reply pickupNo() {
        JsonElement last = store.get(PICKUP_NO);
        int next = (last == null ? 0 : last.getAsInt()) % 999 + 1;
        store.put(PICKUP_NO, new JsonPrimitive(next));
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        res.addProperty("pickupNo", String.format("%03d", next));
        return Reply.ok(res);
    }

    /**
     * Stores the order (the same localId gives back the same unpaid order; a paid one is refused with
     * 45107); the amount due is the amount less the discount and the rounding.
     */
    private Reply createOrder(JsonObject body, int businessType, String creator) {
        String localId = strOf(body, "localId", null);
        long amount = longOf(body, "amount", 0L);
        long needPay = amount - longOf(body, "campaignReduce", 0L) - longOf(body, "autoOddment", 0L);
        if (localId != null) {
            for (JsonObject order : store.list(PaymentHandler.ORDERS)) {
                if (localId.equals(strOf(order, "localId", null))) {
                    JsonObject payment = store.find(PaymentHandler.PAYMENTS, longOf(order, "id", 0L));
                    if (payment != null && intOf(payment, "payStatus", 0) == PaymentHandler.PAYED) {
                        return Reply.error(PaymentHandler.CODE_ALREADY_PAID, "订单已支付");
                    }
                    JsonObject again = body.deepCopy();   // the unpaid order sent again (edited at checkout since): its content as now sent
                    again.addProperty("needPayAmount", Math.max(needPay, 0L));
                    if (!body.has("promotions")) {
                        again.add("promotions", new JsonArray());
                    }
                    return Reply.ok(orderRet(store.update(PaymentHandler.ORDERS, longOf(order, "id", 0L), again)));
                }
            }
        }
        if (amount <= 0) {
            return Reply.error(400, "金额必须大于0");
        }
        JsonObject order = body.deepCopy();
        order.addProperty("needPayAmount", Math.max(needPay, 0L));
        order.addProperty("businessType", businessType);
        order.addProperty("creator", creator);
        order.addProperty("status", 1);
        order.addProperty("orderVersion", 1);
        order.addProperty("createTime", System.currentTimeMillis());
        JsonObject stored = store.add(PaymentHandler.ORDERS, order);
        long orderId = stored.get("id").getAsLong();
        JsonObject fields = new JsonObject();
        fields.addProperty("orderNo", String.format("%d%06d", dayStamp(), orderId));
        if (needPay <= 0) {   // nothing left to pay: settled as cash at its creation, as the app shows it (no pay step follows)
            JsonObject payment = new JsonObject();
            payment.addProperty("id", orderId);
            payment.addProperty("orderId", orderId);
            payment.addProperty("finishedType", PaymentHandler.FINISHED_CASH);
            payment.addProperty("payType", PaymentHandler.PAY_CASH);
            payment.addProperty("payStatus", PaymentHandler.PAYED);
            payment.addProperty("needPayAmount", 0L);
            payment.addProperty("payed", 0L);
            payment.addProperty("operator", creator);
            payment.addProperty("checkoutTime", longOf(stored, "createTime", 0L));
            payment.addProperty("orderNo", fields.get("orderNo").getAsString());
            store.add(PaymentHandler.PAYMENTS, payment);
            fields.addProperty("paid", true);
            fields.addProperty("payType", PaymentHandler.PAY_CASH);
        }
        return Reply.ok(orderRet(store.update(PaymentHandler.ORDERS, orderId, fields)));
    }

    private static JsonObject orderRet(JsonObject order) {
        JsonObject ret = new JsonObject();
        ret.addProperty("orderId", longOf(order, "id", 0L));
        ret.add("orderNo", order.has("orderNo") ? order.get("orderNo") : JsonNull.INSTANCE);
        ret.addProperty("businessType", intOf(order, "businessType", BUSINESS_SNACK));
        ret.addProperty("status", intOf(order, "status", 1));
        ret.addProperty("createTime", longOf(order, "createTime", 0L));
        ret.addProperty("orderVersion", intOf(order, "orderVersion", 1));
        return ret;
    }

    private static long dayStamp() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
    }

    // ---- helpers ----

    private static JsonObject bodyObject(RecordedRequest r) {
        JsonElement body = bodyJson(r);
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static long longOf(JsonObject o, String key, long fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : fallback;
    }

    private static String strOf(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }
}
