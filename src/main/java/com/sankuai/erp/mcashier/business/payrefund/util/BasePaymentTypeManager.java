/*
 * Keeps the list of payment-type groups and maps pay values to groups, display names, icons and
 * colors. loadPayTypes hands back a LiveData that is filled from the preference cache, either
 * right away or after the sync source reports back through a listener. Every read goes through
 * getPayTypeGroups, which parses the cached JSON and falls back to the subclass's default groups.
 * The subclass's normalizeGroups is applied to each list that read returns. Listeners wait in a
 * static set shared by all instances until one of their callbacks runs.
 */
package com.sankuai.erp.mcashier.business.payrefund.util;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.sync.PayTypeSyncSource;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BasePaymentTypeManager {
    private static final String className = BasePaymentTypeManager.class.getName();
    /**
     * Preference key under which cacheGroups stores the JSON list and getPayTypeGroups reads it
     * back.
     */
    private static final String SP_PAY_TYPE_CACHE_KEY = "BasePaymentTypeManager.SP_PAY_TYPE_CACHE_KEY";

    /**
     * Static, so it is shared by every instance; it keeps each listener referenced from
     * registration in loadPayTypes until one of the listener's three callbacks removes it.
     */
    private static final Set<AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>>> pendingCallbacks = new HashSet<>();
    private PayTypeSyncSource syncManager;

    /**
     * Generic palette for groups that match none of the fixed codes in getGroupColor; picked by
     * list position modulo its length of four.
     */
    private static final int[] payTypeColors = {
            R.color.payrefund_pay_type_1,
            R.color.payrefund_pay_type_2,
            R.color.payrefund_pay_type_3,
            R.color.payrefund_pay_type_4
    };

    public void setSyncManager(PayTypeSyncSource syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * With refresh true, the cached list is posted at once from a worker thread, and again when
     * the sync completes; on cancel or error there is no second post because a value is already
     * out. With refresh false, the only post waits for the sync to finish, cancel or fail. If
     * there is no sync source it happens right here. With refresh true and no sync source, only
     * the async post happens.
     */
    public LiveData<List<McashierPayTypeGroup>> loadPayTypes(final boolean refresh, final boolean enabledOnly) {
        final MutableLiveData<List<McashierPayTypeGroup>> liveData = new MutableLiveData<>();
        if (refresh) {
            // postPayTypes uses postValue, so it may run on ResourceUtils.runAsync's worker
            // thread; the value reaches observers on the main thread.
            ResourceUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    postPayTypes(liveData, enabledOnly);
                }
            });
        }
        // setSyncManager must run before this call for a sync to be requested; without it the
        // LiveData is filled from the cache alone.
        if (syncManager != null) {
            AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>> listener = new AbstractSyncTask.TaskListener<List<McashierPayTypeGroup>>() {
                @Override
                public void onComplete(List<McashierPayTypeGroup> result) {
                    // The result argument is ignored; the list is re-read from the preference
                    // cache when this runs.
                    postPayTypes(liveData, enabledOnly);
                    // The listener fires once, so the shared set never keeps one that has already
                    // fired.
                    pendingCallbacks.remove(this);
                }

                @Override
                public void onCancel() {
                    // When refresh was true the async post has already delivered the cached list,
                    // so only the non-refresh path needs a value here.
                    if (!refresh) {
                        postPayTypes(liveData, enabledOnly);
                    }
                    pendingCallbacks.remove(this);
                }

                @Override
                public void onError(Throwable throwable) {
                    if (!refresh) {
                        postPayTypes(liveData, enabledOnly);
                    }
                    pendingCallbacks.remove(this);
                }
            };
            pendingCallbacks.add(listener);
            syncManager.loadPayTypeGroups(listener);
        } else if (!refresh) {
            postPayTypes(liveData, enabledOnly);
        }
        return liveData;
    }

    /**
     * postValue lets this run from any thread. Filtering, when asked for, happens after
     * normalizeGroups has run inside getPayTypeGroups.
     */
    private void postPayTypes(MutableLiveData<List<McashierPayTypeGroup>> liveData, boolean enabledOnly) {
        List<McashierPayTypeGroup> list = getPayTypeGroups();
        liveData.postValue(enabledOnly ? filterEnabled(list) : list);
    }

    /**
     * Returns a new list in the same order and leaves the input unchanged; an empty input gives an
     * empty list.
     */
    public List<McashierPayTypeGroup> filterEnabled(List<McashierPayTypeGroup> list) {
        List<McashierPayTypeGroup> enabledGroups = new ArrayList<>();
        for (McashierPayTypeGroup group : list) {
            if (group.isEnabled()) {
                enabledGroups.add(group);
            }
        }
        return enabledGroups;
    }

    public void cacheGroups(List<McashierPayTypeGroup> list) {
        // An empty or null list is replaced by the subclass defaults, so the cache never stores an
        // empty list from here. The stored list is not normalized; that happens on every read.
        if (CollectionUtils.isAnyEmpty(list)) {
            list = getDefaultGroups();
        }
        PreferenceHelper.getAlternatePreferences()
                .edit()
                .putString(SP_PAY_TYPE_CACHE_KEY, GsonUtils.toJson(list))
                .apply();
    }

    /**
     * Parses the preferences on each call, and resolveName, findNameInCache and findGroupByCode
     * each call it again. A missing entry, a parse yielding an empty list, or a stored empty list
     * all fall back to getDefaultGroups.
     */
    public List<McashierPayTypeGroup> getPayTypeGroups() {
        String cacheJson = PreferenceHelper.getAlternatePreferences()
                .getString(SP_PAY_TYPE_CACHE_KEY, null);
        if (TextUtils.isEmpty(cacheJson)) {
            return normalizeGroups(getDefaultGroups());
        }
        List<McashierPayTypeGroup> list = GsonUtils.fromJsonByType(cacheJson, new TypeToken<List<McashierPayTypeGroup>>() {
        }.getType());

        if (CollectionUtils.isAllNotEmpty(list)) {
            return normalizeGroups(list);
        }
        return normalizeGroups(getDefaultGroups());
    }

    /**
     * Compares payValue against OrderPayEnum values, unboxing it for each comparison, so null must
     * be caught first. TABLE_CARD maps to the QR_CODE group, and a value matching none of the
     * seven is then looked up as a group code.
     */
    public McashierPayTypeGroup findGroupByPayValue(Integer payValue) {
        if (payValue == null) {
            return null;
        }
        if (payValue == OrderPayEnum.WECHAT.getValue()) {
            return McashierPayTypeGroup.WECHAT;
        } else if (payValue == OrderPayEnum.ALIPAY.getValue()) {
            return McashierPayTypeGroup.ALIPAY;
        } else if (payValue == OrderPayEnum.CASH.getValue()) {
            return McashierPayTypeGroup.CASH;
        } else if (payValue == OrderPayEnum.TABLE_CARD.getValue()) {
            return McashierPayTypeGroup.QR_CODE;
        } else if (payValue == OrderPayEnum.BANK_CARD.getValue()) {
            return McashierPayTypeGroup.BANK_CARK;
        } else if (payValue == OrderPayEnum.GROUP_PURCHASE.getValue()) {
            return McashierPayTypeGroup.GROUP_PURCHASE;
        } else if (payValue == OrderPayEnum.Scan.getValue()) {
            return McashierPayTypeGroup.SCAN;
        }
        return findGroupByCode(payValue);
    }

    /**
     * Customized values are named from the cached groups. Every other value gets its OrderPayEnum
     * name. Either path uses payValueName when nothing matches and the fallback label when that
     * name is empty too.
     */
    public String resolveName(int payValue, String payValueName) {
        List<McashierPayTypeGroup> list = getPayTypeGroups();
        if (McashierPayTypeGroup.isCustomizedMark(payValue) && CollectionUtils.isAllNotEmpty(list)) {
            return findNameInCache(payValue, payValueName);
        } else {
            return resolveOrderPayName(payValue, payValueName);
        }
    }

    /**
     * Passing an empty default means an unmatched value always gets the fallback label.
     */
    public String getName(int payValue) {
        return resolveName(payValue, "");
    }

    private String findNameInCache(int payValue, String defName) {
        List<McashierPayTypeGroup> list = getPayTypeGroups();
        if (CollectionUtils.isAllNotEmpty(list)) {
            for (McashierPayTypeGroup group : list) {
                // The first group with a matching code wins; duplicate codes further down are
                // never reached.
                if (payValue == group.getCode()) {
                    return group.getName();
                }
            }
        }
        return TextUtils.isEmpty(defName) ? "其他" : defName;
    }

    private String resolveOrderPayName(int payValue, String defName) {
        OrderPayEnum orderPayEnum = findOrderPayByCode(payValue);
        if (orderPayEnum != null) {
            return orderPayEnum.getName();
        }
        return TextUtils.isEmpty(defName) ? "其他" : defName;
    }

    /**
     * Returns null for any value outside the seven listed constants, which sends
     * resolveOrderPayName to its default name.
     */
    public OrderPayEnum findOrderPayByCode(int payValue) {
        if (payValue == OrderPayEnum.WECHAT.getValue()) {
            return OrderPayEnum.WECHAT;
        } else if (payValue == OrderPayEnum.ALIPAY.getValue()) {
            return OrderPayEnum.ALIPAY;
        } else if (payValue == OrderPayEnum.CASH.getValue()) {
            return OrderPayEnum.CASH;
        } else if (payValue == OrderPayEnum.TABLE_CARD.getValue()) {
            return OrderPayEnum.TABLE_CARD;
        } else if (payValue == OrderPayEnum.BANK_CARD.getValue()) {
            return OrderPayEnum.BANK_CARD;
        } else if (payValue == OrderPayEnum.GROUP_PURCHASE.getValue()) {
            return OrderPayEnum.GROUP_PURCHASE;
        } else if (payValue == OrderPayEnum.Scan.getValue()) {
            return OrderPayEnum.Scan;
        }
        return null;
    }

    /**
     * GROUP_PURCHASE is not among the fixed checks, so it and custom groups are found only by
     * scanning the cached list. The result is null if no group has the code.
     */
    public McashierPayTypeGroup findGroupByCode(int code) {
        if (code == McashierPayTypeGroup.WECHAT.getCode()) {
            return McashierPayTypeGroup.WECHAT;
        } else if (code == McashierPayTypeGroup.ALIPAY.getCode()) {
            return McashierPayTypeGroup.ALIPAY;
        } else if (code == McashierPayTypeGroup.CASH.getCode()) {
            return McashierPayTypeGroup.CASH;
        } else if (code == McashierPayTypeGroup.SCAN.getCode()) {
            return McashierPayTypeGroup.SCAN;
        } else if (code == McashierPayTypeGroup.QR_CODE.getCode()) {
            return McashierPayTypeGroup.QR_CODE;
        } else if (code == McashierPayTypeGroup.QR_CODE_MARK.getCode()) {
            return McashierPayTypeGroup.QR_CODE_MARK;
        } else if (code == McashierPayTypeGroup.BANK_CARK.getCode()) {
            return McashierPayTypeGroup.BANK_CARK;
        }
        // Linear scan over the normalized cache; first match wins.
        List<McashierPayTypeGroup> list = getPayTypeGroups();
        for (McashierPayTypeGroup group : list) {
            if (group.getCode() == code) {
                return group;
            }
        }
        return null;
    }

    /**
     * A null group and any code not matched below, group purchase included, get the custom icon.
     * QR_CODE and QR_CODE_MARK share the QR icon.
     */
    public static int getGroupIcon(McashierPayTypeGroup group) {
        if (group == null) {
            return R.drawable.payrefund_pay_type_custom;
        }
        if (group.getCode() == McashierPayTypeGroup.WECHAT.getCode()) {
            return R.drawable.payrefund_pay_type_wechat;
        } else if (group.getCode() == McashierPayTypeGroup.ALIPAY.getCode()) {
            return R.drawable.payrefund_pay_type_alipay;
        } else if (group.getCode() == McashierPayTypeGroup.CASH.getCode()) {
            return R.drawable.payrefund_pay_type_cash;
        } else if (group.getCode() == McashierPayTypeGroup.QR_CODE.getCode()) {
            return R.drawable.payrefund_pay_type_qrcode;
        } else if (group.getCode() == McashierPayTypeGroup.BANK_CARK.getCode()) {
            return R.drawable.payrefund_pay_type_bank;
        } else if (group.getCode() == McashierPayTypeGroup.SCAN.getCode()) {
            return R.drawable.payrefund_pay_type_scan;
        } else if (group.getCode() == McashierPayTypeGroup.QR_CODE_MARK.getCode()) {
            return R.drawable.payrefund_pay_type_qrcode;
        } else if (group.getCode() == McashierPayTypeGroup.GROUP_PURCHASE.getCode()) {
            // group purchase falls back to the custom icon
        }
        return R.drawable.payrefund_pay_type_custom;
    }

    /**
     * group must not be null, since its code is read on the first check. QR_CODE reuses the Alipay
     * color, while QR_CODE_MARK has its own.
     */
    public static int getGroupColor(McashierPayTypeGroup group) {
        if (group.getCode() == McashierPayTypeGroup.WECHAT.getCode()) {
            return R.color.payrefund_pay_type_wechat;
        } else if (group.getCode() == McashierPayTypeGroup.ALIPAY.getCode()) {
            return R.color.payrefund_pay_type_alipay;
        } else if (group.getCode() == McashierPayTypeGroup.CASH.getCode()) {
            return R.color.payrefund_pay_type_cash;
        } else if (group.getCode() == McashierPayTypeGroup.QR_CODE.getCode()) {
            return R.color.payrefund_pay_type_alipay;
        } else if (group.getCode() == McashierPayTypeGroup.BANK_CARK.getCode()) {
            return R.color.payrefund_pay_type_bank;
        } else if (group.getCode() == McashierPayTypeGroup.SCAN.getCode()) {
            return R.color.payrefund_pay_type_scan;
        } else if (group.getCode() == McashierPayTypeGroup.QR_CODE_MARK.getCode()) {
            return R.color.payrefund_pay_type_qrcode_mark;
        }
        // other groups cycle through the generic palette by their position in the list
        List<McashierPayTypeGroup> list = PayTypeHelper.getInstance().getPayTypeGroups();
        for (int i = 0; i < list.size(); i++) {
            if (group.getCode() == list.get(i).getCode()) {
                // For example, a group at index 5 gets payTypeColors[5 % 4], the second color;
                // index 3 gets the fourth.
                return payTypeColors[i % payTypeColors.length];
            }
        }
        // A group missing from that list gets the first palette color.
        return payTypeColors[0];
    }

    /**
     * Used whenever the cache is missing, empty or unparseable, and by cacheGroups in place of an
     * empty list.
     */
    public abstract List<McashierPayTypeGroup> getDefaultGroups();

    /**
     * Applied to every list getPayTypeGroups returns, cached or default.
     */
    public abstract List<McashierPayTypeGroup> normalizeGroups(List<McashierPayTypeGroup> groups);

    /**
     * Does nothing here; a subclass may override it.
     */
    public void onReset() {

    }
}
