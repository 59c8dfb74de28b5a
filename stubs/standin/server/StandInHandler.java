// Stand-in back-end (tests and local runs): the endpoints of one part; answers from the store.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
}
