/*
 * Registers a point-of-sale device by looking up its store through the device ID and then showing
 * an account activation screen. onCreate builds the layout, listens for a login-success broadcast
 * and starts the store lookup. The first store returned fills an ActivateAccountFragment. A failed
 * lookup shows an error layout whose retry button runs the same lookup again. Logging in with the
 * stored experience account sends a broadcast, and the receiver answers it by opening the main
 * screen and closing this activity.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.epassport.utils.ToastUtils;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.expaccount.ExperienceAccountManager;
import com.sankuai.erp.mcashier.commonmodule.business.expaccount.bean.AccountInfo;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.AcquirerPosLogger;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean.GetPoiInfoResp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.fragment.ActivateAccountFragment;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.api.SettleApi;
import com.sankuai.erp.mcashier.commonmodule.databinding.AcquirerPosRegisterBinding;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DeviceUtil;

import java.util.List;

import rx.Observable;

/**
 * 作为收单Pos的注册页面，加载门店信息后展示账号激活页面
 */
@Route("mcashier://erp.mcashier/acquirer/pos/passport/register")
public class AcquirerPosRegisterActivity extends BaseActivity {

    /**
     * Set in onCreate before getPoiInfo first runs, because every lookup callback changes the
     * error layout through it.
     */
    public AcquirerPosRegisterBinding mBinding;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only lives while the activity
     * does.
     */
    public BroadcastReceiver mReceiver;

    private OnViewClickListener loginListener;

    public AcquirerPosRegisterActivity() {

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a login-success action opens the main screen, with a new task that clears
                // the old one so this screen cannot be returned to.
                if (TextUtils.equals(intent.getAction(), "passport.action.login.success")) {
                    Router.build("mcashier://erp.mcashier/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).go(context);
                }
                // Runs for any action that gets through the filter, not only inside the check
                // above.
                finish();
            }
        };

        loginListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AccountInfo accountInfo = ExperienceAccountManager.getInstance().getAccountInfo(ApiHostConfig.getHostName());
                String password = ExperienceAccountManager.getInstance().getPassword();
                // If there is no stored account for the current host or no stored password, the
                // click does nothing and shows no message.
                if(accountInfo == null || password == null) {
                    return;
                }
                PassportManager.login(AcquirerPosRegisterActivity.this, accountInfo.getTenantId(), accountInfo.getAccountId(), password);
            }
        };
    }

    /**
     * Each call shows a progress dialog, and each of the three callbacks dismisses it before doing
     * anything else.
     */
    private void getPoiInfo() {
        showProgressDialog("");
        Observable<List<GetPoiInfoResp>> observable= SettleApi.getInstance().getPoiInfo(DeviceUtil.getDeviceId());
        new ObservableCall<>(observable)
                .bindActivity(this)
                .setCallback(new ObservableCall.Callback<List<GetPoiInfoResp>>() {
                    @Override
                    public void onSuccess(List<GetPoiInfoResp> resp) {
                        dismissProgressDialog();
                        // An empty or missing list leaves the error layout as it was and only logs
                        // an error, so no activation screen is added.
                        if(CollectionUtils.isNotEmpty(resp)) {
                            mBinding.errorLayout.setVisibility(View.GONE);
                            ActivateAccountFragment fragment = new ActivateAccountFragment();
                            // Only the first store in the list is used; any further entries are
                            // ignored.
                            fragment.setPoiInfo(resp.get(0));
                            // Each successful lookup adds a new fragment to the container.
                            getSupportFragmentManager().beginTransaction().add(R.id.register_container, fragment).commit();
                            AcquirerPosLogger.logSuccess("GET_MDC_INFO");
                        } else {
                            AcquirerPosLogger.logError("GET_MDC_INFO", "poiInfo is empty.", null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgressDialog();
                        mBinding.errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onApiFailure(Throwable e, int code, String message) {
                        // Both failure callbacks show the error layout so the retry button can be
                        // reached.
                        dismissProgressDialog();

                        // 接口错误
                        if (code != 1303) {
                            // For code 1303 only the toast is skipped; the error layout and the
                            // log still follow.
                            ToastUtils.show(AcquirerPosRegisterActivity.this, message);
                        }
                        mBinding.errorLayout.setVisibility(View.VISIBLE);
                        AcquirerPosLogger.logError("GET_MDC_INFO", message, e);
                    }
                }).execute();
    }

    public void doReTry() {
        getPoiInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.common_acquirer_pos_register, null, false);
        // Gives the layout's binding access to this activity; the root view is set as content only
        // after that.
        mBinding.setActivity(this);
        getTitleBar().hide();
        setContentView(mBinding.getRoot());
        setTitle(getString(R.string.common_passport_activate));

        IntentFilter filter = new IntentFilter();
        filter.addAction("passport.action.login.success");
        // From API 33 the not-exported flag stops broadcasts sent by other apps from reaching this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        mBinding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReTry();
            }
        });
        getPoiInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; if it is left out, the receiver stays
        // registered after the activity is gone.
        unregisterReceiver(mReceiver);
    }

    /**
     * 收单Pos账号激活
     */
    public void toLogin() {
        // Passes no view to the listener built in the constructor, which logs in with the stored
        // experience account.
        loginListener.onClick(null);
    }
}
