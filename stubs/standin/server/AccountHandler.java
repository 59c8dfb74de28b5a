// Stand-in back-end (tests and local runs): the sign-in service (account server paths /bizapi,
// /bizverify, /findaccount), the store-onboarding (settle) endpoints, the tenant state (role) and the
// takeout shop list. The stores it makes (and the seeded account's) are CommonHandler's store records, and each
// account it knows has its record in CommonHandler's staff list. The area of a place is found over the app's
// region list (its asset ew_regions.json, the area picker's list).
// Knows the accounts signed up through it plus one seeded account; SMS codes are made up per
// request and kept in the store (key "account/sms/<phone>") so tests can read what was "sent".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class AccountHandler extends StandInHandler {

    /** Collection of accounts: tenant, login, password, mobile, name, contact, poiId, role, token. */
    public static final String ACCOUNTS = "account/accounts";
    /** Collection of takeout shops an account may bind: id, name, address, phone, owner token. */
    public static final String TAKEOUT_SHOPS = "account/takeout-shops";
    /** Prefix of the last SMS code sent to a phone (document, string). */
    public static final String SMS_PREFIX = "account/sms/";
    /** Prefix of a number whose SMS code was verified (document, true) until it is bound. */
    public static final String VERIFIED_PREFIX = "account/verified/";
    /** Prefix of a verification (Yoda) request handed out at sign-in: login, mobile, method, captcha text, response code once passed. */
    public static final String YODA_PREFIX = "account/yoda/";

    /** Prefix of a picture captcha handed out by its token (document, the text shown once the picture was fetched). */
    public static final String CAPTCHA_PREFIX = "account/captcha/";

    /** The seeded account, named in the README. */
    public static final String SEED_TENANT = "10001";
    public static final String SEED_LOGIN = "cashier";
    public static final String SEED_PASSWORD = "cashier123";
    public static final String SEED_MOBILE = "13800000000";

    /** Codes the client acts on. */
    static final int CODE_WRONG_PASSWORD = 1001;
    static final int CODE_SMS_WRONG = 2005;
    static final int CODE_NOT_FOUND = 1008;
    static final int CODE_TOKEN_INVALID = 401;
    static final int CODE_NEED_SMS = 2002;
    static final int CODE_NEED_YODA = 2001;
    static final int CODE_CAPTCHA_WRONG = 2003;

    /** The app's region list (the area picker's asset), over which the area of a place is found. */
    private static final String REGIONS = "src/main/assets/ew_regions.json";
    /** Id of the country the regions lie in. */
    private static final String COUNTRY_ID = "1";

    private final Random random = new Random();

    public AccountHandler(StandInStore store) {
        super(store);
        if (findAccount("login", SEED_LOGIN) == null) {
            JsonObject poi = new JsonObject();
            poi.addProperty("id", 20001);
            poi.addProperty("name", "幸福小馆");
            poi.addProperty("address", "人民路1号");
            poi.addProperty("category", 1);
            poi.addProperty("createdTime", System.currentTimeMillis() - 365L * 24 * 3600 * 1000);   // opened a year ago
            store.add(CommonHandler.POIS, poi);
            JsonObject payAccount = new JsonObject();
            payAccount.addProperty("accountStatus", 1);   // the seeded shop's receiving account is open, trading on it too
            store.put(CommonHandler.PAY_ACCOUNT, payAccount);
            JsonObject certificate = new JsonObject();
            certificate.addProperty("needShowDialog", false);
            certificate.addProperty("content", "");
            certificate.addProperty("tradeStatus", 1);
            certificate.addProperty("auditStatus", 0);
            store.put(CommonHandler.PAY_CERTIFICATE, certificate);
            // the shop's predefined pay types (code, name), on and not to be switched off
            String[][] payTypes = {{"100", "现金记账"}, {"200", "扫码收款"}, {"400", "二维码收款"}};
            for (String[] type : payTypes) {
                JsonObject group = new JsonObject();
                group.addProperty("id", Long.parseLong(type[0]));
                group.addProperty("code", Integer.parseInt(type[0]));
                group.addProperty("name", type[1]);
                group.addProperty("enabled", true);
                group.addProperty("switchable", false);
                group.addProperty("definitionType", 1);
                store.add(CommonHandler.PAY_TYPES, group);
            }
            JsonObject seed = account(SEED_TENANT, SEED_LOGIN, SEED_PASSWORD, SEED_MOBILE);
            seed.addProperty("poiId", "20001");
            seed.addProperty("name", "李明");
            JsonObject saved = store.add(ACCOUNTS, seed);
            addStaff(saved);
            JsonObject shop = new JsonObject();
            shop.addProperty("shopId", "30001");
            shop.addProperty("name", "幸福小馆外卖店");
            shop.addProperty("address", "人民路2号");
            shop.addProperty("phone", SEED_MOBILE);
            shop.addProperty("claimStatus", 0);
            shop.addProperty("accountId", saved.get("id").getAsLong());
            store.add(TAKEOUT_SHOPS, shop);
        }
    }

    /**
     * Sets the check that the service asks of this login, as its risk control would: "sms" or "yoda" at its next
     * sign-ins, "captcha" (a picture captcha) before it sends the account an SMS code.
     */
    public static void askCheck(StandInStore store, String login, String check) {
        for (JsonObject account : store.list(ACCOUNTS)) {
            if (login.equals(str(account, "login"))) {
                store.update(ACCOUNTS, id(account), field("check", check));
            }
        }
    }

    /** Asks a Yoda check of this login by this method (4 SMS, 40 voice code, 1 picture captcha). */
    public static void askYoda(StandInStore store, String login, int method) {
        askCheck(store, login, "yoda");
        for (JsonObject account : store.list(ACCOUNTS)) {
            if (login.equals(str(account, "login"))) {
                store.update(ACCOUNTS, id(account), field("yodaMethod", String.valueOf(method)));
            }
        }
    }

    /**
     * The sessions check of the business server, asked before every handler: a business call (/api/...,
     * store onboarding aside) whose login token is not one the sign-in service handed out last gets code 401.
     */
    static StandInHandler sessionCheck(StandInStore store) {
        return new StandInHandler(store) {
            @Override
            public Reply handle(RecordedRequest r, StandInServer server) {
                String token = r.header("login-token");
                boolean live = false;
                for (JsonObject account : store.list(ACCOUNTS)) {
                    live |= !isEmpty(token) && token.equals(str(account, "token"));
                }
                return r.path().startsWith("/api/") && !isSettle(r.path()) && !ownToken(r) && !live
                        ? Reply.error(CODE_TOKEN_INVALID, "登录已失效，请重新登录") : null;
            }
        };
    }

    /**
     * Calls to the other services this server stands in for, each with a token of its own: the push tunnel's pull,
     * the self-order cloud, the pay SDK's trades.
     */
    private static boolean ownToken(RecordedRequest r) {
        return r.path().equals("/api/v1/msgs/pull") || "self_order".equals(r.hostKey()) || r.path().startsWith("/api/v2/wct/")
                || r.path().matches("/api/[^/]+/poses/configs") || r.path().startsWith("/api/trade/");
    }

    /** Store onboarding (settle) paths: asked at sign-up and takeout binding, before a session; they check the token themselves. */
    private static boolean isSettle(String path) {
        return path.startsWith("/api/v2/settle") || path.startsWith("/api/v2/categories")
                || path.startsWith("/api/v2/admin/areas/location") || path.startsWith("/api/v2/protocols/newest")
                || path.startsWith("/api/v2/mt/open/pois");
    }

    @Override
    public Reply handle(RecordedRequest r, StandInServer server) throws Exception {
        String path = r.path();
        if (path.startsWith("/v2/ext_api/") || path.equals("/v2/captcha")) {
            return handleYoda(r, form(r));
        }
        if (path.startsWith("/bizapi/") || path.startsWith("/bizverify/") || path.startsWith("/findaccount/")) {
            return handleAccount(r, form(r));
        }
        if (isSettle(path)) {
            return handleSettle(r);
        }
        if (is(r, "GET", "/api/v1/tenants/state")) {
            return tenantState(findAccount("token", r.header("login-token")));
        }
        return null;
    }

    /** The signed-in account's tenant state: tenant, store, role; code 401 without a live session. */
    private static Reply tenantState(JsonObject account) {
        if (account == null) {
            return Reply.error(CODE_TOKEN_INVALID, "请重新登录");
        }
        JsonObject state = new JsonObject();
        state.addProperty("tenantId", str(account, "tenant"));
        state.addProperty("poiId", str(account, "poiId"));
        state.addProperty("role", str(account, "role"));
        state.addProperty("experienceAccount", false);
        state.addProperty("bindPoi", !isEmpty(str(account, "poiId")));
        return Reply.ok(state);
    }

    // ---- sign-in service -------------------------------------------------------------------

    private Reply handleAccount(RecordedRequest r, Map<String, String> f) {
        String path = r.path();
        switch (path) {
            case "/bizapi/loginv5":
            case "/bizapi/loginv3": {
                JsonObject account = findAccount("login", f.get("login"));
                // A merchant account signs in with its merchant number (part_key); a takeout account (part type 0) with none.
                if (account != null && !"0".equals(f.get("part_type")) && !str(account, "tenant").equals(f.get("part_key"))) {
                    account = null;
                }
                if (account == null || !str(account, "password").equals(f.get("password"))) {
                    return bizError(CODE_WRONG_PASSWORD, "账号或密码错误");
                }
                if ("1".equals(f.get("sms_verify")) && !checkSms(str(account, "mobile"), f.get("sms_code"))) {
                    return bizError(CODE_SMS_WRONG, "验证码错误");
                }
                if ("sms".equals(str(account, "check")) && !"1".equals(f.get("sms_verify"))) {
                    return bizError(CODE_NEED_SMS, "请进行短信验证", "maskMobile", mask(str(account, "mobile")));
                }
                if ("yoda".equals(str(account, "check")) && !yodaPassed(f.get("request_code"), f.get("response_code"))) {
                    String requestCode = "rc-" + UUID.randomUUID();
                    JsonObject check = field("login", str(account, "login"));
                    check.addProperty("mobile", str(account, "mobile"));
                    check.addProperty("method", str(account, "yodaMethod"));
                    store.put(YODA_PREFIX + requestCode, check);
                    return bizError(CODE_NEED_YODA, "请进行安全验证", "requestCode", requestCode);
                }
                return bizOk(user(newToken(account)));
            }
            case "/bizapi/mobileloginv3":
            case "/bizapi/mobileLoginViaVoiceV2": {
                if (!checkSms(f.get("mobile"), f.get("sms_code"))) {
                    return bizError(CODE_SMS_WRONG, "验证码错误");
                }
                JsonObject account = findAccount("mobile", f.get("mobile"));
                if (account == null) {
                    return bizError(CODE_NOT_FOUND, "该手机号未注册");
                }
                return bizOk(user(newToken(account)));
            }
            case "/bizverify/sendMobileLoginSms":
            case "/bizverify/sendMobileLoginSmsV2":
            case "/bizverify/sendMobileLoginVoiceCode":
            case "/bizverify/sendSmsCode":
            case "/bizverify/sendSmsCodeV2":
                return sendSms(f.get("mobile"));
            case "/bizverify/sendAccountSmsCode":
            case "/bizverify/sendAccountSmsV2":
            case "/bizverify/sendLoggedInAccountSmsCode": {
                JsonObject account = path.endsWith("LoggedInAccountSmsCode") ? byToken(r) : accountOf(f);
                String mobile = account == null ? f.get("mobile") : str(account, "mobile");
                if (isEmpty(mobile)) {
                    return bizError(CODE_NOT_FOUND, account == null ? "账号不存在" : "账号未绑定手机号");
                }
                if (account != null && "captcha".equals(str(account, "check")) && !captchaPassed(f)) {
                    String token = "cv-" + UUID.randomUUID();
                    store.put(CAPTCHA_PREFIX + token, new com.google.gson.JsonPrimitive(""));
                    return bizError(isEmpty(f.get("captcha_code")) ? CODE_NEED_YODA : CODE_CAPTCHA_WRONG, "请输入图片验证码", "captcha_v_token", token);
                }
                return sendSms(mobile);
            }
            case "/bizverify/verifySmsCode":
            case "/bizverify/verifyAccountSmsCode":
            case "/bizverify/verifyLoggedInAccountSmsCode": {
                String mobile = f.get("mobile");
                if (isEmpty(mobile)) {
                    JsonObject account = path.endsWith("LoggedInAccountSmsCode") ? byToken(r) : accountOf(f);
                    mobile = account == null ? null : str(account, "mobile");
                }
                if (!checkSms(mobile, f.get("sms_code"))) {
                    return bizError(CODE_SMS_WRONG, "验证码错误");
                }
                // A number just verified by its code may be bound without sending the code again.
                store.put(VERIFIED_PREFIX + mobile, new com.google.gson.JsonPrimitive(true));
                return bizOk(result(1));
            }
            case "/bizverify/captcha":
                if (store.get(CAPTCHA_PREFIX + f.get("captcha_v_token")) != null) {
                    store.put(CAPTCHA_PREFIX + f.get("captcha_v_token"), new com.google.gson.JsonPrimitive(String.format("%04d", random.nextInt(10000))));
                }
                JsonElement shown = store.get(CAPTCHA_PREFIX + f.get("captcha_v_token"));
                return Reply.bytes("image/png", png(shown == null ? "" : shown.getAsString()));
            case "/bizapi/signupv4":
            case "/bizapi/signupv3":
            case "/bizapi/mobilesignup": {
                String mobile = f.get("mobile");
                if (!isEmpty(mobile) && !checkSms(mobile, f.get("sms_code"))) {
                    return bizError(CODE_SMS_WRONG, "验证码错误");
                }
                JsonObject existing = isEmpty(mobile) ? null : findAccount("mobile", mobile);
                if (existing != null && path.equals("/bizapi/mobilesignup")) {
                    return bizOk(withPassword(user(newToken(existing)), existing));
                }
                if (existing != null) {
                    return bizError(2006, "该手机号已注册");
                }
                String login = isEmpty(f.get("login")) ? mobile : f.get("login");
                if (findAccount("login", login) != null) {
                    return bizError(2007, "登录名已存在");
                }
                String tenant = String.valueOf(10000 + store.newId());
                // a number signed up by its code alone gets a password made up for it
                String password = isEmpty(f.get("password")) && path.equals("/bizapi/mobilesignup") ? String.format("%08d", random.nextInt(100000000)) : f.get("password");
                JsonObject saved = store.add(ACCOUNTS, account(tenant, login, password, mobile));
                addStaff(saved);
                return bizOk(path.equals("/bizapi/mobilesignup") ? withPassword(user(newToken(saved)), saved) : user(newToken(saved)));
            }
            case "/findaccount/maskmobileV2": {
                JsonObject account = accountOf(f);
                if (account == null || isEmpty(str(account, "mobile"))) {
                    return bizError(CODE_NOT_FOUND, "账号不存在或未绑定手机号");
                }
                JsonObject info = new JsonObject();
                info.addProperty("maskMobile", mask(str(account, "mobile")));
                return bizOk(info);
            }
            case "/findaccount/listbymobile": {
                JsonArray list = new JsonArray();
                for (JsonObject account : store.list(ACCOUNTS)) {
                    if (str(account, "mobile").equals(r.queryParam("mobile"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("login", str(account, "login"));
                        item.addProperty("part_key", str(account, "tenant"));
                        list.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return bizOk(data);
            }
            case "/findaccount/resetpassword": {
                JsonObject account = accountOf(f);
                if (account == null) {
                    return bizError(CODE_NOT_FOUND, "账号不存在");
                }
                if (f.containsKey("sms_code") && !checkSms(str(account, "mobile"), f.get("sms_code"))) {
                    return bizError(CODE_SMS_WRONG, "验证码错误");
                }
                String password = f.containsKey("newpassword") ? f.get("newpassword") : f.get("password");
                store.update(ACCOUNTS, id(account), field("password", password));
                return bizOk(result(1));
            }
            case "/bizapi/resetpassword": {
                JsonObject account = byToken(r);
                if (account == null) {
                    return bizError(CODE_TOKEN_INVALID, "请重新登录");
                }
                if (f.containsKey("oldpassword") && !str(account, "password").equals(f.get("oldpassword"))) {
                    return bizError(CODE_WRONG_PASSWORD, "原密码错误");
                }
                store.update(ACCOUNTS, id(account), field("password", f.get("newpassword")));
                return bizOk(status(1));
            }
            case "/bizapi/resetlogin": {
                JsonObject account = byToken(r);
                if (account == null) {
                    return bizError(CODE_TOKEN_INVALID, "请重新登录");
                }
                store.update(ACCOUNTS, id(account), field("login", f.get("login")));
                return bizOk(status(1));
            }
            case "/bizapi/bizmodify": {
                JsonObject account = byToken(r);
                if (account == null) {
                    return bizError(CODE_TOKEN_INVALID, "请重新登录");
                }
                JsonObject update = new JsonObject();
                for (String key : new String[]{"login", "name", "contact"}) {
                    if (f.containsKey(key)) {
                        update.addProperty(key, f.get(key));
                        update.addProperty(key + "Sensitive", 0);
                    }
                }
                store.update(ACCOUNTS, id(account), update);
                return bizOk(status(1));
            }
            case "/bizapi/bindmobile": {
                JsonObject account = byToken(r);
                if (account == null) {
                    return bizError(CODE_TOKEN_INVALID, "请重新登录");
                }
                if (!checkSms(f.get("mobile"), f.get("sms_code")) && !(store.get(VERIFIED_PREFIX + f.get("mobile")) instanceof com.google.gson.JsonPrimitive)) {
                    return bizError(CODE_SMS_WRONG, "验证码错误");
                }
                JsonObject other = findAccount("mobile", f.get("mobile"));
                if (other != null && id(other) != id(account) && !"1".equals(f.get("forcebind"))) {
                    return bizError(1018, "该手机号已绑定其他账号，是否继续绑定？");
                }
                store.update(ACCOUNTS, id(account), field("mobile", f.get("mobile")));
                store.put(VERIFIED_PREFIX + f.get("mobile"), com.google.gson.JsonNull.INSTANCE);
                return bizOk(result(1));
            }
            case "/bizapi/bizinfo": {
                JsonObject account = byToken(r);
                if (account == null) {
                    return bizError(CODE_TOKEN_INVALID, "请重新登录");
                }
                JsonObject info = new JsonObject();
                info.addProperty("bindMobile", isEmpty(str(account, "mobile")) ? 0 : 1);
                info.addProperty("intercode", 86);
                info.addProperty("phone", str(account, "mobile"));
                return bizOk(info);
            }
            case "/bizapi/refreshtoken": {
                JsonObject account = findAccount("refresh_token", f.get("refresh_token"));
                if (account == null) {
                    return bizError(CODE_TOKEN_INVALID, "请重新登录");
                }
                JsonObject user = user(newToken(account));
                JsonObject token = new JsonObject();
                for (String key : new String[]{"access_token", "refresh_token", "expire_in", "refresh_in"}) {
                    token.add(key, user.get(key));
                }
                return bizOk(token);
            }
            case "/bizapi/logout": {
                JsonObject account = byToken(r);
                if (account != null) {
                    store.update(ACCOUNTS, id(account), field("token", ""));
                }
                return bizOk(result(1));
            }
            default:
                return bizError(404, "no stand-in for " + path);
        }
    }

    // ---- verification service (Yoda) for a request code handed out at sign-in: an SMS or voice code
    // (the "call" reads the code kept under SMS_PREFIX) or a picture captcha (its text kept in the check) ----

    private Reply handleYoda(RecordedRequest r, Map<String, String> f) throws Exception {
        String requestCode = r.path().equals("/v2/ext_api/page_data") ? f.get("requestCode") : f.get("request_code");
        JsonElement stored = isEmpty(requestCode) ? null : store.get(YODA_PREFIX + requestCode);
        if (stored == null) {
            return yodaError("验证已失效", 121038);
        }
        JsonObject check = stored.getAsJsonObject();
        JsonObject data = new JsonObject();
        if (r.path().equals("/v2/ext_api/page_data")) {
            JsonArray methods = new JsonArray();
            JsonArray sms = new JsonArray();
            sms.add(parseInt(str(check, "method"), 4));
            methods.add(sms);
            data.add("verifyMethods", methods);
            data.addProperty("action", "login");
            data.addProperty("mobile", mask(str(check, "mobile")));
        } else if (r.path().endsWith("/info")) {
            sendSms(str(check, "mobile"));
        } else if (r.path().equals("/v2/captcha")) {
            check.addProperty("captcha", String.format("%04d", random.nextInt(10000)));
            store.put(YODA_PREFIX + requestCode, check);
            return Reply.bytes("image/png", png(str(check, "captcha"))).header("Picinfo", java.net.URLEncoder.encode("请输入图片中的字符", "UTF-8"));
        } else if (r.path().endsWith("/verify") && (checkSms(str(check, "mobile"), f.containsKey("voicecode") ? f.get("voicecode") : f.get("smscode"))
                || !isEmpty(f.get("captchacode")) && f.get("captchacode").equals(str(check, "captcha")))) {
            check.addProperty("response_code", "resp-" + UUID.randomUUID());
            store.put(YODA_PREFIX + requestCode, check);
            data.addProperty("response_code", str(check, "response_code"));
        } else {
            // a wrong picture code uses up its picture (121020: the dialog loads a new one)
            return yodaError(r.path().endsWith("/verify") ? "验证码错误" : "no stand-in for " + r.path(),
                    f.containsKey("captchacode") ? 121020 : 121038);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("data", data);
        return Reply.json(200, reply);
    }

    private static Reply yodaError(String message, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.add("error", error);
        return Reply.json(200, reply);
    }

    private boolean captchaPassed(Map<String, String> f) {
        JsonElement shown = isEmpty(f.get("captcha_v_token")) ? null : store.get(CAPTCHA_PREFIX + f.get("captcha_v_token"));
        return shown != null && !isEmpty(f.get("captcha_code")) && f.get("captcha_code").equals(shown.getAsString());
    }

    private boolean yodaPassed(String requestCode, String responseCode) {
        JsonElement check = isEmpty(requestCode) ? null : store.get(YODA_PREFIX + requestCode);
        return check != null && !isEmpty(responseCode) && responseCode.equals(str(check.getAsJsonObject(), "response_code"));
    }

    // ---- store onboarding (settle) and takeout shops ---------------------------------------

    private Reply handleSettle(RecordedRequest r) throws Exception {
        String path = r.path();
        JsonObject account = findAccount("token", r.header("login-token"));
        if (is(r, "GET", "/api/v2/categories")) {
            JsonArray categories = new JsonArray();
            String[] names = {"快餐", "正餐", "饮品", "零售"};
            for (int i = 0; i < names.length; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", i + 1);
                c.addProperty("category", i + 1);
                c.addProperty("type", parseInt(r.queryParam("type"), 0));
                c.addProperty("name", names[i]);
                categories.add(c);
            }
            return result(categories);
        }
        if (is(r, "GET", "/api/v2/admin/areas/location")) {
            return result(areasAt(r.queryParam("latitude"), r.queryParam("longitude")));
        }
        if (is(r, "GET", "/api/v2/protocols/newest")) {
            JsonObject p = new JsonObject();
            p.addProperty("url", "file:///android_asset/policyAgreement.html");   // the service agreement the app ships
            p.addProperty("protocolNo", "P-" + parseInt(r.queryParam("type"), 0));
            return result(p);
        }
        // The takeout shop list is asked before any cashier sign-in: the takeout token names the owner.
        if (is(r, "GET", "/api/v2/mt/open/pois")) {
            JsonObject owner = findAccount("token", r.queryParam("mtToken"));
            JsonArray shops = new JsonArray();
            for (JsonObject shop : store.list(TAKEOUT_SHOPS)) {
                if (owner != null && shop.has("accountId") && shop.get("accountId").getAsLong() == id(owner)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(shop, "shopId"));
                    item.addProperty("name", str(shop, "name"));
                    item.addProperty("address", str(shop, "address"));
                    item.addProperty("phone", str(shop, "phone"));
                    item.addProperty("claimStatus", parseInt(str(shop, "claimStatus"), 0));
                    shops.add(item);
                }
            }
            return result(shops);
        }
        if (account == null) {
            return settleError(CODE_TOKEN_INVALID, "请重新登录");
        }
        if (is(r, "GET", "/api/v2/settle/result")) {
            JsonObject state = new JsonObject();
            state.addProperty("success", true);
            String poiId = str(account, "poiId");
            if (!isEmpty(poiId)) {
                JsonObject poi = store.find(CommonHandler.POIS, Long.parseLong(poiId));
                JsonObject settled = new JsonObject();
                settled.addProperty("poiId", poiId);
                settled.addProperty("name", poi == null ? "" : str(poi, "name"));
                settled.addProperty("address", poi == null ? "" : str(poi, "address"));
                state.add("poi", settled);
            }
            return result(state);
        }
        if (is(r, "POST", "/api/v2/settle")) {
            JsonElement body = bodyJson(r);
            if (!body.isJsonObject()) {
                return settleError(400, "body must be an object");
            }
            JsonObject req = body.getAsJsonObject();
            if (isEmpty(str(req, "name"))) {
                return settleError(400, "门店名称不能为空");
            }
            long poiId = 20000 + store.newId();
            JsonObject poi = new JsonObject();
            poi.addProperty("id", poiId);
            poi.addProperty("createdTime", System.currentTimeMillis());
            for (String key : new String[]{"name", "address", "category", "businessType", "adAreaId", "adAreaName",
                    "longitude", "latitude", "brand", "channel"}) {
                if (req.has(key)) {
                    poi.add(key, req.get(key));
                }
            }
            poi.addProperty("accountId", id(account));
            if (req.has("thirdParty") && req.get("thirdParty").isJsonObject()) {
                JsonObject third = req.getAsJsonObject("thirdParty");
                poi.add("thirdParty", third);
                JsonObject shop = findIn(TAKEOUT_SHOPS, "shopId", str(third, "openId"));
                if (shop != null) {
                    store.update(TAKEOUT_SHOPS, id(shop), field("claimStatus", "1"));
                }
            }
            store.add(CommonHandler.POIS, poi);
            store.update(ACCOUNTS, id(account), field("poiId", String.valueOf(poiId)));
            JsonObject resp = new JsonObject();
            resp.addProperty("poiId", String.valueOf(poiId));
            resp.addProperty("bindResult", true);
            return result(resp);
        }
        return null;
    }

    /**
     * The area at these coordinates over the app's region list (REGIONS: provinces -> cities -> districts, each
     * district with its centre "lat"/"lng"): the nearest district, then its city, province and country; empty
     * without coordinates or regions, or when no known centre is within about 50 km.
     */
    private static JsonArray areasAt(String latitude, String longitude) throws Exception {
        JsonArray areas = new JsonArray();
        java.io.File file = new java.io.File(REGIONS);
        if (isEmpty(latitude) || isEmpty(longitude) || !file.isFile()) {
            return areas;
        }
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        JsonObject[] nearest = null;
        double best = Double.MAX_VALUE;
        JsonArray provinces = new com.google.gson.JsonParser().parse(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")).getAsJsonArray();
        for (JsonElement province : provinces) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement district : city.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject d = district.getAsJsonObject();
                    if (!d.has("lat")) {
                        continue;
                    }
                    double dLat = d.get("lat").getAsDouble() - lat;
                    double dLng = (d.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
                    if (dLat * dLat + dLng * dLng < best) {
                        best = dLat * dLat + dLng * dLng;
                        nearest = new JsonObject[]{d, city.getAsJsonObject(), province.getAsJsonObject()};
                    }
                }
            }
        }
        if (nearest == null || Math.sqrt(best) * 111.2 > 50) {
            return areas;
        }
        areas.add(area(str(nearest[0], "id"), str(nearest[0], "name"), str(nearest[1], "id"), 3));
        areas.add(area(str(nearest[1], "id"), str(nearest[1], "name"), str(nearest[2], "id"), 2));
        areas.add(area(str(nearest[2], "id"), str(nearest[2], "name"), COUNTRY_ID, 1));
        areas.add(area(COUNTRY_ID, "中国", "0", 0));
        return areas;
    }

    private static JsonObject area(String id, String name, String parentId, int level) {
        JsonObject a = new JsonObject();
        a.addProperty("id", Integer.parseInt(id));
        a.addProperty("chineseFullName", name);
        a.addProperty("chineseName", name);
        a.addProperty("parentId", Integer.parseInt(parentId));
        a.addProperty("level", level);
        return a;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static JsonObject account(String tenant, String login, String password, String mobile) {
        JsonObject a = new JsonObject();
        a.addProperty("tenant", tenant);
        a.addProperty("login", login);
        a.addProperty("password", password == null ? "" : password);
        a.addProperty("mobile", mobile == null ? "" : mobile);
        a.addProperty("name", login);
        a.addProperty("contact", mobile == null ? "" : mobile);
        a.addProperty("poiId", "");
        // The seeded account and those signed up here are store owners.
        a.addProperty("role", "ADMIN");
        a.addProperty("token", "");
        a.addProperty("refresh_token", "");
        return a;
    }

    /** The account's record in the staff list (CommonHandler.STAFF), which the app matches by bizAccId to name the cashier. */
    private void addStaff(JsonObject account) {
        JsonObject staff = new JsonObject();
        staff.addProperty("bizAccId", id(account));
        staff.addProperty("name", str(account, "name"));
        staff.addProperty("bizAcctLogin", str(account, "login"));
        staff.addProperty("phone", str(account, "mobile"));
        staff.addProperty("role", str(account, "role"));
        store.add(CommonHandler.STAFF, staff);
    }

    /** Gives the account new tokens and returns the stored account. */
    private JsonObject newToken(JsonObject account) {
        JsonObject update = new JsonObject();
        update.addProperty("token", "tk-" + UUID.randomUUID());
        update.addProperty("refresh_token", "rt-" + UUID.randomUUID());
        return store.update(ACCOUNTS, id(account), update);
    }

    /** The User JSON the client reads. */
    private static JsonObject user(JsonObject account) {
        JsonObject u = new JsonObject();
        u.addProperty("bizacctid", id(account));
        u.addProperty("part_type", 1);
        u.addProperty("part_key", str(account, "tenant"));
        u.addProperty("access_token", str(account, "token"));
        u.addProperty("refresh_token", str(account, "refresh_token"));
        u.addProperty("expire_in", 30 * 24 * 3600);
        u.addProperty("refresh_in", 15 * 24 * 3600);
        u.addProperty("name", str(account, "name"));
        u.addProperty("login", str(account, "login"));
        u.addProperty("contact", str(account, "contact"));
        u.addProperty("isweakpassword", 0);
        u.addProperty("nameSensitive", 0);
        // The service may flag the login name as sensitive (account field "loginSensitive"): the client then asks for a new one.
        u.addProperty("loginSensitive", parseInt(str(account, "loginSensitive"), 0));
        u.addProperty("contactSensitive", 0);
        return u;
    }

    /** The phone-check sign-in (mobilesignup) tells the account's password, which the takeout binding's completion shows. */
    private static JsonObject withPassword(JsonObject user, JsonObject account) {
        user.addProperty("password", str(account, "password"));
        return user;
    }

    private Reply sendSms(String mobile) {
        if (isEmpty(mobile)) {
            return bizError(400, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.put(SMS_PREFIX + mobile, new com.google.gson.JsonPrimitive(code));
        return bizOk(result(1));
    }

    private boolean checkSms(String mobile, String code) {
        if (isEmpty(mobile) || isEmpty(code)) {
            return false;
        }
        JsonElement sent = store.get(SMS_PREFIX + mobile);
        return sent != null && code.equals(sent.getAsString());
    }

    private JsonObject byToken(RecordedRequest r) {
        String token = r.queryParam("bizlogintoken");
        if (isEmpty(token)) {
            token = r.header("login-token");
        }
        return findAccount("token", token);
    }

    /** The account of the login sent, under the merchant number sent (part_key) as sign-in finds it; a takeout account (part type 0) has none. */
    private JsonObject accountOf(Map<String, String> f) {
        JsonObject account = findAccount("login", f.get("login"));
        return account != null && f.containsKey("part_key") && !"0".equals(f.get("part_type")) && !str(account, "tenant").equals(f.get("part_key")) ? null : account;
    }

    private JsonObject findAccount(String field, String value) {
        return findIn(ACCOUNTS, field, value);
    }

    private JsonObject findIn(String collection, String field, String value) {
        if (isEmpty(value)) {
            return null;
        }
        for (JsonObject item : store.list(collection)) {
            if (value.equals(str(item, field))) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject result(int value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", value);
        return o;
    }

    private static JsonObject status(int value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", value);
        return o;
    }

    private static JsonObject field(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    /** Account-server envelope: {"data": ...}. */
    private static Reply bizOk(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", data);
        return Reply.json(200, envelope);
    }

    /** Account-server refusal: {"error": {"code": .., "message": ..}}. */
    private static Reply bizError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.add("error", error);
        return Reply.json(200, envelope);
    }

    /** A refusal that carries what the client needs for the check it asks (maskMobile, requestCode). */
    private static Reply bizError(int code, String message, String key, String value) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty(key, value);
        JsonObject envelope = new JsonObject();
        envelope.add("error", error);
        return Reply.json(200, envelope);
    }

    /** Settle envelope: {"code":200,"data":...}. */
    private static Reply result(JsonElement data) {
        return Reply.ok(data);
    }

    private static Reply settleError(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("error", message);
        return Reply.json(200, envelope);
    }

    private static Map<String, String> form(RecordedRequest r) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : r.query().entrySet()) {
            if (!e.getValue().isEmpty()) {
                map.put(e.getKey(), e.getValue().get(0));
            }
        }
        String body = r.body();
        if (!body.isEmpty() && !body.trim().startsWith("{")) {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String mask(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** The captcha picture: the code it keeps, drawn dark on a light ground (AWT, headless). */
    private static byte[] png(String code) {
        System.setProperty("java.awt.headless", "true");
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 120, 48);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 30));
            g.drawString(code, 12, 35);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
