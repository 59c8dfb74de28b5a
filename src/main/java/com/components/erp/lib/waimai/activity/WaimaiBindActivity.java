/*
 * Runs the step that binds a shop, passed in through the intent together with a token, by
 * collecting its name, area and street address. The name and address are pre-filled from the shop
 * item, and the area comes from a lookup by device location or from a picker; both paths write
 * mAdAreaId, and the last writer wins. A sign-up fragment handles phone verification. Its success,
 * or a click on the bind button, calls doBind, which posts a SettlePoiReq. On success the code
 * saves the poi id, signals logout, opens the complete page and broadcasts that the account is
 * bound. Pending calls are canceled in onDestroy, and both callbacks ignore canceled calls.
 */
package com.components.erp.lib.waimai.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.base.TenantPrefs;
import com.components.erp.lib.bean.LocationInfo;
import com.components.erp.lib.passport.PassportManager;
import com.components.erp.lib.passport.dialog.ProgressDialog;
import com.components.erp.lib.passport.listener.LoginListenerDelegate;
import com.components.erp.lib.settle.api.SettleApiProvider;
import com.components.erp.lib.settle.bean.AddressResp;
import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.settle.bean.SettlePoiReq;
import com.components.erp.lib.settle.bean.SettlePoiResp;
import com.components.erp.lib.settle.bean.ThirdParty;
import com.components.erp.lib.util.DeviceFingerprintHelper;
import com.components.erp.lib.util.SessionState;
import com.components.erp.lib.util.ToastUtil;
import com.components.erp.lib.waimai.bean.AccountInfo;
import com.components.erp.lib.waimai.bean.ShopListItem;
import com.components.erp.lib.waimai.fragment.CustomMobileSignUpFragment;
import com.components.erp.lib.waimai.hook.LoginVerifyCallback;
import com.components.erp.lib.waimai.viewmodel.WaimaiBindViewModel;
import com.components.erp.platform.util.AppUtils;
import com.components.erp.platform.util.CollectionUtils;
import com.components.erp.platform.util.DialogUtils;
import com.components.erp.platform.util.TextInputUtils;
import com.components.erp.platform.view.SteppingProgressBar;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.erp.widgets.picker.PickerDialog;
import com.meituan.erp.widgets.picker.builder.PickerFactory;
import com.meituan.erp.widgets.spinnerwheel.location.bean.Location;
import com.sankuai.erp.settle.lib.R;
import com.sankuai.erp.settle.lib.databinding.PassportWaimaiBindBaseBinding;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaimaiBindActivity extends WaimaiBaseActivity {
    public static final String INTENT_KEY_SHOP_ITEM = "intent_key_shop_item";
    public static final String INTENT_KEY_TOKEN = "intent_key_token";

    /**
     * Kept so onDestroy can cancel the request; the callbacks check isCanceled and then skip all
     * UI work.
     */
    Call<Result<SettlePoiResp>> mBindCall;
    WaimaiBindViewModel mWaimaiBindViewModel;
    CustomMobileSignUpFragment mCustomMobileSignUpFragment;
    // 选择位置  字段
    Call<Result<List<AddressResp>>> mCallGetAddress;
    PickerDialog mAddressDialog;
    /**
     * Area id sent with the bind request. It stays empty until the location lookup or the picker
     * sets it.
     */
    String mAdAreaId = "";

    private PassportWaimaiBindBaseBinding mBinding;
    /**
     * Set only in onVerifySuccess, once the access token is non-empty; goToCompletePage reads the
     * account fields from it.
     */
    private User mUser;
    private ShopListItem mItem;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent; it is sent unchanged as the third-party login token.
        mToken = getIntent().getStringExtra(INTENT_KEY_TOKEN);
        if (getIntent().getSerializableExtra(INTENT_KEY_SHOP_ITEM) != null) {
            mItem = (ShopListItem) getIntent().getSerializableExtra(INTENT_KEY_SHOP_ITEM);
        }
        setTitle(R.string.passport_waimai_register_activity_title);
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.passport_waimai_bind_activity, null, false);
        setContentView(mBinding.getRoot());

        // The view model must exist before addObserver runs, because addObserver returns early
        // when it is null.
        mWaimaiBindViewModel = new WaimaiBindViewModel();
        mBinding.setViewModel(mWaimaiBindViewModel);
        mBinding.setActivity(this);

        mBinding.bindButton.setBackgroundResource(PassportManager.getInstance().getTheme().getButtonBackgroundRes());
        
        // Observers are registered before initView fills name and address, so those sets already
        // recompute whether the bind button is enabled.
        addObserver();
        initView();
        initAddress();
        PluginRegistry.getInstance().setAccountVerifyCallback(new LoginVerifyCallback());
        // Shows step 3 of 3 with the pass flag set.
        initTopProgressBar(3,3,true);
    }

    @Override
    protected void onResume() {
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_566wuvoh");
        super.onResume();
    }

    private void initView() {
        TextInputUtils.filterInvalidChars(mBinding.codeEdit);
        TextInputUtils.filterInvalidChars(mBinding.nameEdit);
        // Limits the code field to 20 characters and the name field to 85.
        TextInputUtils.setMaxLength(mBinding.codeEdit, 20);
        TextInputUtils.setMaxLength(mBinding.nameEdit, 85);
        // 注意vm读取name信息
        if (mItem != null) {
            mWaimaiBindViewModel.name.set(mItem.name);
            mWaimaiBindViewModel.address.set(mItem.address);
        }
        mProgressDialog = new ProgressDialog(this);
        // A recreated activity keeps the sign-up fragment the system restores, so none is added then.
        mCustomMobileSignUpFragment = (CustomMobileSignUpFragment) getSupportFragmentManager().findFragmentById(R.id.view_verify);
        if (mCustomMobileSignUpFragment != null) {
            return;
        }
        mCustomMobileSignUpFragment = CustomMobileSignUpFragment.newInstance(getResources().getString(R.string.passport_waimai_bind_submit));
        // 设置电话
        mCustomMobileSignUpFragment.setPhone(mItem.phone);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.view_verify, mCustomMobileSignUpFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Wired from the layout through setActivity. It submits again with the current fields and does
     * not verify again.
     */
    public void onBindClick(View view) {
        doBind();
    }

    /**
     * The user is stored in SessionState before the token check. With no user or an empty token,
     * an event is logged, a toast shown and the delegate told the token is invalid, and no bind is
     * sent. Otherwise the fragment's commit button is hidden and the bind button shown, so a
     * failed bind can be retried from the button.
     */
    @Override
    protected void onVerifySuccess(final User user) {
        SessionState.user = user;
        if (user == null || TextUtils.isEmpty(user.getAccessToken())) {
            statisticOnTokenNull(user);
            ToastUtil.showLongToastRes(R.string.passport_register_token_error_tip);
            AccountDelegate.getInstance().onTokenInvalid();
            return;
        }
        mUser = user;
        if (mCustomMobileSignUpFragment != null && mCustomMobileSignUpFragment.isAdded()) {
            mCustomMobileSignUpFragment.hideCommitButton();
        }
        if (mBinding != null) {
            mBinding.bindButton.setVisibility(View.VISIBLE);
        }
        doBind();
    }

    /**
     * The request is built from the trimmed view-model values, with channel 1211 and openType 2
     * fixed. openId comes from the shop item and eLoginToken from the intent. The fingerprint and
     * coordinates are set only when available; otherwise they keep the SettlePoiReq defaults.
     */
    private void doBind() {
        SettlePoiReq req = new SettlePoiReq();
        req.businessType = AccountDelegate.getInstance().getAppConfig().getBusinessType();
        req.channel = 1211;
        req.name = mWaimaiBindViewModel.name.get().trim();
        req.adAreaName = mWaimaiBindViewModel.areaName.get().trim();
        req.address = mWaimaiBindViewModel.address.get().trim();
        req.thirdParty = new ThirdParty();
        req.thirdParty.openId = mItem.id;
        req.thirdParty.eLoginToken = mToken;
        req.thirdParty.openType = 2;
        req.adAreaId = mAdAreaId;

        String fingerPrint = DeviceFingerprintHelper.getInstance().getDeviceFingerprint();
        if (!TextUtils.isEmpty(fingerPrint)) {
            req.fingerPrint = fingerPrint;
        }
        LocationInfo info = AccountDelegate.getInstance().getAppConfig().getLocationInfo();
        if (info != null) {
            req.latitude = info.getLatitude();
            req.longitude = info.getLongitude();
        }
        // Shown before the call is enqueued; every outcome of a call that is not canceled closes
        // it again.
        DialogUtils.show(mProgressDialog);
        mBindCall = SettleApiProvider.getInstance().submitSettle(req);
        // 数据回来，跳转
        mBindCall.enqueue(new Callback<Result<SettlePoiResp>>() {
            @Override
            public void onResponse(Call<Result<SettlePoiResp>> call, Response<Result<SettlePoiResp>> response) {
                if (!call.isCanceled()) {
                    closeProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        // Success needs a 2xx response, a body, a body code equal to 200 and
                        // non-null data. A body with any other code shows the body's error text,
                        // and a non-2xx response shows the HTTP message.
                        if (response.body().code == HttpURLConnection.HTTP_OK && response.body().data != null) {
                            // 设置结算poiId 到配置
                            TenantPrefs.getInstance().putBoolean2("bindPoi", true);
                            TenantPrefs.getInstance().putString2("poiId", response.body().data.poiId);
                            // Login listeners get a logout event before the complete page opens.
                            LoginListenerDelegate.getInstance().onLogout();
                            goToCompletePage();
                        } else {
                            ToastUtil.showToast(response.body().error);
                        }
                    } else {
                        ToastUtil.showToast(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<SettlePoiResp>> call, Throwable throwable) {
                if (!call.isCanceled()) {
                    closeProgressDialog();
                    ToastUtil.showToast(getString(R.string.passport_common_net_error));
                }
            }
        });

        // The click is logged right after enqueueing, whatever the result.
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco")
                .writeModelClick(pageInfoKey, "b_aiid3mu9",null, "c_566wuvoh");
    }

    /**
     * Copies the login, password and part key of mUser into the AccountInfo extra. This activity
     * is not finished, so it stays on the back stack.
     */
    private void goToCompletePage() {
        final AccountInfo info = new AccountInfo();
        info.loginName = mUser.getLogin();
        info.password = mUser.getPassword();
        info.tenantNo = mUser.getPartKey();

        final Intent intent = new Intent();
        intent.putExtra(WaimaiBindCompleteActivity.INTENT_KEY_ACCOUNT, info);
        intent.setClass(this, WaimaiBindCompleteActivity.class);
        startActivity(intent);
        // 账号已绑定
        Intent boundIntent = new Intent("passport.action.account.bound");
        // Restricted to the app's own package, so only its own receivers get the bound broadcast.
        boundIntent.setPackage(AppUtils.getPackageName());
        sendBroadcast(boundIntent);
    }

    /**
     * Runs only when location info exists; note that longitude is passed before latitude. Failures
     * are ignored, and the user can still pick an area by hand.
     */
    private  void initAddress() {
        LocationInfo info = AccountDelegate.getInstance().getAppConfig().getLocationInfo();
        if (info != null) {
            mCallGetAddress = SettleApiProvider.getInstance().getAddressByLocation(info.getLongitude(), info.getLatitude());
            mCallGetAddress.enqueue(new Callback<Result<List<AddressResp>>>() {
                @Override
                public void onResponse(Call<Result<List<AddressResp>>> call, Response<Result<List<AddressResp>>> response) {
                    if (!call.isCanceled()) {
                        // response.body() is dereferenced without a null check. A failure here is
                        // dropped silently, and the user can still pick an area by hand.
                        if (response.isSuccessful() && response.body().code == HttpURLConnection.HTTP_OK) {
                            setAddressViewByLocation(response.body().data);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<List<AddressResp>>> call, Throwable throwable) {
                }

            });
        }
    }

    /**
     * The picker is preset only when areaName splits on "/" into exactly three parts: "A/B/C"
     * gives Location(A, B, C), while "A/B" or an empty name opens it with no preset.
     */
    public void onAddressClick(View view) {
        // 通过mWaimaiBindViewModel判断
        String address = null;
        Location preLocation = null;
        if (mWaimaiBindViewModel != null) {
            if (!TextUtils.isEmpty(mWaimaiBindViewModel.areaName.get())) {
                address = mWaimaiBindViewModel.areaName.get();
                String[] split  =  address.split("/");
                if (split != null && split.length == 3) {
                    preLocation = new Location(split[0], split[1], split[2]);
                }
            }
        }

        // A new dialog is built on each click. It is stored in the field so the selection listener
        // can dismiss it.
        mAddressDialog = PickerFactory.create(this)
                .setLocation(preLocation)
                .setOnLocationSelectedListener((picker, selected) -> {
                    // A selection with no area is ignored and the dialog stays open. Otherwise the
                    // area id is stored and areaName set from the selection's text.
                    if (selected == null || selected.getArea() == null) {
                        return;
                    }
                    mAdAreaId = selected.getArea().getId();
                    if (mWaimaiBindViewModel != null) {
                        mWaimaiBindViewModel.areaName.set(selected.toString());
                    }
                    if (mAddressDialog != null && mAddressDialog.isShowing()) {
                        mAddressDialog.dismiss();
                    }
                }).build();

        DialogUtils.show(mAddressDialog);
    }

    /**
     * Acts only on exactly four entries and joins entries 2, 1 and 0 with "/". For names ["D",
     * "C", "P", "N"] this gives "P/C/D" and the id of entry 0; entry 3 is unused. The three-part
     * form matches the split in onAddressClick.
     */
    private void setAddressViewByLocation(List<AddressResp> data) {
        if (CollectionUtils.isNoneEmpty(data) && data.size() == 4) {
            String displayContent = data.get(2).chineseFullName  + "/" + data.get(1).chineseFullName + "/"  + data.get(0).chineseFullName;
            // Concatenating with "" turns the id into a string, whatever its type.
            mAdAreaId = data.get(0).id + "";
            if (mWaimaiBindViewModel != null) {
                mWaimaiBindViewModel.areaName.set(displayContent);
            }
        }
    }

    private void addObserver() {
        if (mWaimaiBindViewModel == null) {
            return;
        }
        // A single callback is shared by the three fields, so a change to any of them recomputes
        // the button state.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                observerData();
            }
        };
        mWaimaiBindViewModel.areaName.addOnPropertyChangedCallback(callback);
        mWaimaiBindViewModel.address.addOnPropertyChangedCallback(callback);
        mWaimaiBindViewModel.name.addOnPropertyChangedCallback(callback);
    }

    private void observerData() {
        // The button is disabled while any field is blank after trimming: a name of "   " trims to
        // empty and disables it.
        if (mWaimaiBindViewModel == null ||
                TextUtils.isEmpty(mWaimaiBindViewModel.name.get().trim()) ||
                TextUtils.isEmpty(mWaimaiBindViewModel.areaName.get().trim()) ||
                TextUtils.isEmpty(mWaimaiBindViewModel.address.get().trim())) {
            mBinding.bindButton.setEnabled(false);
        } else {
            mBinding.bindButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Canceling both calls makes their callbacks skip toasts, dialog closing and navigation
        // after the activity is gone.
        if (mBindCall != null) {
            mBindCall.cancel();
        }
        if (mCallGetAddress != null) {
            mCallGetAddress.cancel();
        }
        PluginRegistry.getInstance().clearRegisterToastCallback();
    }

    @Override
    public void onBackPressed() {
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco")
                .writeModelClick(pageInfoKey, "b_rbqbxlmo", null, "c_566wuvoh");
        super.onBackPressed();
    }

    /**
     * 添加步骤进度提示条
     * @param total 总步骤
     * @param current 当前步骤
     */
    private void initTopProgressBar(int total,int current,boolean isPass)
    {
        SteppingProgressBar stepProgress = findViewById(R.id.stepping_progressbar);
        // Posted to the view's queue, so the step values are applied after the view is attached.
        stepProgress.post(()-> {
            stepProgress.setSetp(total);
            stepProgress.setCurrentStep(current);
            stepProgress.setPass(isPass);
        });
    }

    private void statisticOnTokenNull(User user){
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        HashMap<String,Object> map = null;
        // The map stays null when there is no user; otherwise it carries the user's login under
        // "user".
        if(user!=null) {
            map = new HashMap<>();
            map.put("user",user.getLogin());
        }
        Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_6ly6jvo9", map, "c_566wuvoh");
    }
}
