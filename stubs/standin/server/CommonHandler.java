// Stand-in back-end (tests and local runs): the common layer's endpoints (configs, app features,
// staff, stores, sandbox, zero-rate, image upload, pay types, common order config, pay account,
// materiel qualification, swim-lane domains, online customer-service page), answered from the store in the app's envelope.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

public final class CommonHandler extends StandInHandler {

    /** Store keys (documents unless noted). */
    public static final String CONFIGS = "configs";
    public static final String CONFIGS_COMMON = "configs/common";
    public static final String APP_FEATURES = "appconfig/feature";
    public static final String STAFF = "staff";                    // collection
    public static final String POIS = "pois";                      // collection
    public static final String SANDBOX = "ab";
    public static final String ZERO_RATE = "zero-rate";
    public static final String IMAGES = "images";                  // collection (meta) + blobs
    public static final String IMAGE_TOKENS = "images/tokens";     // collection
    public static final String PAY_TYPES = "accounting/types";     // collection, id = code
    public static final String PAY_ACCOUNT = "payments/account";
    public static final String PAY_CERTIFICATE = "payments/account/certificate";
    public static final String MATERIEL_AVAILABLE = "material/available/"; // + activityId
    public static final String DOMAINS = "domains";                // collection

    public CommonHandler(StandInStore store) {
        super(store);
    }

    @Override
    public Reply handle(RecordedRequest r, StandInServer server) throws Exception {
        String path = r.path();
        if (is(r, "GET", "/api/v1/configs")) {
            // the shop's settings always carry its print settings: the app's defaults until the shop sets them
            JsonObject configs = store.getOr(CONFIGS, new JsonObject()).getAsJsonObject().deepCopy();
            if (!configs.has("printConfig")) {
                configs.add("printConfig", new JsonParser().parse("{\"payedReceipt\":1,\"kitchenReceipt\":2,\"refundedReceipt\":1,"
                        + "\"orderedReceipt\":1,\"couponReceipt\":1,\"qrCodePayedReceipt\":1,\"qrCodeRefundedReceipt\":1}"));
            }
            if (!configs.has("payedVoice")) {
                configs.addProperty("payedVoice", 4);
            }
            return Reply.ok(configs);
        }
        if (is(r, "PUT", "/api/v1/configs")) {
            JsonElement body = bodyJson(r);
            if (!body.isJsonObject()) {
                return Reply.error(400, "body must be an object");
            }
            store.merge(CONFIGS, body.getAsJsonObject());
            return Reply.ok(new JsonPrimitive(true));
        }
        if (is(r, "GET", "/api/v1/configs/common")) {
            return Reply.ok(store.getOr(CONFIGS_COMMON, new JsonObject()));
        }
        if (is(r, "GET", "/api/v1/appconfig/feature")) {
            return Reply.ok(store.getOr(APP_FEATURES, emptyFeatures()));
        }
        if (is(r, "GET", "/api/v1/staff")) {
            return staffPage(r);
        }
        if (r.method().equals("GET") && path.startsWith("/api/v1/pois/")) {
            String poiId = path.substring("/api/v1/pois/".length());
            JsonArray result = new JsonArray();
            for (JsonObject poi : store.list(POIS)) {
                if (poi.has("id") && poi.get("id").getAsString().equals(poiId)) {
                    result.add(poi);
                }
            }
            return Reply.ok(result);
        }
        if (is(r, "GET", "/api/v1/ab")) {
            return Reply.ok(store.getOr(SANDBOX, new JsonPrimitive("")));
        }
        if (is(r, "GET", "/api/v1/zero-rate")) {
            JsonObject fallback = new JsonObject();
            fallback.addProperty("zeroRateDialog", false);
            fallback.addProperty("zeroRateTips", false);
            return Reply.ok(store.getOr(ZERO_RATE, fallback));
        }
        if (is(r, "GET", "/api/v1/images/token")) {
            JsonObject token = new JsonObject();
            long id = store.newId();
            token.addProperty("id", id);
            token.addProperty("clientId", "stand-in");
            token.addProperty("token", "token-" + id);
            token.addProperty("url", server.baseUrl() + "images/upload");
            token.addProperty("expireTime", System.currentTimeMillis() + 3600_000L);
            store.add(IMAGE_TOKENS, token);
            return Reply.ok(token);
        }
        if (is(r, "POST", "/images/upload")) {
            return upload(r, server);
        }
        if (r.method().equals("GET") && path.startsWith("/images/")) {
            byte[] bytes = store.getBlob(IMAGES + path.substring("/images".length()));
            return bytes == null ? Reply.json(404, new JsonObject()) : Reply.bytes("application/octet-stream", bytes);
        }
        if (is(r, "GET", "/api/v1/accounting/types")) {
            return Reply.ok(store.listAsArray(PAY_TYPES));
        }
        if (is(r, "POST", "/api/v1/accounting/types")) {
            return addPayType(r);
        }
        if (is(r, "PUT", "/api/v1/accounting/types")) {
            return updatePayType(r);
        }
        if (is(r, "GET", "/api/v1/payments/account")) {
            JsonObject fallback = new JsonObject();
            fallback.addProperty("accountStatus", 0);
            return Reply.ok(store.getOr(PAY_ACCOUNT, fallback));
        }
        if (is(r, "GET", "/api/v1/payments/account/certificate")) {
            JsonObject fallback = new JsonObject();
            fallback.addProperty("needShowDialog", false);
            fallback.addProperty("content", "");
            fallback.addProperty("tradeStatus", 0);
            fallback.addProperty("auditStatus", 0);
            return Reply.ok(store.getOr(PAY_CERTIFICATE, fallback));
        }
        if (is(r, "GET", "/api/v1/material/available")) {
            String activityId = r.queryParam("activityId");
            return Reply.ok(store.getOr(MATERIEL_AVAILABLE + activityId, new JsonPrimitive(false)));
        }
        if (is(r, "GET", "/api/v1/csc")) {
            // the customer-service page on this back-end's support web host
            JsonObject page = new JsonObject();
            page.addProperty("url", server.hostUrl("web_b_support") + "csc");
            return Reply.ok(page);
        }
        if (is(r, "GET", "/get_domain")) {
            return Reply.ok(store.listAsArray(DOMAINS));
        }
        return null;
    }

