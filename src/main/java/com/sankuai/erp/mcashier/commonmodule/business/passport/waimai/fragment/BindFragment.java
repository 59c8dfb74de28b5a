/*
 * Lets the user bind a chosen shop by creating an account for it. The shop arrives serialized in
 * the arguments. createContentView binds it and an observable phone to the layout, and
 * onContentViewReady seeds that phone from the shop and wires the send-code, submit and
 * phone-input listeners. Submit checks the verification code, then submitRegister fills the
 * long-lived accountReq and calls createAccount. It uses the shop, the edited phone, the session
 * token, the cached location and a password generated once in the constructor. On success it
 * pushes RegisterCompleteFragment with the new account details; on failure it shows a toast and
 * stays on this screen for another try.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.WaiMaiSessionHelper;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.api.WaiMaiApiClient;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.AccountInfo;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.CreateAccountReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.CreateAccountRes;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;
import com.sankuai.erp.mcashier.commonmodule.databinding.BindFragmentBinding;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.locate.LocationCache;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog;
import com.sankuai.erp.mcashier.platform.util.RandomUtils;

import rx.Observable;

/**
 * 绑定页面
 */
public class BindFragment extends BaseFragment {
    /**
     * Static field passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in createContentView; it stays null if the view was never created, which onDestroy
     * checks before touching it.
     */
    private BindFragmentBinding binding;
    /**
     * The shop picked before this screen. It supplies the id, address, name and login name sent on
     * submit, and its phone seeds the phone field.
     */
    private ShopListItem shopItem;
    /**
     * Shared with the layout binding. It starts as the shop's phone and then follows every edit of
     * phoneInput through the TextWatcher.
     */
    private ObservableField<String> phoneObservable;
    /**
     * A single request object reused for every submit. Fields copied from a failed response,
     * tenantNo and accountId, therefore stay set and go out again on the next try.
     */
    private CreateAccountReq accountReq;
    /**
     * Created in onContentViewReady. It is shown while createAccount is running and dismissed in
     * each of the three callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * Generated once per fragment, so every retry and the final AccountInfo carry the same value.
     */
    private String password;

