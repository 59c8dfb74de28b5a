// Stand-in back-end (tests and local runs): points every host of the app at a stand-in server by
// writing the swim-lane host keys into the global preferences (as the developer screen does) and
// choosing the "SwimLane" environment in ApiHostConfig.
package standin.server;

import android.content.SharedPreferences;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;

public final class StandInHosts {

    private StandInHosts() {
    }

    public static void pointAppAt(StandInServer server) {
        SharedPreferences.Editor editor = PreferenceHelper.getGlobalPreferences().edit();
        editor.putString("current_swim_lane", "stand-in " + server.baseUrl());
        for (String key : ApiHostConfig.HOST_KEYS) {
            editor.putString(key, server.hostUrl(key));
        }
        editor.commit();
        ApiHostConfig.setHost(ApiHostConfig.SWIM_LANE);
    }
}
