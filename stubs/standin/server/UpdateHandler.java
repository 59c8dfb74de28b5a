// Stand-in back-end (tests and local runs): the update service's version check (GET /uptodate/version
// with the app's version code and channel), answered from the published releases: the newest release
// of the app's channel (or of every channel) whose version code is above the app's, else "no update".
package standin.server;

import com.google.gson.JsonObject;

public final class UpdateHandler extends StandInHandler {

    /** Store key: collection of releases {versionCode, forceupdate, changeLog, appHttpsUrl, md5, channel (optional)}. */
    public static final String RELEASES = "uptodate/releases";

    public UpdateHandler(StandInStore store) {
        super(store);
    }

    @Override
    public Reply handle(RecordedRequest r, StandInServer server) {
        if (!is(r, "GET", "/uptodate/version")) {
            return null;
        }
        int version = Integer.parseInt(r.queryParam("version"));
        String channel = r.queryParam("channel");
        JsonObject newest = null;
        for (JsonObject release : store.list(RELEASES)) {
            int code = release.get("versionCode").getAsInt();
            boolean forChannel = !release.has("channel") || release.get("channel").getAsString().equals(channel);
            if (forChannel && code > version && (newest == null || code > newest.get("versionCode").getAsInt())) {
                newest = release;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("isUpdated", newest != null);
        info.addProperty("currentVersion", newest == null ? version : newest.get("versionCode").getAsInt());
        if (newest != null) {
            for (String key : new String[]{"forceupdate", "changeLog", "appHttpsUrl", "md5"}) {
                if (newest.has(key)) {
                    info.add(key, newest.get(key));
                }
            }
        }
        return Reply.json(200, info);
    }
}