    private static JsonObject emptyFeatures() {
        JsonObject features = new JsonObject();
        features.add("features", new JsonArray());
        return features;
    }

    private Reply staffPage(RecordedRequest r) {
        // pages are numbered from 0, as the app asks for them
        int pageNo = parseInt(r.queryParam("pageNo"), 0);
        int pageSize = parseInt(r.queryParam("pageSize"), 50);
        if (pageNo < 0 || pageSize < 1) {
            return Reply.error(400, "bad page");
        }
        List<JsonObject> staff = store.list(STAFF);
        int total = staff.size();
        int totalPages = (total + pageSize - 1) / pageSize;
        JsonArray page = new JsonArray();
        for (int i = pageNo * pageSize; i < Math.min(total, (pageNo + 1) * pageSize); i++) {
            page.add(staff.get(i));
        }
        JsonObject staffPage = new JsonObject();
        staffPage.addProperty("pageNo", pageNo);
        staffPage.addProperty("pageSize", pageSize);
        staffPage.addProperty("totalCount", total);
        staffPage.addProperty("totalPageCount", totalPages);
        JsonObject result = new JsonObject();
        result.add("staffPage", staffPage);
        result.add("staffResultList", page);
        return Reply.ok(result);
    }

    private Reply upload(RecordedRequest r, StandInServer server) {
        String token = r.header("Authorization");
        boolean known = false;
        for (JsonObject t : store.list(IMAGE_TOKENS)) {
            if (t.get("token").getAsString().equals(token)) {
                known = true;
            }
        }
        if (!known) {
            return Reply.error(401, "unknown upload token");
        }
        long id = store.newId();
        store.putBlob(IMAGES + "/" + id, r.bodyBytes());
        JsonObject meta = new JsonObject();
        meta.addProperty("id", id);
        meta.addProperty("originalLink", server.baseUrl() + "images/" + id);
        meta.addProperty("width", 0);
        meta.addProperty("height", 0);
        meta.addProperty("size", r.bodyBytes().length);
        store.add(IMAGES, meta);
        return Reply.success(meta);
    }

    private Reply addPayType(RecordedRequest r) {
        JsonElement body = bodyJson(r);
        if (!body.isJsonObject() || !body.getAsJsonObject().has("name")) {
            return Reply.error(400, "name required");
        }
        String name = body.getAsJsonObject().get("name").getAsString();
        int enabled = 0;
        for (JsonObject group : store.list(PAY_TYPES)) {
            if (group.has("name") && group.get("name").getAsString().equals(name)) {
                return Reply.error(41301, "收款方式已存在");
            }
            enabled += group.has("enabled") && group.get("enabled").getAsBoolean() ? 1 : 0;
        }
        // The shop may keep more pay types than it may switch on: one added at the limit is kept off.
        JsonElement config = store.get(PaymentHandler.ACCOUNTING_CONFIG);
        int max = config == null ? PaymentHandler.MAX_ENABLED_TYPES : config.getAsJsonObject().get("maxEnabledAccountingTypeCount").getAsInt();
        long code = store.newId();
        JsonObject group = new JsonObject();
        group.addProperty("id", code);
        group.addProperty("code", code);
        group.addProperty("name", name);
        group.addProperty("enabled", enabled < max);
        group.addProperty("switchable", true);
        group.addProperty("definitionType", 2);
        return Reply.ok(store.add(PAY_TYPES, group));
    }

    private Reply updatePayType(RecordedRequest r) {
        JsonElement body = bodyJson(r);
        if (!body.isJsonObject() || !body.getAsJsonObject().has("accountingTypeId")) {
            return Reply.error(400, "accountingTypeId required");
        }
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
            if (!entry.getKey().equals("accountingTypeId")) {
                fields.add(entry.getKey(), entry.getValue());
            }
        }
        long code = body.getAsJsonObject().get("accountingTypeId").getAsLong();
        JsonObject updated = store.update(PAY_TYPES, code, fields);
        return updated == null ? Reply.error(404, "no pay type " + code) : Reply.ok(JsonNull.INSTANCE);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
