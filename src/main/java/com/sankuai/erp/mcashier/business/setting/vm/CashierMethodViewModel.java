/*
 * Backs a pay-type settings screen: it loads the pay-type groups, adds a new group by name and
 * switches a group on or off, and publishes each outcome to LiveData fields the view observes.
 * loadPayTypes starts two independent requests, one for the group list and one for a config that
 * may replace the enabled-count limit. addPayType and updatePayTypeEnabled each chain their write
 * request into a fresh list fetch through flatMap, so after a success payTypeGroups holds the
 * server's list and not a local edit. The local checks validateName and isMaxEnabledReached read
 * only what the latest fetch and config put into payTypeGroups and maxEnabledTypeCount. Each
 * request that shows progress hides it again on its result, error and API-error paths.
 */
package com.sankuai.erp.mcashier.business.setting.vm;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayTypeConfig;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.databinding.BaseViewModel;
import com.sankuai.erp.mcashier.commonmodule.service.databinding.common.ProgressEvent;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every public method calls LiveData.setValue directly, so callers must be on the main thread; the
 * request callbacks reach the fields on the main thread through
 * observeOn(AndroidSchedulers.mainThread()).
 */
public class CashierMethodViewModel extends BaseViewModel {
    /**
     * Static hook read by PatchProxy.isSupport at the top of each method; when it reports support,
     * the call goes through PatchProxy.accessDispatch and the body below is skipped. Each
     * anonymous class declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper limit on enabled groups, read by isMaxEnabledReached and updateMaxCountMessage; it
     * starts at 6 and only a positive config value replaces it.
     */
    public MutableLiveData<Integer> maxEnabledTypeCount;
    /**
     * The shown code posts only false here, after an add and its refresh both succeed.
     */
    public MutableLiveData<Boolean> addCompleted;
    /**
     * True after a toggle and its refresh succeed; false when the limit blocks an enable locally
     * or when the request fails.
     */
    public MutableLiveData<Boolean> statusUpdated;
    /**
     * Text for the limit, formatted with the current maxEnabledTypeCount.
     */
    public MutableLiveData<String> maxCountMessage;
    /**
     * Last list from the server; it stays empty until a fetch succeeds, and a failed fetch leaves
     * the previous list in place.
     */
    public MutableLiveData<List<McashierPayTypeGroup>> payTypeGroups;

