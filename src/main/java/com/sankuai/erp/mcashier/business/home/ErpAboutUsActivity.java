/*
 * Shows the about screen: app icon, name and version, links to outside pages, a feedback entry, an
 * update check, and a hidden developer-mode switch. onCreate inflates the layout and then initView
 * fills the views, attaches listeners and asks UpdateManager whether an update exists; that answer
 * sets the update hints and whether the update row can be tapped. Tapping the update row opens the
 * app-market page on POS devices and otherwise fetches version info, where a no-update result runs
 * a short timer that shows a toast and blocks the row. Timers are kept in mSubscriptions, and
 * onDestroy clears them.
 */
package com.sankuai.erp.mcashier.business.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.common.ActivityRouter;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.business.update.UpdateManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.platform.util.AppInfoUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 关于我们界面
 */
@Route(value = {"mcashier://erp.mcashier/about/us"})
public class ErpAboutUsActivity extends BaseActivity implements View.OnClickListener {

    // Created on the first no-update result in normalUpdate; holds the cooldown timers so
    // onDestroy can stop them before they touch views of a destroyed activity.
    private rx.subscriptions.CompositeSubscription mSubscriptions;

    // Counts taps on the version label within the current 3-second window; a delayed task posted
    // on the first tap sets it back to 0.
    private int clickCount = 0;

