package com.components.erp.lib.waimai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.components.erp.lib.passport.dialog.ProgressDialog;
import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.util.ToastUtil;
import com.components.erp.lib.waimai.adapter.AgreementLoginView;
import com.components.erp.lib.waimai.api.ShopListApiProvider;
import com.components.erp.lib.waimai.bean.ShopListItem;
import com.components.erp.platform.util.CollectionUtils;
import com.components.erp.platform.view.SteppingProgressBar;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.sankuai.erp.settle.lib.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of a three-step flow. An AgreementLoginView controller in SMS mode verifies the
 * account inside this screen. When verification reports success through onPostSuccess, its access
 * token is used to fetch the account's shops. A non-empty list launches ShopListActivity with the
 * token and the list; an empty or failed result only shows a toast. The activity hosts the
 * controller's views and loading dialog. It cancels the pending shop call and releases the
 * controller on teardown.
 */
public class WaiMaiRegisterActivity extends WaimaiBaseActivity implements BaseView<BizApiResponse<User>> {

    private ViewGroup mRootView;
    /**
     * Holds the latest shop-list request so onDestroy can cancel it; each new verification success
     * replaces it.
     */
    private Call<Result<List<ShopListItem>>> mCall;

    private AgreementLoginView mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.passport_waimai_register_activity);
        // showLoading and dismissLoading do nothing while this is null, so it is created here
        // before any request can start.
        mProgressDialog = new ProgressDialog(this);
        mTitleBar.setBackgroundResource(R.color.passport_white);
        mRootView = (ViewGroup) findViewById(R.id.view_verify);
        // The controller receives this activity, the verify container and the SMS login flags from
        // mode().
        mController = new AgreementLoginView(this, mRootView, mode());

        // Marks this screen as step 1 of 3, matching ShopListActivity's step 2.
        initTopProgressBar(3, 1, true);
    }

    @Override
    protected void onResume() {
        // Page channel and name are set before super.onResume, so they are already in place when
        // the base class resumes.
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_iydqno8j");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The controller is unsubscribed on every pause but destroyed only in onDestroy.
        mController.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mController.destroy();
        // Cancelling makes both callbacks return early on isCanceled, so no toast or navigation
        // happens after the activity is gone.
        if(mCall!=null) {
            mCall.cancel();
        }
    }

    @Override
    public int mode() {
        return LoginFlags.buildSmsFlags();
    }

    private void onWaiMaiAccountVerifySuccess(final String accessToken) {
        // The blocking dialog is shown first; enqueue then runs the request asynchronously and a
        // callback dismisses the dialog.
        showLoading();
        mCall = ShopListApiProvider.getShopListApi().fetchShopList(accessToken, 2);
        mCall.enqueue(new Callback<Result<List<ShopListItem>>>() {
            @Override
            public void onResponse(Call<Result<List<ShopListItem>>> call, Response<Result<List<ShopListItem>>> response) {
                // A cancelled call skips everything, including dismissLoading. Cancellation
                // happens only in onDestroy.
                if(call.isCanceled()) {
                    return;
                }

                dismissLoading();
                // An HTTP error or a missing body gets the same tip as having no shops.
                if(!response.isSuccessful() || response.body()==null) {
                    ToastUtil.showToastRes(R.string.passport_waimai_no_poi_tip);
                } else {
                    Result<List<ShopListItem>> result = response.body();
                    // The raw Collection cast lets isAnyEmpty take the list; empty data shows the
                    // no-shop tip.
                    if(CollectionUtils.isAnyEmpty((Collection) result.data)) {
                        ToastUtil.showToastRes(R.string.passport_waimai_no_poi_tip);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(ShopListActivity.INTENT_KEY_TOKEN, accessToken);
                        // putExtra needs a Serializable type and List is not one, hence the
                        // ArrayList cast; ShopListActivity casts it back the same way.
                        intent.putExtra(ShopListActivity.INTENT_KEY_SHOP_LIST, (ArrayList<ShopListItem>)result.data);
                        intent.setClass(WaiMaiRegisterActivity.this, ShopListActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<List<ShopListItem>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A network failure shows a different message than an empty result, and the dialog
                // is dismissed inside showError.
                showError(getString(R.string.passport_waimai_get_poi_list_fail));
            }

            private void showError(String message) {
                ToastUtil.showToast(message);
                dismissLoading();
            }
        });
    }

    @Override
    public void addControllerView(View view) {
        mRootView.addView(view);
    }

    @Override
    public void showLoading() {
        // setCancelable(false) stops the back key or an outside tap from closing the dialog while
        // shops load. The isShowing check avoids a second show.
        if (this.mProgressDialog != null && !this.mProgressDialog.isShowing()) {
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.show();
        }

    }

    @Override
    public void dismissLoading() {
        // Only a showing dialog is dismissed, so repeated calls are harmless.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }

    }

    @Override
    public void onPostSuccess(BizApiResponse<User> response) {
        if (response!= null && response.getData()!= null) {
            // Without data there is no access token, so nothing is fetched and the screen stays as
            // it is.
            onWaiMaiAccountVerifySuccess(response.getData().getAccessToken());
        }
    }

    @Override
    public void onPostFailure(EpassportException exception) {
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        String pageKey = AppUtil.generatePageInfoKey(this);
        // The back click is logged before super, since super may finish the activity.
        Statistics.getChannel("eco").writeModelClick(pageKey, "b_m6g2b32i", null, "c_iydqno8j");
        super.onBackPressed();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    private void initTopProgressBar(final int step,final int currentStep , final boolean startAnimator) {
        SteppingProgressBar bar = findViewById(R.id.stepping_progressbar);
        // Deferred setup, the same as in ShopListActivity.
        bar.post(() -> {
            bar.setSetp(step);
            bar.setCurrentStep(currentStep);
            bar.start(startAnimator);
        });
    }
}