    public CashierMethodViewModel() {
        // Patch dispatch as in every method: a supported hook replaces the whole constructor.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38823a432cb652525ef113822704363e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38823a432cb652525ef113822704363e", new Class[0], Void.TYPE);
            return;
        }
        this.maxEnabledTypeCount = new MutableLiveData();
        this.addCompleted = new MutableLiveData();
        this.statusUpdated = new MutableLiveData();
        this.maxCountMessage = new MutableLiveData();
        this.payTypeGroups = new MutableLiveData();
        // The default gives the limit check a number before the config request returns, and keeps
        // it if that request fails or reports a non-positive value.
        this.maxEnabledTypeCount.setValue(6);
    }

    /**
     * Builds a cold Observable, so nothing is fetched until a caller subscribes. It is used both
     * by loadPayTypes and as the flatMap target after an add or a toggle, so every path that
     * refreshes the list also refreshes the cache.
     */
    private Observable<List<McashierPayTypeGroup>> requestPayTypeGroups() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0858ee4584645288649355bac11436e7", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0858ee4584645288649355bac11436e7", new Class[0], Observable.class);
        }
        return PaymentApiHolder.getPaymentApi().getAllPayTypeList().doOnNext(new Action1<List<McashierPayTypeGroup>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(List<McashierPayTypeGroup> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "fcbf0c1496b25464c09551c8e29e9237", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "fcbf0c1496b25464c09551c8e29e9237", new Class[]{List.class}, Void.TYPE);
                } else {
                    // doOnNext sits upstream of the observeOn in each caller, so the PayTypeHelper
                    // cache gets the list before the switch to the main thread and before
                    // payTypeGroups is set.
                    PayTypeHelper.getInstance().cacheGroups(list);
                }
            }
        });
    }

    /**
     * The two subscriptions below run side by side with no order between them, so the limit may
     * change before or after the list arrives.
     */
    public void loadPayTypes() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "424975f01084c8aeba4e2a470bea17e9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Progress covers only the list request; the config request below runs without it.
            this.progressLiveData.setValue(ProgressEvent.withMessageRes(R.string.common_loading));
            addSubscription(requestPayTypeGroups().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<McashierPayTypeGroup>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleResult(List<McashierPayTypeGroup> list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "b4122f0476656fc0a1ab232ad4b656e0", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "b4122f0476656fc0a1ab232ad4b656e0", new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                    // Replaces the whole list; validateName and isMaxEnabledReached then work
                    // against it.
                    CashierMethodViewModel.this.payTypeGroups.setValue(list);
                }

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "6f471bd8cdb16079af0e065f6ff55698", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "6f471bd8cdb16079af0e065f6ff55698", new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                    // A transport failure shows a generic network toast and leaves payTypeGroups
                    // unchanged.
                    ToastUtils.show(ResourceUtils.getContext(), R.string.common_error_check_net, new Object[0]);
                }

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleApiError(Throwable e, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "c15a10490c745fd0dd33c7e37d2e6103", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "c15a10490c745fd0dd33c7e37d2e6103", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                    // Business errors show the server's message text as it is.
                    ToastUtils.show(ResourceUtils.getContext(), message, new Object[0]);
                }
            }));
            addSubscription(PaymentApiHolder.getPaymentApi().getPayTypeConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<PayTypeConfig>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleResult(PayTypeConfig payTypeConfig) {
                    if (PatchProxy.isSupport(new Object[]{payTypeConfig}, this, changeQuickRedirect, false, "ab59f2f4cdcae2718fbdab1286107cec", 4611686018427387904L, new Class[]{PayTypeConfig.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{payTypeConfig}, this, changeQuickRedirect, false, "ab59f2f4cdcae2718fbdab1286107cec", new Class[]{PayTypeConfig.class}, Void.TYPE);
                    } else if (payTypeConfig != null && payTypeConfig.maxEnabledAccountingTypeCount > 0) {
                        CashierMethodViewModel.this.maxEnabledTypeCount.setValue(Integer.valueOf(payTypeConfig.maxEnabledAccountingTypeCount));
                    }
                }

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "e48b11a2b8fb4b68e6e510b6a991a38c", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "e48b11a2b8fb4b68e6e510b6a991a38c", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        // Config failures are only logged; the limit keeps its current value and
                        // the user sees nothing.
                        LogUtils2.verbose("网络异常");
                    }
                }

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleApiError(Throwable e, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "d1a9f2aea3fd667e8ed8814a63f07d4d", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "d1a9f2aea3fd667e8ed8814a63f07d4d", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // Logs the code, the message and the throwable; the limit stays as it was.
                    LogUtils2.verbose("业务异常" + code + message, e);
                }
            }));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "424975f01084c8aeba4e2a470bea17e9", new Class[0], Void.TYPE);
        }
    }

    /**
     * Validates the name locally, sends the trimmed name, then fetches the full list again. For
     * example, " Cash " is checked and sent as "Cash".
     */
    public void addPayType(String name) {
        if (!PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "308c3d12f4098402e6bc7349e1c5fb86", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            // validateName returns true when it rejects the name and has already shown the reason
            // as a toast, so this method then does nothing more.
            if (!validateName(name)) {
                this.progressLiveData.setValue(ProgressEvent.withMessageRes(R.string.business_cashier_method_add_ing));
                Map<String, String> body = new HashMap<>();
                // Trimmed the same way validateName trims, so the length and duplicate checks
                // apply to exactly what is sent.
                body.put("name", name.trim());
                addSubscription(PaymentApiHolder.getPaymentApi().addPayType(body).flatMap(new Func1<McashierPayTypeGroup, Observable<List<McashierPayTypeGroup>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Observable<List<McashierPayTypeGroup>> call(McashierPayTypeGroup mcashierPayTypeGroup) {
                        // Drops the group the server returns and swaps in a full list fetch, so
                        // the view and the PayTypeHelper cache both get the server's list
                        // including the new entry.
                        return !PatchProxy.isSupport(new Object[]{mcashierPayTypeGroup}, this, changeQuickRedirect, false, "735ee5e6d75dcbf22adbe3e3bbe33efe", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class}, Observable.class) ? CashierMethodViewModel.this.requestPayTypeGroups() : (Observable) PatchProxy.accessDispatch(new Object[]{mcashierPayTypeGroup}, this, changeQuickRedirect, false, "735ee5e6d75dcbf22adbe3e3bbe33efe", new Class[]{McashierPayTypeGroup.class}, Observable.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<McashierPayTypeGroup>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                    public void handleResult(List<McashierPayTypeGroup> list) {
                        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "5501930daca212adf574836fe2cca823", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "5501930daca212adf574836fe2cca823", new Class[]{List.class}, Void.TYPE);
                            return;
                        }
                        CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                        // Order is fixed: hide progress, post addCompleted, then publish the
                        // refreshed list.
                        CashierMethodViewModel.this.addCompleted.setValue(false);
                        CashierMethodViewModel.this.payTypeGroups.setValue(list);
                    }

                    @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                    public void handleError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b13c0adb90622ba1e03e6975c6cf1f4e", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b13c0adb90622ba1e03e6975c6cf1f4e", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                        ToastUtils.show(ResourceUtils.getContext(), R.string.common_error_check_net, new Object[0]);
                    }

                    @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                    public void handleApiError(Throwable e, int code, String message) {
                        if (PatchProxy.isSupport(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "c40a2e7f7915a77fb1b8737645922778", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "c40a2e7f7915a77fb1b8737645922778", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                        // Server code 41301 gets the same already-exists toast as the local
                        // duplicate check; any other code shows the server message.
                        if (code == 41301) {
                            ToastUtils.show(ResourceUtils.getContext(), R.string.business_cashier_method_already_exist, new Object[0]);
                        } else {
                            ToastUtils.show(ResourceUtils.getContext(), message, new Object[0]);
                        }
                    }
                }));
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "308c3d12f4098402e6bc7349e1c5fb86", new Class[]{String.class}, Void.TYPE);
    }

    /**
     * Returns true when the name is rejected, after showing a toast for the first failed check.
     * Checks run in order: null or blank, longer than 6 after trimming, then an exact match with a
     * loaded group name. For example, "  AB  " becomes "AB" (length 2) and passes, and "ABCDEFG"
     * (length 7) fails.
     */
    private boolean validateName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "59afa4a7c870b36d387ce24dd00f1e74", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "59afa4a7c870b36d387ce24dd00f1e74", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (name == null || name.trim().length() == 0) {
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_cashier_method_name_not_empty, new Object[0]);
            return true;
        } else {
            String trimmedName = name.trim();
            // Length is String.length(), which counts UTF-16 units, not what the user sees as
            // characters.
            if (trimmedName.length() > 6) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_cashier_method_name_length_invalid, new Object[0]);
                return true;
            }
            // The duplicate loop runs only when CollectionUtils.isAllNotEmpty accepts the current
            // list, so before any successful load the check depends on the server alone.
            List<McashierPayTypeGroup> groups = this.payTypeGroups.getValue();
            if (CollectionUtils.isAllNotEmpty(groups)) {
                for (McashierPayTypeGroup mcashierPayTypeGroup : groups) {
                    // TextUtils.equals is an exact, case-sensitive match, and only top-level group
                    // names are compared.
                    if (TextUtils.equals(trimmedName, mcashierPayTypeGroup.getName())) {
                        ToastUtils.show(ResourceUtils.getContext(), R.string.business_cashier_method_already_exist, new Object[0]);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Enabling is checked against the limit first; disabling always goes to the server. The body
     * sends the group's code as accountingTypeId along with the flag, then fetches the list again.
     */
    public void updatePayTypeEnabled(McashierPayTypeGroup mcashierPayTypeGroup, boolean enabled) {
        if (!PatchProxy.isSupport(new Object[]{mcashierPayTypeGroup, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "81d546695cd830a7d318aca093ca989f", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class, Boolean.TYPE}, Void.TYPE)) {
            // With the limit at 6 and 6 groups already enabled, an enable request stops here:
            // statusUpdated goes false, the limit message is posted and nothing is sent.
            if (enabled && isMaxEnabledReached()) {
                this.statusUpdated.setValue(false);
                updateMaxCountMessage();
                return;
            }
            // Progress is shown only after the local limit check passes, so a blocked enable never
            // shows or hides it.
            this.progressLiveData.setValue(ProgressEvent.withMessageRes(R.string.business_cashier_method_update_ing));
            Map<String, Object> body = new HashMap<>();
            body.put("accountingTypeId", mcashierPayTypeGroup.getCode());
            body.put("enabled", Boolean.valueOf(enabled));
            addSubscription(PaymentApiHolder.getPaymentApi().updatePayTypeStatus(body).flatMap(new Func1<Object, Observable<List<McashierPayTypeGroup>>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Observable<List<McashierPayTypeGroup>> call(Object response) {
                    // Ignores the status response and fetches the full list again, so enabled
                    // flags come from the server.
                    return !PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "6b5a71788a44cfc9935bf3f0f150c2c9", 4611686018427387904L, new Class[]{Object.class}, Observable.class) ? CashierMethodViewModel.this.requestPayTypeGroups() : (Observable) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "6b5a71788a44cfc9935bf3f0f150c2c9", new Class[]{Object.class}, Observable.class);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<McashierPayTypeGroup>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleResult(List<McashierPayTypeGroup> list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "520a0d2c7075ec09182217f0929be6d8", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "520a0d2c7075ec09182217f0929be6d8", new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                    // The true is posted before the refreshed list, the same order the add path
                    // uses.
                    CashierMethodViewModel.this.statusUpdated.setValue(true);
                    CashierMethodViewModel.this.payTypeGroups.setValue(list);
                }

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "a5cc1f89cf4fe366cfecbcc921243552", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "a5cc1f89cf4fe366cfecbcc921243552", new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                    // Both failure paths post false, as the local limit block does, and leave
                    // payTypeGroups as it was.
                    CashierMethodViewModel.this.statusUpdated.setValue(false);
                    ToastUtils.show(ResourceUtils.getContext(), R.string.common_error_check_net, new Object[0]);
                }

                @Override // com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber
                public void handleApiError(Throwable e, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "a1f1a38b0e832266f3637aa765bb1984", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "a1f1a38b0e832266f3637aa765bb1984", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    CashierMethodViewModel.this.progressLiveData.setValue(ProgressEvent.hidden());
                    CashierMethodViewModel.this.statusUpdated.setValue(false);
                    // Code 41300 goes to the same limit message as the local check instead of a
                    // toast; any other code shows the server message.
                    if (code == 41300) {
                        CashierMethodViewModel.this.updateMaxCountMessage();
                    } else {
                        ToastUtils.show(ResourceUtils.getContext(), message, new Object[0]);
                    }
                }
            }));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{mcashierPayTypeGroup, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "81d546695cd830a7d318aca093ca989f", new Class[]{McashierPayTypeGroup.class, Boolean.TYPE}, Void.TYPE);
    }

    /**
     * True when the enabled groups already number at least maxEnabledTypeCount. An empty or
     * not-yet-loaded list gives false, so the enable is sent and the server decides.
     */
    private boolean isMaxEnabledReached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ed06454009a13ea60957aa41d68f8b5", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ed06454009a13ea60957aa41d68f8b5", new Class[0], Boolean.TYPE)).booleanValue();
        }
        List<McashierPayTypeGroup> groups = this.payTypeGroups.getValue();
        if (CollectionUtils.isAnyEmpty(groups)) {
            return false;
        }
        int enabledCount = 0;
        // Counts over the list PayTypeHelper.normalizeGroups returns, not the raw payTypeGroups
        // value, so the counted groups can differ from what was loaded.
        for (McashierPayTypeGroup mcashierPayTypeGroup : PayTypeHelper.getInstance().normalizeGroups(groups)) {
            if (mcashierPayTypeGroup.isEnabled()) {
                enabledCount++;
            }
        }
        // Uses less-than, so reaching the limit exactly blocks further enabling. With a limit of
        // 6, 5 enabled gives false and 6 gives true.
        if (enabledCount < this.maxEnabledTypeCount.getValue().intValue()) {
            return false;
        }
        return true;
    }

    private void updateMaxCountMessage() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "824cfb31dbad1fb0ca6b71e4f7df82a5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Fills the string resource's placeholder with the current limit. With a config limit
            // of 8, the message carries 8; with no usable config it carries the default 6.
            this.maxCountMessage.setValue(ResourceUtils.getString(R.string.business_cashier_method_max_count_invalid_with_placeholder, new Object[]{this.maxEnabledTypeCount.getValue()}));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "824cfb31dbad1fb0ca6b71e4f7df82a5", new Class[0], Void.TYPE);
        }
    }
}
