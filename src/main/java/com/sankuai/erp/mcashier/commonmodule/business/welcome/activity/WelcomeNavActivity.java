/*
 * Shows a two-image welcome guide and, when its button is tapped, routes to the main screen and
 * closes itself. onCreate inflates the layout, hands WELCOME_IMAGES to WelcomeNavLayout and hooks
 * the layout's button, and each method first checks PatchProxy for a patch.
 */
package com.sankuai.erp.mcashier.commonmodule.business.welcome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.welcomenav.WelcomeNavLayout;

import java.util.Arrays;

/**
 * Binds this URI to the activity for the router, so a Router.build call with the same path can
 * open it.
 */
@Route("mcashier://erp.mcashier/cashier/welcomeNav")
public class WelcomeNavActivity extends Activity {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Drawable ids, in the order they are handed to WelcomeNavLayout.
	 */
	private static final Integer[] WELCOME_IMAGES =
			new Integer[]{R.drawable.common_welcome_nav_1, R.drawable.common_welcome_nav_2};

	private WelcomeNavLayout mWelcomeNavLayout;

	public WelcomeNavActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "983239e4a7a91304eb268d329560bad3", 6917529027641081856L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "983239e4a7a91304eb268d329560bad3", new Class[0], Void.TYPE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "73b1b91ee654a1ba544d7a032b193197", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "73b1b91ee654a1ba544d7a032b193197", new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_welcome_nav_activity);
		mWelcomeNavLayout = (WelcomeNavLayout) findViewById(R.id.welcomeNavLayout);
		// Arrays.asList wraps the array as a fixed-size list backed by it.
		mWelcomeNavLayout.setImageResourceIds(Arrays.asList(WELCOME_IMAGES));

		mWelcomeNavLayout.getButton().setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "d0b96c14f8cc889a72368ad6720e7a8a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "d0b96c14f8cc889a72368ad6720e7a8a", new Class[]{View.class}, Void.TYPE);
					return;
				}
				Router.build("mcashier://erp.mcashier/main")
						.go(WelcomeNavActivity.this);
				// Finishing after routing takes the guide off the back stack, so back from the
				// main screen does not return here.
				WelcomeNavActivity.this.finish();
			}
		});
	}
}