    // The update-check row; disabled when the status callback reports no update, and for about 2
    // seconds after a no-update toast.
    private View mUpdateFrameLayout;

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams()
                .setShowNavigation(true)
                .setTitle(getString(R.string.business_about_us_title))
                .setHeaderStyle(0);
    }

    // Needs the content view already set, since every lookup here goes through findViewById.
    private void initView() {
        ((ImageView) findViewById(R.id.app_icon)).setImageDrawable(AppInfoUtil.getAppIcon());
        ((TextView) findViewById(R.id.app_name)).setText(AppInfoUtil.getAppName());
        ((TextView) findViewById(R.id.wechat_number)).setText("demo_cashier");
        View developerOption = findViewById(R.id.developer_option);

        final String versionText = getString(R.string.business_about_version_name, BaseConfig.version);
        final TextView versionNameView = (TextView) findViewById(R.id.version_name);
        versionNameView.setText(versionText);

        findViewById(R.id.official_website).setOnClickListener(this);
        findViewById(R.id.tmall_flagship_store).setOnClickListener(this);
        findViewById(R.id.jd_flagship_store).setOnClickListener(this);
        findViewById(R.id.feed_back).setOnClickListener(this);
        mUpdateFrameLayout = findViewById(R.id.update_check);
        mUpdateFrameLayout.setOnClickListener(this);

        // The callback's flag picks which hints show and enables the row only when an update
        // exists; until it answers, the row stays enabled.
        UpdateManager.getInstance().queryUpdateStatus(new UpdateManager.UpdateStatusCallback() {
            @Override
            public void onResult(boolean mHasUpdate) {
                findViewById(R.id.update_check_tip).setVisibility(mHasUpdate ? View.VISIBLE : View.GONE);
                findViewById(R.id.update_check_right_arrow).setVisibility(mHasUpdate ? View.VISIBLE : View.GONE);
                findViewById(R.id.update_check_tip_no_update).setVisibility(mHasUpdate ? View.GONE : View.VISIBLE);
                mUpdateFrameLayout.setEnabled(mHasUpdate);
            }
        });

        // Tap counting is wired only for this build flavor; other flavors hide the developer entry
        // here.
        if (TextUtils.equals(BaseConfig.buildFlavor, "mcashiertest")) {
            versionNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DebugHelper.isDebuggable()) {
                        shortToast("您已处于开发者模式");
                        return;
                    }
                    // The first tap of a burst schedules a reset after 3000 ms, so taps add up
                    // only inside that window; for example six taps within 3 seconds make
                    // clickCount 6, which passes the check below and turns developer mode on.
                    if (clickCount == 0) {
                        // 利用 versionNameView 自身的 postDelayed()
                        versionNameView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickCount = 0;
                            }
                        }, 3000);
                    }
                    clickCount++;
                    if (clickCount > 5) {
                        shortToast("您已处于开发者模式");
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

        // Runs after the flavor branch, so a debug mode that is already on shows the entry even in
        // a flavor where that branch hid it.
        if (DebugHelper.isDebuggable()) {
            developerOption.setVisibility(View.VISIBLE);
        }
        // Attached whatever the visibility; it can only fire while the entry is shown.
        developerOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router
                        .build("mcashier://erp.mcashier/developer/DeveloperActivity")
                        .go(ErpAboutUsActivity.this);
            }
        });
    }

    /**
     * 普通版本更新
     */
    private void normalUpdate() {
        // A null result counts the same as no update.
        UpdateManager.getInstance().fetchVersionInfo(new com.meituan.android.uptodate.interfac.UpdateCallback() {

            @Override
            public void onVersionInfo(VersionInfo versionInfo) {
                if (versionInfo == null || !versionInfo.isUpdated) {
                    if (mSubscriptions == null) {
                        mSubscriptions = new rx.subscriptions.CompositeSubscription();
                    }

                    // interval(0, 2000).take(2) emits 0 at once and 1 after 2000 ms, then
                    // completes. Tick 0 disables the row and shows the toast, and tick 1 enables
                    // it again, so repeated taps are blocked for 2 seconds. observeOn moves the
                    // ticks to the main thread because the view and Toast calls need the UI
                    // thread.
                    mSubscriptions.add(
                            Observable.interval(0L, 2000L, TimeUnit.MILLISECONDS).take(2)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (0L == aLong) {
                                        mUpdateFrameLayout.setEnabled(false);
                                        Toast.makeText(ErpAboutUsActivity.this, R.string.business_about_version_tip, Toast.LENGTH_SHORT).show();
                                    } else {
                                        mUpdateFrameLayout.setEnabled(true);
                                    }
                                }
                            }));
                } else {
                    // An update was found: the manager opens the update page.
                    UpdateManager.getInstance().checkUpdate(true);
                }

            }
        });
    }

    // On POS devices, opens the market page for this package name instead of fetching version
    // info.
    private void posUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
        // startActivity would throw if no installed app handles the market URI, so the intent is
        // started only when one resolves.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Computed once per click and passed to the statistics event of whichever row was tapped,
        // together with that row's element id and the shared page id.
        String pageInfoKey = AppUtil.generatePageInfoKey(this);

        if (viewId == R.id.official_website) {
            Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_1zf5koc0", null, "c_5p2y2wse");
            ActivityRouter.openUrl("https://cashier.example", this);
        } else if (viewId == R.id.tmall_flagship_store) {
            Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_7e01liyi", null, "c_5p2y2wse");
            ActivityRouter.openUrl("https://flagship-store.example/", this);
        } else if (viewId == R.id.jd_flagship_store) {
            Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_vfrrr0hc", null, "c_5p2y2wse");
            ActivityRouter.openUrl("http://jd-store.example/", this);
        } else if (viewId == R.id.feed_back) {
            Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_xuqaww60", null, "c_5p2y2wse");
            ActivityRouter.openPath("/feedback", this);
        } else if (viewId == R.id.update_check) {
            Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_aszo0da1", null, "c_5p2y2wse");
            // Update taps take one of two paths by device type; only normalUpdate gives toast
            // feedback when there is no update.
            if (DeviceType.isMtPosDevice()) {
                posUpdate();
            } else {
                normalUpdate();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, which looks up its views.
        setContentView(R.layout.business_home_about_us_activity);
        this.initView();
    }


    @Override
    public void onDestroy() {
        // Null unless normalUpdate reached its no-update path; clear unsubscribes any pending
        // ticks.
        if (this.mSubscriptions != null) {
            mSubscriptions.clear();
        }

        super.onDestroy();
    }
}
