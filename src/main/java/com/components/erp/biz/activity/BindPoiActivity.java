/*
 * Collects a store's name, area, street address and, for one app role, a category, then submits
 * them to the settle API to bind a store to the account. On creation it fills the address from the
 * app config's saved location and asks the server to turn the coordinates into a
 * province/city/district area string. The user can replace the area with a picker and choose the
 * category in SelectCategoryActivity. Four observable view-model fields share one callback that
 * enables the submit button only when every required field holds non-blank text. Both network
 * calls are kept in fields so onDestroy can cancel them, and each callback ignores a cancelled
 * call.
 */
package com.components.erp.biz.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.components.erp.biz.viewmodel.BindPoiViewModel;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.base.TenantPrefs;
import com.components.erp.lib.bean.LocationInfo;
import com.components.erp.lib.passport.PassportManager;
import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.passport.dialog.ProgressDialog;
import com.components.erp.lib.passport.listener.LoginListenerDelegate;
import com.components.erp.lib.settle.api.SettleApiProvider;
import com.components.erp.lib.settle.bean.AddressResp;
import com.components.erp.lib.settle.bean.CategoryTO;
import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.settle.bean.SettlePoiReq;
import com.components.erp.lib.settle.bean.SettlePoiResp;
import com.components.erp.lib.util.DeviceFingerprintHelper;
import com.components.erp.lib.util.SessionState;
import com.components.erp.lib.util.ToastUtil;
import com.components.erp.platform.util.AppUtils;
import com.components.erp.platform.util.CollectionUtils;
import com.components.erp.platform.util.DialogUtils;
import com.components.erp.platform.util.TextInputUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.erp.widgets.picker.PickerDialog;
import com.meituan.erp.widgets.picker.builder.PickerFactory;
import com.meituan.erp.widgets.spinnerwheel.location.bean.Location;
import com.sankuai.erp.settle.biz.R;
import com.sankuai.erp.settle.biz.databinding.AbstractBindPoiBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc 绑定门店
 */
