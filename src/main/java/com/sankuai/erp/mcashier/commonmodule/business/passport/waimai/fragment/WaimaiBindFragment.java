/*
 * Binds a shop to a newly generated account after a mobile verification-code login handled by an
 * embedded child fragment. newInstance puts the ShopListItem into the arguments, and initViews
 * reads it back, adds PassportMobileVerifyCodeFragment as a child and wires the submit button. The
 * LoginCallback is registered with PluginRegistry in onAttach. When verification succeeds, the
 * callback stores the user and calls onUserLoggedIn, which resolves an area from the current
 * location and then sends a WaimaiSettleReq through SettleApi. A bound result pushes a
 * RegisterCompleteFragment; failures dismiss the loading dialog and show the submit button again
 * for a retry. Each method body first asks PatchProxy whether a redirect applies and, if so, hands
 * the call to it.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.AccountVerifyCallback;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.fragment.ErrorDialogFragment;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.api.SettleApi;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.SettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.SettleResp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.TAdAPIResponse;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.WaimaiSettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.fragment.PassportMobileVerifyCodeFragment;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.WaiMaiSessionHelper;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.AccountInfo;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DialogUtil;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;
import com.sankuai.erp.mcashier.platform.util.ToastUtils;

import java.util.List;

import rx.Observable;

/**
 * 依赖 PassportMobileVerifyCodeFragment 完成验证码登录，为商户绑定外卖账户
 *
 */
public class WaimaiBindFragment extends Fragment {
    /**
     * Static redirect handle passed to every PatchProxy check in this class; the inner and
     * anonymous classes each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hidden when verification fails and shown after a successful verification or any failed bind
     * request, so it is the retry path. Clicking it reruns onUserLoggedIn with the stored user.
     */
    private TextView submitButton;
    /**
     * Assigned in initViews from the fragment arguments; bindWaimaiAccount reads its name, address
     * and id, so binding cannot start before the view has been created.
     */
    private ShopListItem shopItem;
    /**
     * Verified user written by LoginCallback on success; it stays null until a verification
     * succeeds and is reused by the submit button for retries.
     */
    private User user;
    /**
     * Child that collects the phone and code. After recreation it is swapped for the instance
     * restored by the child manager, and its phone is read when the bind request is built.
     */
    private PassportMobileVerifyCodeFragment verifyCodeFragment;
    /**
     * Created in initViews and shown when area resolution starts. It is dismissed only from the
     * bind request's callbacks, which every area outcome reaches.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stores the shop under the key "ShopListItem", which initViews reads back, so the fragment
     * must be created through this factory to have the arguments it needs.
     */
    public static WaimaiBindFragment newInstance(ShopListItem shopListItem) {
        // When PatchProxy reports a redirect for this static factory, its result is returned and
        // no fragment is built here.
        if (PatchProxy.isSupport(new Object[]{shopListItem},
                null, changeQuickRedirect, true, "079d6bcfcad6739c8235605c9b44b5f0",
                4611686018427387904L, new Class[]{ShopListItem.class}, WaimaiBindFragment.class)) {
            return (WaimaiBindFragment) PatchProxy.accessDispatch(new Object[]{shopListItem},
                    null, changeQuickRedirect, true, "079d6bcfcad6739c8235605c9b44b5f0",
                    new Class[]{ShopListItem.class}, WaimaiBindFragment.class);
        }
        WaimaiBindFragment fragment = new WaimaiBindFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShopListItem", shopListItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives account verification results from PluginRegistry once onAttach registers it. As an
     * inner class, it writes the fragment's user field and touches its views and child fragment
     * directly.
     */
    public class LoginCallback extends AccountVerifyCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LoginCallback() {
            if (PatchProxy.isSupport(new Object[]{WaimaiBindFragment.this},
                    this, changeQuickRedirect, false, "3b4c775c4ad380757f215166a62230be",
                    6917529027641081856L, new Class[]{WaimaiBindFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{WaimaiBindFragment.this},
                        this, changeQuickRedirect, false, "3b4c775c4ad380757f215166a62230be",
                        new Class[]{WaimaiBindFragment.class}, Void.TYPE);
            }
        }

        @Override
        public void onAccountVerifySuccess(FragmentActivity fragmentActivity, User loginedUser) {
            if (PatchProxy.isSupport(new Object[]{fragmentActivity, loginedUser},
                    this, changeQuickRedirect, false, "976dbfb81216b4a6d9b802900df2dee0",
                    4611686018427387904L, new Class[]{FragmentActivity.class, User.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragmentActivity, loginedUser},
                        this, changeQuickRedirect, false, "976dbfb81216b4a6d9b802900df2dee0",
                        new Class[]{FragmentActivity.class, User.class}, Void.TYPE);
                return;
            }
            // The user is stored before onUserLoggedIn so a later submit click can repeat the bind
            // with the same account. The child's commit button is hidden so that only this
            // fragment's submit button drives further attempts.
            user = loginedUser;
            verifyCodeFragment.hideCommitButton();
            submitButton.setVisibility(View.VISIBLE);
            onUserLoggedIn(loginedUser);
        }

        @Override
        public void onAccountVerifyFailure(FragmentActivity fragmentActivity, Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{fragmentActivity, throwable},
                    this, changeQuickRedirect, false, "6910034d092de2b1b2e0ecd5d85d99d0",
                    4611686018427387904L, new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragmentActivity, throwable},
                        this, changeQuickRedirect, false, "6910034d092de2b1b2e0ecd5d85d99d0",
                        new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE);
                return;
            }
            // The toast is shown only while the fragment is attached. The submit button is hidden
            // in every case, which leaves the verification form as the only way to try again.
            if (isAdded()) {
                ToastUtils.showRes(R.string.common_waimai_generate_account_fail);
            }
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Delivers an area id and a slash-joined area name from requestAreaCode, either from the
     * location lookup or from the fixed fallback pair.
     */
    public interface AreaCallback {
        void onAreaResolved(int areaId, String areaName);
    }

