// Stand-in back-end (tests and local runs): the endpoints of one part; answers from the store.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class StandInHandler {

    protected final StandInStore store;

    protected StandInHandler(StandInStore store) {
        this.store = store;
    }

    /** The answer, or null when the request is not one of this part's endpoints. */
    public abstract Reply handle(RecordedRequest request, StandInServer server) throws Exception;

    protected static boolean is(RecordedRequest request, String method, String path) {
        return request.method().equalsIgnoreCase(method) && request.path().equals(path);
    }

    protected static JsonElement bodyJson(RecordedRequest request) {
        String body = request.body();
        return body.isEmpty() ? com.google.gson.JsonNull.INSTANCE : new JsonParser().parse(body);
    }

    /** The staff name (CommonHandler.STAFF, by bizAccId) of the account whose session makes the call; "" when none. */
    protected String operatorOf(RecordedRequest r) {
        String token = r.header("login-token");
        for (JsonObject account : store.list(AccountHandler.ACCOUNTS)) {
            if (token != null && account.has("token") && token.equals(account.get("token").getAsString())) {
                for (JsonObject staff : store.list(CommonHandler.STAFF)) {
                    if (staff.has("bizAccId") && staff.get("bizAccId").getAsLong() == account.get("id").getAsLong()) {
                        return staff.get("name").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * An export by e-mail: keeps its range and address (and the count) under that key; answers how many of
     * the items fall in the range, read in the app's zone (DateUtils), its end minute whole.
     */
    protected Reply recordExport(RecordedRequest r, String key, List<JsonObject> items, String timeField) {
        String email = r.queryParam("email");
        if (email == null || !email.contains("@")) {
            return Reply.error(400, "邮箱不正确");
        }
        long begin = minuteOf(r.queryParam("beginDate"), Long.MIN_VALUE);
        long end = minuteOf(r.queryParam("endDate"), Long.MAX_VALUE);
        if (end != Long.MAX_VALUE) {
            end += 59_999L; // the end minute counts whole, as in the lists
        }
        int count = 0;
        for (JsonObject item : items) {
            long time = item.has(timeField) ? item.get(timeField).getAsLong() : 0L;
            if (time >= begin && time <= end) {
                count++;
            }
        }
        JsonObject export = new JsonObject();
        export.addProperty("beginDate", r.queryParam("beginDate"));
        export.addProperty("endDate", r.queryParam("endDate"));
        export.addProperty("email", email);
        export.addProperty("count", count);
        store.add(key, export);
        return Reply.ok(new JsonPrimitive(count));
    }

    /** "yyyy-MM-dd HH:mm" in the app's zone (GMT+8) to its first millisecond. */
    protected static long minuteOf(String date, long fallback) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            return date == null ? fallback : format.parse(date.trim()).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }
}