public class BindPoiActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult for the category screen and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_CATEGORY = 100;
    AbstractBindPoiBinding mBinding;
    BindPoiViewModel mBindPoiViewModel;
    PickerDialog mAddressDialog;
    /**
     * District id sent as adAreaId; starts empty and is overwritten by whichever comes last, the
     * location lookup (id of list index 0) or a confirmed picker choice.
     */
    String mAdAreaId = "";
    CategoryTO mCategory;
    /**
     * Set true in onCreate only when the role equals 10; gates both the category check in
     * observerData and copying the category into the request.
     */
    boolean mIsCategoryEnable = false;
    /**
     * Both calls are held so onDestroy can cancel them.
     */
    Call<Result<SettlePoiResp>> mCallSettle;
    Call<Result<List<AddressResp>>> mCallGetAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and not attached; the root is handed to setContentView below.
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.passport_bind_poi_activity, null, false);
        mBinding.setActivity(this);
        mBindPoiViewModel = new BindPoiViewModel();
        mBinding.setViewModel(mBindPoiViewModel);
        setContentView(mBinding.getRoot());
        mTitleBar.setVisibility(View.GONE);

        mBinding.submitButton.setBackgroundResource(PassportManager.getInstance().getTheme().getBackgroundRes());
        mProgressDialog = new ProgressDialog(this);

        // Runs before addObserver, so the address set synchronously here fires no observer; the
        // button is first evaluated on a later change, such as the area written by the lookup
        // response.
        initAddress();

        if (AccountDelegate.getInstance().getAppConfig().getRole() == 10) {
            mBinding.categoryLayout.setVisibility(View.VISIBLE);
            mIsCategoryEnable = true;
        }

        addObserver();
        TextInputUtils.filterInvalidChars(mBinding.secondInput);
        TextInputUtils.filterInvalidChars(mBinding.firstInput);
    }

    @Override
    protected void onResume() {
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this),"eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_i0nvp1ye");
        super.onResume();
    }

    /**
     * 选择类目
     */
    public void onCategoryClick(View view) {
        final Intent intent = new Intent(this, SelectCategoryActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CATEGORY);
    }

    /**
     * 选择地址
     */
    public void onAddressClick(View view) {
        Location location = null;
        // The area text has the form province/city/district, so "A/B/C" splits into three parts
        // and preselects Location("A","B","C"); any other part count leaves the picker without a
        // preselection.
        if (mBindPoiViewModel != null && !TextUtils.isEmpty(mBindPoiViewModel.area.get())) {
            String[] areaId = mBindPoiViewModel.area.get().split("/");
            if (areaId != null && areaId.length == 3) {
                location = new Location(areaId[0], areaId[1], areaId[2]);
            }
        }

        // A new dialog is built on every click; the field keeps the latest one so the confirm
        // listener can dismiss it.
        mAddressDialog = PickerFactory.create(this)
                .setLocation(location)
                .setOnConfirmListener((dialog, selectedLocation) -> {
                    // A confirmation without an area is ignored, leaving the dialog open and the
                    // previous area and id unchanged.
                    if (selectedLocation == null || selectedLocation.getArea() == null) {
                        return;
                    }
                    mAdAreaId = selectedLocation.getArea().getId();
                    if (mBindPoiViewModel != null) {
                        // Writing area fires the shared observer, which re-checks whether submit
                        // can be enabled.
                        mBindPoiViewModel.area.set(selectedLocation.toString());
                    }
                    if (mAddressDialog != null && mAddressDialog.isShowing()) {
                        mAddressDialog.dismiss();
                    }
                })
                .build();
        DialogUtils.show(mAddressDialog);
    }

    /**
     * 绑定门店
     */
    public void onBindClick(View view) {
        // Shown before the request is built; both callbacks close it unless the call was
        // cancelled.
        DialogUtils.show(mProgressDialog);

        SettlePoiReq settlePoiReq = new SettlePoiReq();
        if (mIsCategoryEnable) {
            settlePoiReq.category = mCategory.category;
        }
        settlePoiReq.businessType = AccountDelegate.getInstance().getAppConfig().getBusinessType();
        settlePoiReq.channel = 1100;
        // Field values are sent trimmed, matching the trimmed emptiness check in observerData.
        settlePoiReq.name = mBinding.getViewModel().name.get().trim();
        settlePoiReq.adAreaName = mBinding.getViewModel().area.get().trim();
        settlePoiReq.address = mBinding.getViewModel().address.get().trim();
        settlePoiReq.adAreaId = mAdAreaId;

        String fingerPrint = DeviceFingerprintHelper.getInstance().getDeviceFingerprint();
        // The fingerprint is set only when non-empty; otherwise the request field keeps its
        // default.
        if (!TextUtils.isEmpty(fingerPrint)) {
            settlePoiReq.fingerPrint = fingerPrint;
        }
        LocationInfo locationInfo = AccountDelegate.getInstance().getAppConfig().getLocationInfo();
        if (locationInfo != null) {
            settlePoiReq.latitude = locationInfo.getLatitude();
            settlePoiReq.longitude = locationInfo.getLongitude();
        }
        settlePoiReq.brand = AccountDelegate.getInstance().getAppConfig().getBrand();

        mCallSettle = SettleApiProvider.getInstance().submitSettle(settlePoiReq);
        mCallSettle.enqueue(new Callback<Result<SettlePoiResp>>() {
            @Override
            public void onResponse(Call<Result<SettlePoiResp>> call, Response<Result<SettlePoiResp>> response) {
                // Only onDestroy cancels this call, so a cancelled call means the activity is gone
                // and no UI is touched.
                if (!call.isCanceled()) {
                    closeProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        // Binding counts as successful only when HTTP succeeded, code is 200, data
                        // is non-null and bindResult is true.
                        if (response.body().code == 200 && response.body().data != null
                                && response.body().data.bindResult) {
                            // The bound flag and poiId are stored before the logout listener runs
                            // and the login-success broadcast goes out.
                            TenantPrefs.getInstance().putBoolean2("bindPoi", true);
                            TenantPrefs.getInstance().putString2("poiId", response.body().data.poiId);
                            LoginListenerDelegate.getInstance().onLogout();
                            sendLoginBroadcast();
                        } else if (response.body().code == 26406) {
                            ToastUtil.showToast(response.body().error);
                            AccountDelegate.getInstance().logoutWithDelay();
                        } else {
                            ToastUtil.showToast(response.body().error);
                        }
                    } else {
                        ToastUtil.showToastRes(R.string.passport_bind_poi_error_tip);
                    }
                }

            }

            @Override
            public void onFailure(Call<Result<SettlePoiResp>> call, Throwable t) {
                if (!call.isCanceled()) {
                    closeProgressDialog();
                    ToastUtil.showToastRes(R.string.passport_bind_poi_error_tip);
                }
            }
        });
    }

    private void sendLoginBroadcast() {
        // The protocol info is attached under "data" only when present, and setPackage keeps the
        // broadcast inside this app's package.
        Intent intent = new Intent("passport.action.login.success");
        if (SessionState.protocolInfo != null) {
            intent.putExtra("data", SessionState.protocolInfo);
        }
        intent.setPackage(AppUtils.getPackageName());
        AppUtils.getApplication().sendBroadcast(intent);
    }

    /**
     * 初始化位置信息
     */
    private void initAddress() {
        LocationInfo locationInfo = AccountDelegate.getInstance().getAppConfig().getLocationInfo();
        if (locationInfo != null) {
            if (mBindPoiViewModel != null) {
                mBindPoiViewModel.address.set(locationInfo.getAddress() == null ? "" : locationInfo.getAddress());
            }
            // Arguments go longitude first, then latitude.
            mCallGetAddress = SettleApiProvider.getInstance().getAddressByLocation(locationInfo.getLongitude(), locationInfo.getLatitude());
            mCallGetAddress.enqueue(new Callback<Result<List<AddressResp>>>() {
                @Override
                public void onResponse(Call<Result<List<AddressResp>>> call, Response<Result<List<AddressResp>>> response) {
                    if (!call.isCanceled()) {
                        // Non-200 responses and failures are silent; the area stays empty for the
                        // user to pick.
                        if (response.isSuccessful() && response.body().code == 200) {
                            setAddressViewByLocation(response.body().data);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<List<AddressResp>>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * 根据经纬度将其转换为地址选择器框的对应信息
     *
     * @param addressList 0:区， 1:市， 2:省， 3:国家
     */
    private void setAddressViewByLocation(List<AddressResp> addressList) {
        // Only a list of exactly four entries is used; indices 2, 1, 0 are joined, so [district,
        // city, province, country] gives "province/city/district", the same shape onAddressClick
        // splits back into a Location.
        if (CollectionUtils.isNoneEmpty(addressList) && addressList.size() == 4) {
            String addressText = addressList.get(2).chineseFullName + "/" +
                    addressList.get(1).chineseFullName + "/" +
                    addressList.get(0).chineseFullName;
            // The district id comes from index 0 and is turned into a string by concatenation.
            mAdAreaId = addressList.get(0).id + "";
            if (mBindPoiViewModel != null) {
                mBindPoiViewModel.area.set(addressText);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CATEGORY) {
            // The chosen category arrives under "intent_result_key"; returning without it keeps
            // the previous category.
            if (data != null && data.getSerializableExtra("intent_result_key") != null) {
                mCategory = (CategoryTO) data.getSerializableExtra("intent_result_key");
                // Setting the category name fires the observer, which can enable submit.
                mBindPoiViewModel.category.set(mCategory.name);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling both calls makes any later callback skip its dialog and toast work.
        super.onDestroy();
        if (mCallSettle != null) {
            mCallSettle.cancel();
        }
        if (mCallGetAddress != null) {
            mCallGetAddress.cancel();
        }
    }


    private void addObserver() {
        if (mBindPoiViewModel == null) {
            return;
        }
        android.databinding.Observable.OnPropertyChangedCallback aObserver = new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                observerData();
            }
        };

        mBindPoiViewModel.category.addOnPropertyChangedCallback(aObserver);
        mBindPoiViewModel.area.addOnPropertyChangedCallback(aObserver);
        mBindPoiViewModel.address.addOnPropertyChangedCallback(aObserver);
        mBindPoiViewModel.name.addOnPropertyChangedCallback(aObserver);
        // Submit starts disabled; observerData runs only on later property changes, never here.
        mBinding.submitButton.setEnabled(false);
    }

    private void observerData() {
        // The category is required only when enabled and is checked first, so a missing category
        // disables submit whatever the other fields hold.
        if (mIsCategoryEnable) {
            if (TextUtils.isEmpty(mBindPoiViewModel.category.get().trim())) {
                mBinding.submitButton.setEnabled(false);
                return;
            }
        }

        // Name, area and address must all be non-blank after trimming; a whitespace-only value
        // counts as empty and keeps submit disabled.
        if (mBindPoiViewModel == null || TextUtils.isEmpty(mBindPoiViewModel.name.get().trim()) ||
                TextUtils.isEmpty(mBindPoiViewModel.area.get().trim()) ||
                TextUtils.isEmpty(mBindPoiViewModel.address.get().trim())) {
            mBinding.submitButton.setEnabled(false);
        } else {
            mBinding.submitButton.setEnabled(true);
        }
    }
}