    /**
     * One callback instance per fragment, created in the constructor so that every onAttach
     * registers the same object.
     */
    private LoginCallback loginCallback;

    /**
     * Fragments are recreated through a public no-argument constructor, so the login callback is
     * built here rather than in newInstance.
     */
    public WaimaiBindFragment() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, "634d62b8d57b63cc6d9f5a4a586706d4",
                6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, false, "634d62b8d57b63cc6d9f5a4a586706d4",
                    new Class[0], Void.TYPE);
            return;
        }
        loginCallback = new LoginCallback();
    }

    /**
     * 登录成功后，请求生成外卖账户
     */
    public void onUserLoggedIn(User user) {
        if (PatchProxy.isSupport(new Object[]{user},
                this, changeQuickRedirect, false, "d701650657c10cec5d1c6f77ccce8168",
                4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user},
                    this, changeQuickRedirect, false, "d701650657c10cec5d1c6f77ccce8168",
                    new Class[]{User.class}, Void.TYPE);
            return;
        }
        // 1、请求区域信息
        DialogUtil.show(loadingDialog);
        // The loading dialog shown above stays up through the area lookup. requestAreaCode reaches
        // the callback on every path, so the flow always continues into bindWaimaiAccount, whose
        // callbacks dismiss the dialog.
        requestAreaCode(new AreaCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAreaResolved(int adAreaId, String adAreaName) {
                if (PatchProxy.isSupport(new Object[]{adAreaId, adAreaName},
                        this, changeQuickRedirect, false, "37a5de8a89b3118f6820b4217d3fd2c1",
                        4611686018427387904L, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adAreaId, adAreaName},
                            this, changeQuickRedirect, false, "37a5de8a89b3118f6820b4217d3fd2c1",
                            new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // The user passed to onUserLoggedIn is captured here, so a retry from the submit
                // button binds whichever user was stored at click time.
                bindWaimaiAccount(user, adAreaId, adAreaName);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState},
                this, changeQuickRedirect, false, "dd2e94a3422ca9b6bba284043941f642",
                4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState},
                    this, changeQuickRedirect, false, "dd2e94a3422ca9b6bba284043941f642",
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The inflated layout holds the layout_verify_code container, bind_shop_name and
        // bind_submit that initViews looks up; it is not attached to the container because the
        // fragment manager adds it.
        return inflater.inflate(R.layout.common_waimai_verify_code_fragment, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{v, savedInstanceState},
                this, changeQuickRedirect, false, "9cea489751988129599a0779dded09ea",
                4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, savedInstanceState},
                    this, changeQuickRedirect, false, "9cea489751988129599a0779dded09ea",
                    new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(v, savedInstanceState);
        // Runs after super so the view passed in is the one inflated in onCreateView. The child
        // verification fragment and the click listener are set up here on every view creation.
        initViews(v);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context},
                this, changeQuickRedirect, false, "4b43ff0c865b5e91d51357445d3c7538",
                4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context},
                    this, changeQuickRedirect, false, "4b43ff0c865b5e91d51357445d3c7538",
                    new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // Registered on attach and cleared on detach, so verification results reach this fragment
        // only while it is attached to an activity.
        PluginRegistry.getInstance().setAccountVerifyCallback(this.loginCallback);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, "4ee616c37385cdca414c973d79d0de38",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, false, "4ee616c37385cdca414c973d79d0de38",
                    new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // Clearing after super.onDetach stops later verification results from reaching a fragment
        // that no longer has an activity.
        PluginRegistry.getInstance().clearAccountVerifyCallback();
    }

    /**
     * 发起绑定请求
     */
    private void bindWaimaiAccount(User passportUser, int adAreaId, String adAreaName) {
        if (PatchProxy.isSupport(new Object[]{passportUser, adAreaId, adAreaName},
                this, changeQuickRedirect, false, "468148a74c8b831d8d9769fc7be0d3f0",
                4611686018427387904L, new Class[]{User.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{passportUser, adAreaId, adAreaName},
                    this, changeQuickRedirect, false, "468148a74c8b831d8d9769fc7be0d3f0",
                    new Class[]{User.class, int.class, String.class}, Void.TYPE);
            return;
        }
        // Builds the request from the shop item, the current location, the resolved area and the
        // session token. The location is read again here instead of being passed from
        // requestAreaCode.
        WaimaiSettleReq req = new WaimaiSettleReq();
        req.name = shopItem.name;
        // Longitude and latitude are set only when the locator has a location; otherwise they stay
        // unset on the request.
        if (LocatorSingleton.getLocator().getLocation() != null) {
            req.longitude = LocatorSingleton.getLocator().getLocation().getLongitude();
            req.latitude = LocatorSingleton.getLocator().getLocation().getLatitude();
        }
        req.address = shopItem.address;
        req.adAreaId = adAreaId;
        req.adAreaName = adAreaName;
        // The phone is read from the child now and captured as final, so the account info built in
        // the async success callback carries the number present at submission.
        final String phone = verifyCodeFragment.getPhone();
        req.thirdParty = new SettleReq.ThirdParty();
        // The shop id serves as the openId, the token comes from WaiMaiSessionHelper's session,
        // and openType is always 2 for this request.
        req.thirdParty.openId = shopItem.id;
        req.thirdParty.eLoginToken = WaiMaiSessionHelper.getSessionToken();
        req.thirdParty.openType = 2;
        Observable<SettleResp> observable = SettleApi.getInstance().waimaiSettle(req);
        // ObservableCall runs the settle request and routes its result into one of three
        // callbacks. Each callback dismisses the loading dialog first, so the dialog never
        // outlives the request.
        new ObservableCall<SettleResp>(observable).setCallback(new ObservableCall.Callback<SettleResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SettleResp settleResp) {
                if (PatchProxy.isSupport(new Object[]{settleResp},
                        this, changeQuickRedirect, false, "f3752bab2d1d4d6577f35dd45bae7d8f",
                        4611686018427387904L, new Class[]{SettleResp.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{settleResp},
                            this, changeQuickRedirect, false, "f3752bab2d1d4d6577f35dd45bae7d8f",
                            new Class[]{SettleResp.class}, Void.TYPE);
                    return;
                }
                dismissLoading();
                // A true bind result builds AccountInfo from the response number and poi id, the
                // passport user's login and password, and the captured phone. A false result only
                // shows a toast.
                if (settleResp.isBindResult()) {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.tenantNo = settleResp.getNo();
                    accountInfo.password = passportUser.getPassword();
                    accountInfo.loginName = passportUser.getLogin();
                    accountInfo.phone = phone;
                    // String.valueOf turns the response's poi id into text, so an id of 1234 is
                    // stored as "1234".
                    accountInfo.poiId = String.valueOf(settleResp.getPoiId());
                    RegisterCompleteFragment fragment = new RegisterCompleteFragment();
                    fragment.setAccountInfo(accountInfo);
                    // The completion page is added only while this fragment is attached and has an
                    // activity with a fragment manager. It is added on top of register_step_layout
                    // with a back-stack entry, so pressing back pops it and returns to this
                    // fragment.
                    if (WaimaiBindFragment.this.isAdded() && getActivity() != null
                            && getActivity().getSupportFragmentManager() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                                .add(R.id.register_step_layout, fragment).commit();
                    }
                } else {
                    // On a false bind result the submit button keeps its current visibility, and
                    // the toast is skipped when the fragment is detached.
                    if (WaimaiBindFragment.this.isAdded()) {
                        ToastUtils.showRes(R.string.common_waimai_generate_account_fail);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable},
                        this, changeQuickRedirect, false, "38000bc65f9a9f65952c5e1b8e292213",
                        4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable},
                            this, changeQuickRedirect, false, "38000bc65f9a9f65952c5e1b8e292213",
                            new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                dismissLoading();
                // A transport failure carries no server message, so only the submit button is
                // shown again for a retry.
                submitButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, code, message},
                        this, changeQuickRedirect, false, "76fbee0a4be653dd28ad88ad341dc259",
                        4611686018427387904L, new Class[]{Throwable.class, int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, code, message},
                            this, changeQuickRedirect, false, "76fbee0a4be653dd28ad88ad341dc259",
                            new Class[]{Throwable.class, int.class, String.class}, Void.TYPE);
                    return;
                }
                dismissLoading();
                // These three API codes show the server message in a blocking error dialog; any
                // other code shows it as a toast. In both cases the submit button is shown again.
                if (code == 26403 || code == 26402 || code == 26405) {
                    showErrorDialog(message);
                } else {
                    ToastUtils.show(message);
                }
                submitButton.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    private void showErrorDialog(String text) {
        if (PatchProxy.isSupport(new Object[]{text},
                this, changeQuickRedirect, false, "6cc67ffebc082b8e0527e0c1c9a84fd2",
                4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text},
                    this, changeQuickRedirect, false, "6cc67ffebc082b8e0527e0c1c9a84fd2",
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The dialog is skipped when there is no activity. It is shown through the activity's
        // platform FragmentManager, not the support manager used elsewhere in this class.
        if (getActivity() != null) {
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance().setContent(text);
            errorDialogFragment.show(getActivity().getFragmentManager(), "errorDialog");
        }
    }

    /**
     * 请求区域码
     */
    private void requestAreaCode(final AreaCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback},
                this, changeQuickRedirect, false, "1dbeed6d7cfa8b72c7f4b748e3386099",
                4611686018427387904L, new Class[]{AreaCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback},
                    this, changeQuickRedirect, false, "1dbeed6d7cfa8b72c7f4b748e3386099",
                    new Class[]{AreaCallback.class}, Void.TYPE);
            return;
        }
        // Without a location fix, the fallback area is delivered synchronously, so the callback
        // runs before this method returns.
        if (LocatorSingleton.getLocator().getLocation() != null) {
            double longitude = LocatorSingleton.getLocator().getLocation().getLongitude();
            double latitude = LocatorSingleton.getLocator().getLocation().getLatitude();
            // The lookup sends the current longitude and latitude and expects a list of area
            // entries, each with a level, an id and a full name.
            Observable observable = SettleApi.getInstance().getLocationInfo(longitude, latitude);
            new ObservableCall<List<TAdAPIResponse>>(observable).setCallback(new ObservableCall.Callback<List<TAdAPIResponse>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(List<TAdAPIResponse> list) {
                    if (PatchProxy.isSupport(new Object[]{list},
                            this, changeQuickRedirect, false, "1edb68e89baaafd4da1c9c7913fd30e8",
                            4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list},
                                this, changeQuickRedirect, false, "1edb68e89baaafd4da1c9c7913fd30e8",
                                new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // On a null or empty list the callback runs with the fixed fallback area.
                    if (!CollectionUtils.isEmpty(list)) {
                        // 提取区域名和id
                        StringBuilder fullNameBuilder = new StringBuilder();
                        int adAreaId = 0;
                        // Walks from the last entry to the first and appends each entry with a
                        // positive level, adding a slash after every entry except index 0. For
                        // [district level 3, city level 2, province level 1], i=2 appends
                        // "province/", i=1 appends "city/" and i=0 appends "district" and sets the
                        // id, giving "province/city/district".
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).level > 0) {
                                if (list.get(i).level == 3) {
                                    // Only a level-3 entry sets the id. If several exist, the one
                                    // at the lowest index wins because it is visited last; if none
                                    // exist, the id stays 0.
                                    adAreaId = list.get(i).id;
                                }
                                fullNameBuilder.append(list.get(i).chineseFullName);
                                if (i > 0) {
                                    fullNameBuilder.append("/");
                                }
                            }
                        }
                        // The built name is passed even when no level-3 entry was found, in which
                        // case the area id is 0.
                        callback.onAreaResolved(adAreaId, fullNameBuilder.toString());
                    } else {
                        callback.onAreaResolved(110101, "北京市/北京市/东城区");
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable},
                            this, changeQuickRedirect, false, "719f8d27f718ca6903d85f7519cd51c1",
                            4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable},
                                this, changeQuickRedirect, false, "719f8d27f718ca6903d85f7519cd51c1",
                                new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // Transport failures use the same fixed area as an empty result, so a failed
                    // lookup never stops the bind; it only changes the area sent.
                    callback.onAreaResolved(110101, "北京市/北京市/东城区");
                }

                @Override
                public void onApiFailure(Throwable throwable, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{throwable, code, message},
                            this, changeQuickRedirect, false, "812fb750a91d4dd488c455a31f9e5032",
                            4611686018427387904L, new Class[]{Throwable.class, int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable, code, message},
                                this, changeQuickRedirect, false, "812fb750a91d4dd488c455a31f9e5032",
                                new Class[]{Throwable.class, int.class, String.class}, Void.TYPE);
                        return;
                    }
                    // API errors are not shown to the user here; they also fall back to the fixed
                    // area so the bind still proceeds.
                    callback.onAreaResolved(110101, "北京市/北京市/东城区");
                }
            }).execute();
        } else {
            callback.onAreaResolved(110101, "北京市/北京市/东城区");
        }
    }

    /**
     * 初始化控件
     */
    public void initViews(View v) {
        if (PatchProxy.isSupport(new Object[]{v},
                this, changeQuickRedirect, false, "76cd8fee35d16c4d0900abb56f953ffb",
                4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v},
                    this, changeQuickRedirect, false, "76cd8fee35d16c4d0900abb56f953ffb",
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The dialog is bound to the host activity and recreated with each new view, replacing any
        // earlier instance held in the field.
        loadingDialog = new LoadingDialog(getActivity());
        v.setBackgroundColor(ResourceUtil.getColor(R.color.common_white));
        // 1、验证码登录
        verifyCodeFragment = new PassportMobileVerifyCodeFragment();
        Bundle bundle = new Bundle();
        // The shop item must be read before the shop name is set and the child's arguments are
        // filled, because both read its fields.
        shopItem = (ShopListItem) getArguments().getSerializable("ShopListItem");
        TextView shopName = (TextView) v.findViewById(R.id.bind_shop_name);
        shopName.setText(ResourceUtil.getString(R.string.common_waimai_bind_shop_name, shopItem.name));
        // The child receives the shop's phone as an editable prefill and the bind-submit text for
        // its button, under the keys "phone", "loginBtnTxt" and "phoneEditable".
        bundle.putString("phone", ((ShopListItem) getArguments().getSerializable("ShopListItem")).phone);
        bundle.putString("loginBtnTxt", ResourceUtil.getString(R.string.common_waimai_bind_submit));
        bundle.putBoolean("phoneEditable", true);
        verifyCodeFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // A recreated fragment keeps the verify-code child that its child manager restores.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.layout_verify_code);
        if (restored != null) {
            verifyCodeFragment = (PassportMobileVerifyCodeFragment) restored;
        } else {
            ft.add(R.id.layout_verify_code, verifyCodeFragment);
        }
        // commitAllowingStateLoss does not throw if the host state has already been saved; the
        // child addition may then be lost instead of crashing the view setup.
        ft.commitAllowingStateLoss();

        // 2、提交按钮
        submitButton = (TextView) v.findViewById(R.id.bind_submit);
        submitButton.setOnClickListener(new OnViewClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v},
                        this, changeQuickRedirect, false, "6d3311ffc8282fff4f498f1551a9dec2",
                        4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v},
                            this, changeQuickRedirect, false, "6d3311ffc8282fff4f498f1551a9dec2",
                            new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Reruns the whole flow with the user stored by the last successful verification,
                // including a fresh area lookup and the loading dialog.
                onUserLoggedIn(user);
            }
        });
    }

    private void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, "31013205883f1fbe4f5f993f711e7e48",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, false, "31013205883f1fbe4f5f993f711e7e48",
                    new Class[0], Void.TYPE);
            return;
        }
        // The null and isShowing checks make repeated calls harmless, for example when a bind
        // failure follows a dialog that was never shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