    public BindFragment() {
        // When a replacement constructor runs, the early return skips the field setup below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "105867ab68502bf343efda84d94b8d24", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "105867ab68502bf343efda84d94b8d24", new Class[0], Void.TYPE);
            return;
        }
        phoneObservable = new ObservableField<>();
        accountReq = new CreateAccountReq();
        // Concatenates RandomUtils.randomLetters(4) and RandomUtils.randomDigits(4), letters
        // first; for example, "abcd" and "1234" give "abcd1234".
        password = RandomUtils.randomLetters(4) + RandomUtils.randomDigits(4);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "9dca8e4730e1cfc9b217c30526f8d5dd", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "9dca8e4730e1cfc9b217c30526f8d5dd", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Inflated with attachToRoot false; the root is returned to the caller rather than
            // added to container here.
            binding = DataBindingUtil.inflate(inflater, R.layout.common_waimai_bind_fragment, container, false);
            // The chosen shop comes in the arguments under the key the bind screen is opened with.
            shopItem = (ShopListItem) getArguments().getSerializable("ShopListItem");
            // Hands the shop and the shared phone field to the layout's binding variables.
            binding.setShopItem(shopItem);
            binding.setPhoneObservable(phoneObservable);
            return binding.getRoot();
        }
    }

    @Override
    public void onContentViewReady(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "b49d53e2342316e8f9a2a5371fd18b12", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "b49d53e2342316e8f9a2a5371fd18b12", new Class[]{View.class}, Void.TYPE);
        } else {
            // Needs the activity, so it is built here once the view exists rather than in the
            // constructor.
            loadingDialog = new LoadingDialog(getActivity());
            // Seeds the phone field with the shop's phone; the TextWatcher below replaces it on
            // each edit.
            phoneObservable.set(shopItem.phone);
            binding.sendCodeView.setActivity(getActivity());
            binding.sendCodeView.setOnSendListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "834ed66110b0e6576d394612e8026f87", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "834ed66110b0e6576d394612e8026f87", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Only records the send click; this listener starts nothing else.
                        StatisticsHelper.onClick(BindFragment.this, "b_7tfqclob", null, "c_aajkghqg");
                    }
                }
            });
            binding.submitButton.setOnClickListener(new OnViewClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onViewClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2223434c587e669e3334b6a687580725", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2223434c587e669e3334b6a687580725", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Tracked before validation, so the click is counted even when the code is
                    // rejected.
                    StatisticsHelper.onClick(BindFragment.this, "b_2pwuvnl5", null, "c_aajkghqg");

                    String verifyCode = binding.verifyCodeInput.getText().toString();
                    // The code must be non-empty and at least six characters. "" shows the empty
                    // toast and "12345" the wrong-input toast, while "123456" or anything longer
                    // goes on to submitRegister; no upper length is checked.
                    if (TextUtils.isEmpty(verifyCode)) {
                        shortToast(R.string.common_pos_register_verify_code_empty);
                    } else if (verifyCode.length() < 6) {
                        shortToast(R.string.common_pos_register_verify_wrong_input);
                    } else {
                        submitRegister(verifyCode);
                    }
                }
            });
            binding.phoneInput.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "a957e77bc58bb138c38c1aaa5fc130c3", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "a957e77bc58bb138c38c1aaa5fc130c3", new Class[]{Editable.class}, Void.TYPE);
                    } else {
                        // Copies each edit into phoneObservable so the layout sees the current
                        // text.
                        phoneObservable.set(s.toString());
                    }
                }
            });
        }
    }

    @Override
    public void onBackClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76b5642f8f9bc5fba878d2530fd7a0f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76b5642f8f9bc5fba878d2530fd7a0f0", new Class[0], Void.TYPE);
            return;
        }
        // The back click is tracked before the default back handling in super.
        StatisticsHelper.onClick(this, "b_ayapi33p", null, "c_aajkghqg");

        super.onBackClick();
    }

    private void submitRegister(String verifyCode) {
        if (PatchProxy.isSupport(new Object[]{verifyCode}, this, changeQuickRedirect, false, "69cb6e9a04c759910bcebc49f066a747", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{verifyCode}, this, changeQuickRedirect, false, "69cb6e9a04c759910bcebc49f066a747", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // 绑定，发送注册信息请求

        accountReq.id = shopItem.id;
        // Address and name come from the shop, but phone is the current, possibly edited input.
        // loginName stays the shop's original phone even when the user changed the field.
        accountReq.address = shopItem.address;
        accountReq.phone = binding.phoneInput.getText().toString();
        accountReq.loginName = shopItem.phone;
        accountReq.name = shopItem.name;
        // The same constructor-generated password is sent on every submit.
        accountReq.password = password;
        // The token comes from WaiMaiSessionHelper at submit time, not at creation, so each submit
        // uses the session current at that moment.
        accountReq.token = WaiMaiSessionHelper.getSessionToken();
        accountReq.verifyCode = verifyCode;
        // Reads the cached location. areaId is sent as text, and areaName joins province, city and
        // district with slashes; for example, province P, city C and district D give "P/C/D".
        LocationCache locateInfo = LocatorSingleton.getLocator();
        accountReq.areaId = String.valueOf(locateInfo.getAreaId());
        accountReq.areaName = locateInfo.getProvince() + "/" + locateInfo.getCity() + "/" + locateInfo.getDistrict();

        Observable<CreateAccountRes> call = WaiMaiApiClient.getInstance().createAccount(accountReq);
        // The dialog is shown before execute, and each of onSuccess, onFailure and onApiFailure
        // dismisses it.
        loadingDialog.show();
        new ObservableCall<>(call).bindFragment(this).setCallback(new ObservableCall.Callback<CreateAccountRes>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CreateAccountRes response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b9b1643996cdc26063cf88aa41dd4675", 4611686018427387904L, new Class[]{CreateAccountRes.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b9b1643996cdc26063cf88aa41dd4675", new Class[]{CreateAccountRes.class}, Void.TYPE);
                } else {
                    // Dismissed first so the dialog closes whichever branch follows.
                    loadingDialog.dismiss();
                    // Any non-zero errorCode is a failure. The returned tenantNo and accountId are
                    // kept in accountReq for the next submit, and the toast is skipped if the
                    // fragment is no longer added.
                    if (response.errorCode != 0) {

                        accountReq.tenantNo = response.tenantNo;
                        accountReq.accountId = response.accountId;
                        if (isAdded()) {
                            shortToast(R.string.common_waimai_generate_account_fail);
                        }
                    } else {
                        // errorCode 0: combines the response's ids with the request's loginName
                        // and phone and the local password.
                        AccountInfo info = new AccountInfo();
                        info.tenantNo = response.tenantNo;
                        info.password = password;
                        info.loginName = accountReq.loginName;
                        info.phone = accountReq.phone;
                        info.poiId = response.poiId;
                        info.tenantId = response.tenantId;

                        RegisterCompleteFragment fragment = new RegisterCompleteFragment();
                        fragment.setAccountInfo(info);
                        // The screen is added rather than replaced and given a back-stack entry,
                        // so RegisterCompleteFragment sits over this one in register_step_layout.
                        // If the fragment is detached or the activity is gone, nothing is shown.
                        if (isAdded() && getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().
                                    addToBackStack(null).add(R.id.register_step_layout, fragment)
                                    .commit();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "273ab6d0b41767e440f352b3b8884732", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "273ab6d0b41767e440f352b3b8884732", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // Failures reported as a thrown error show the exception's message.
                    loadingDialog.dismiss();
                    shortToast(e.getMessage());
                }
            }

            @Override
            public void onApiFailure(Throwable e, int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{e, new Integer(code), msg}, this, changeQuickRedirect, false, "cb5a8c6c08b654a8b8e79bb65dad0646", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e, new Integer(code), msg}, this, changeQuickRedirect, false, "cb5a8c6c08b654a8b8e79bb65dad0646", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // Failures reported by the API show the msg it returned.
                    loadingDialog.dismiss();
                    shortToast(msg);
                }
            }
        }).execute();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bc363afec94882a571b595b611e79ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bc363afec94882a571b595b611e79ed", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // binding is null when no view was created. Otherwise the send-code countdown is
            // cancelled, so it does not keep running after the fragment is destroyed.
            if (binding != null && binding.sendCodeView != null) {

                binding.sendCodeView.cancelCountDown();
            }
        }

    }

    public boolean shouldHandleBackPressed() {
        return true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1761c3a93c7ebbca739c3a5ff9c52e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1761c3a93c7ebbca739c3a5ff9c52e1", new Class[0], Void.TYPE);
        } else {
            // Same tracking id as onStart and the click events in this fragment.
            StatisticsHelper.trackFragmentPageView(this, "c_aajkghqg");

            super.onResume();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ebb69c3021d2b1a828da4348ad9e48b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ebb69c3021d2b1a828da4348ad9e48b", new Class[0], Void.TYPE);
        } else {
            // Reports the page before super.onStart runs, matching the order in onResume.
            StatisticsHelper.trackFragmentPage(this, "c_aajkghqg");

            super.onStart();
        }
    }
}
