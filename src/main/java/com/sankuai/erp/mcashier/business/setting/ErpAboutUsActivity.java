/*
 * Abstract about-us screen. onCreate sets the layout and initView wires it up: it shows the
 * version name, sets click handlers for the website, feedback and update rows, and may reveal a
 * developer-options entry. Subclasses supply checkHasUpdate, which initView calls once, and
 * doUpdate, which onClick calls for the update row. The clickCount field is shared between the
 * version-name tap handler and a delayed Runnable that resets it; both run on the main thread.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

public abstract class ErpAboutUsActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts taps on the version name in the current three-second window. The constructor and the
     * delayed reset set it to 0, and only the tap handler installed in initView reads it.
     */
    private int clickCount;
    /**
     * Cleared in onDestroy; it may stay null, which onDestroy checks before clearing.
     */
    protected rx.subscriptions.CompositeSubscription mSubscriptions;
    /**
     * Holds the update-check row. It is null until initView runs; after that, taps on the row
     * reach onClick and then doUpdate.
     */
    protected View mUpdateFrameLayout;

    public abstract void checkHasUpdate();

    public abstract void doUpdate();

    public ErpAboutUsActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ffd515a8e49052da521eaf0e9a9c74b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ffd515a8e49052da521eaf0e9a9c74b", new Class[0], Void.TYPE);
        } else {
            this.clickCount = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a4a3b7c4cd6dcd5a85b28d59dfe7d41c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a4a3b7c4cd6dcd5a85b28d59dfe7d41c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.business_home_about_us_activity);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c79fd8df3aaed4a5cc94eb8d6b7f48e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c79fd8df3aaed4a5cc94eb8d6b7f48e", new Class[0], Void.TYPE);
            return;
        }
        ((TextView) findViewById(R.id.wechat_number)).setText("cashier_service");
        final View developerOption = findViewById(R.id.developer_option);
        String versionName = getString(R.string.business_about_version_name, new Object[]{BaseConfig.version});
        final TextView versionNameView = (TextView) findViewById(R.id.version_name);
        versionNameView.setText(versionName);
        // Only the website, feedback and update rows get this activity as their click listener
        // here; the two store rows are hidden instead.
        findViewById(R.id.official_website).setOnClickListener(this);
        findViewById(R.id.tmall_flagship_store).setVisibility(View.GONE);
        findViewById(R.id.jd_flagship_store).setVisibility(View.GONE);
        findViewById(R.id.feed_back).setOnClickListener(this);
        this.mUpdateFrameLayout = findViewById(R.id.update_check);
        this.mUpdateFrameLayout.setOnClickListener(this);
        checkHasUpdate();
        // The tap handler is installed only when BaseConfig.extraInfo equals
        // BaseConfig.appNamePrefix, and TextUtils.equals also counts two nulls as equal. Otherwise
        // the developer entry is hidden, though the check after this block shows it again if debug
        // mode is already on.
        if (TextUtils.equals(BaseConfig.extraInfo, BaseConfig.appNamePrefix)) {
            // Tapping the version more than five times, counted from a first tap and reset after three seconds, enables developer mode
            versionNameView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c7e28276c272ad9bd3b079265840ed4c", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c7e28276c272ad9bd3b079265840ed4c", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Once debug mode is on, every tap just repeats the toast and returns, so the
                    // count stops changing.
                    if (DebugHelper.isDebuggable()) {
                        ErpAboutUsActivity.this.shortToast("您已处于开发者模式");
                        return;
                    }
                    // The reset is scheduled only on the first tap of a window. Later taps share
                    // that same three-second deadline instead of extending it.
                    if (ErpAboutUsActivity.this.clickCount == 0) {
                        versionNameView.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e19b9daafcb353b2004cbbef06a7b2cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e19b9daafcb353b2004cbbef06a7b2cf", new Class[0], Void.TYPE);
                                } else {
                                    ErpAboutUsActivity.this.clickCount = 0;
                                }
                            }
                        }, 3000L);
                    }
                    ErpAboutUsActivity.this.clickCount++;
                    // Worked example: taps one to five within three seconds bring the count to 5
                    // and do nothing. The sixth makes it 6, shows the toast, reveals the developer
                    // entry and turns debug mode on. If three seconds pass first, the count drops
                    // back to 0 and the next tap starts a new window.
                    if (ErpAboutUsActivity.this.clickCount > 5) {
                        ErpAboutUsActivity.this.shortToast("您已处于开发者模式");
                        if (!DebugHelper.isDebuggable()) {
                            developerOption.setVisibility(View.VISIBLE);
                            DebugHelper.setDebuggable(true);
                        }
                    }
                }
            });
        } else {
            developerOption.setVisibility(View.GONE);
        }
        // This runs after the if/else. When DebugHelper already reports debug mode, the entry
        // shows even if the else branch just hid it.
        if (DebugHelper.isDebuggable()) {
            developerOption.setVisibility(View.VISIBLE);
        }
        // The listener is set whatever the visibility; while the entry is GONE it cannot be
        // tapped, so the developer screen opens only once the entry is shown.
        developerOption.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6d7897f54e5bb7d8c1a2121f838bf5f5", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6d7897f54e5bb7d8c1a2121f838bf5f5", new Class[]{View.class}, Void.TYPE);
                } else {
                    Router.build("mcashier://erp.mcashier/developer/DeveloperActivity").go(ErpAboutUsActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "19b6f3e25623ec44075e420c022f441d", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "19b6f3e25623ec44075e420c022f441d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Views are told apart by id, and an id that matches no branch is ignored. Each branch
        // first records a click with StatisticsHelper under the same page id, then acts.
        int id = view.getId();
        if (id == R.id.official_website) {
            StatisticsHelper.onClick(this, "b_1zf5koc0", null, "c_5p2y2wse");
            WebRouter.openWebPage("https://cashier.example", this);
        } else if (id == R.id.tmall_flagship_store) {
            StatisticsHelper.onClick(this, "b_7e01liyi", null, "c_5p2y2wse");
            WebRouter.openWebPage("https://flagship-store.example/", this);
        } else if (id == R.id.jd_flagship_store) {
            StatisticsHelper.onClick(this, "b_vfrrr0hc", null, "c_5p2y2wse");
            WebRouter.openWebPage("http://online-store.example/", this);
        } else if (id == R.id.feed_back) {
            StatisticsHelper.onClick(this, "b_xuqaww60", null, "c_5p2y2wse");
            WebRouter.openRoute("/feedback", this);
        } else if (id == R.id.update_check) {
            StatisticsHelper.onClick(this, "b_aszo0da1", null, "c_5p2y2wse");
            doUpdate();
        }
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0d7f251f23c3b56035b4e7d83c994b8", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0d7f251f23c3b56035b4e7d83c994b8", new Class[0], BaseContentParams.class);
        }
        // Builds on the base params, with the back button visible and the about-us title.
        return super.getBaseContentParams().setBackVisible(true).setTitle(getString(R.string.business_about_us_title)).setTitleBarMode(0);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d8c61138e8ef8de65e316e94ba83942", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d8c61138e8ef8de65e316e94ba83942", new Class[0], Void.TYPE);
            return;
        }
        // The field may never have been set, so it is checked before clear. clear unsubscribes
        // every added subscription before the base onDestroy runs.
        if (this.mSubscriptions != null) {
            this.mSubscriptions.clear();
        }
        super.onDestroy();
    }
}
