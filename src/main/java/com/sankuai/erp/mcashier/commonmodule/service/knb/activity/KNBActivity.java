package com.sankuai.erp.mcashier.commonmodule.service.knb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.knb.fragment.KNBFragment;

/**
 * The web page container (route "mcashier://erp.mcashier/web?url=..."): hosts a KNBFragment that
 * gets this screen's extras (among them "url") as its arguments.
 */
@Route("mcashier://erp.mcashier/web")
public class KNBActivity extends FragmentActivity {

    public static final String EXTRA_URL = "url";
    private static final String FRAGMENT_TAG = "knb_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_knb_activity);
        // After a recreation the fragment manager restores the fragment under FRAGMENT_TAG, and
        // adding it again would stack a second page.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                arguments.putAll(intent.getExtras());
            }
            // A "url" extra wins; the url query parameter of the route's data URI is used only
            // when that extra is missing. Opaque URIs (such as "mailto:a") have no query, and
            // getQueryParameter throws on them.
            if (arguments.getString(EXTRA_URL) == null && intent.getData() != null && !intent.getData().isOpaque()) {
                // Stays null when the URI has no url parameter.
                arguments.putString(EXTRA_URL, intent.getData().getQueryParameter(EXTRA_URL));
            }
            KNBFragment fragment = new KNBFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.common_knb_container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    /** The page's fragment gets results of screens it started through this activity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // Codes with any of the upper 16 bits set come from the fragment's own
        // startActivityForResult and were already delivered by super; forwarding them as well
        // would deliver them twice. For example, 0x00010007 is skipped and 7 is forwarded.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
