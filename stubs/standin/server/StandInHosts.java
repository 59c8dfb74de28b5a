// Stand-in back-end (tests and local runs): points every host of the app at a stand-in server by
// writing the swim-lane host keys into the global preferences (as the developer screen does) and
// choosing the "SwimLane" environment in ApiHostConfig.
package standin.server;

import android.content.SharedPreferences;

import com.meituan.epassport.EPassportSDK;
import com.sankuai.erp.mcashier.commonmodule.business.passport.AccountInstaller;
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
        editor.putString(AccountInstaller.KEY_ACCOUNT_API, server.hostUrl(AccountInstaller.KEY_ACCOUNT_API));
        editor.commit();
        ApiHostConfig.setHost(ApiHostConfig.SWIM_LANE);
        // What the account layer does at start when the swim lane is set (AccountInstaller).
        EPassportSDK.getInstance().setHost(server.hostUrl(AccountInstaller.KEY_ACCOUNT_API));
    }
}
