/*
 * Keeps the order type configuration for the process in one lazily created singleton: the full
 * list of config entries and the subset the user selected. setSelectedConfigs works out manual
 * mode from the selected values. If that differs from the flag stored in the "orderConfig"
 * SharedPreferences, it notifies the registered OrderConfigListener instances, and then it stores
 * the new flag. Readers get the selection as a de-duplicated value set or as a comma-joined
 * string. Most methods first offer the call to PatchProxy and skip their own body when it takes
 * the call.
 */
package com.sankuai.erp.mcashier.business.order;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderCommonConfigRetData;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 订单相关的类型数据管理器。管理所有及已选中的类型数据。
 */
public final class OrderConfigManager {
    /**
     * Redirect passed to each PatchProxy check below. When PatchProxy reports support, the call is
     * dispatched through it and the rest of the method does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once and then only cleared and refilled, never replaced, so a list returned by
     * getCommonConfigs keeps showing the current data.
     */
    private List<OrderCommonConfigRetData.NameValueBean> commonConfigs;

    /**
     * Source for isManualMode, getSelectedValues and getSelectedValuesText. Like commonConfigs, it
     * is refilled in place.
     */
    private List<OrderCommonConfigRetData.NameValueBean> selectedConfigs;
    private SharedPreferences preferences;

    /**
     * Plain ArrayList. setSelectedConfigs notifies its entries in the order they were added.
     */
    private List<OrderConfigListener> listeners;

    public OrderConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d56b3d09b69968154273e49e6accb2da", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d56b3d09b69968154273e49e6accb2da", new Class[0], Void.TYPE);
            return;
        }
        // The preferences file opened below holds the "isManualMerchant" flag that
        // setSelectedConfigs writes and isManualMerchant reads.
        listeners = new ArrayList<>();
        commonConfigs = new ArrayList<>();
        selectedConfigs = new ArrayList<>();
        preferences = ResourceUtils.getContext().getSharedPreferences("orderConfig", Context.MODE_PRIVATE);
    }

    private static OrderConfigManager instance = null;

    public static OrderConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c24c0d58474a09daf66b00d24021d376", 4611686018427387904L, new Class[0], OrderConfigManager.class)) {
            return (OrderConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c24c0d58474a09daf66b00d24021d376", new Class[0], OrderConfigManager.class);
        }
        // The instance is created on first use. The second null check inside the class lock means
        // callers that raced past the first check still get one instance.
        if (instance == null) {
            synchronized (OrderConfigManager.class) {
                if (instance == null) {
                    instance = new OrderConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置订单相关的类型数据。数据为空时清空列表。
     *
     * @param commonConfigs 订单相关的类型数据。
     */
    public synchronized void setCommonConfigs(List<OrderCommonConfigRetData.NameValueBean> commonConfigs) {
        if (PatchProxy.isSupport(new Object[]{commonConfigs}, this, changeQuickRedirect, false, "c2d7552cd5f40b2b9488b1a5f6f63344", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commonConfigs}, this, changeQuickRedirect, false, "c2d7552cd5f40b2b9488b1a5f6f63344", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Per the doc comment, empty input clears the list; existing entries are dropped rather
        // than kept.
        if (CollectionUtils.isAnyEmpty(commonConfigs)) {
            this.commonConfigs.clear();
            return;
        }
        // Copies the elements into the existing list, so later edits to the caller's list do not
        // change the stored configs.
        this.commonConfigs.clear();
        this.commonConfigs.addAll(commonConfigs);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public synchronized List<OrderCommonConfigRetData.NameValueBean> getCommonConfigs() {
        return commonConfigs;
    }

    /**
     * 设置已选择的订单类型。
     */
    public synchronized void setSelectedConfigs(List<OrderCommonConfigRetData.NameValueBean> selectedConfigs) {
        if (PatchProxy.isSupport(new Object[]{selectedConfigs}, this, changeQuickRedirect, false, "979161029a20e1bfdc61a6316fb8cf4d", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedConfigs}, this, changeQuickRedirect, false, "979161029a20e1bfdc61a6316fb8cf4d", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Unlike setCommonConfigs there is no empty check. An empty list clears the selection. A
        // null list makes addAll throw NullPointerException after the old selection is already
        // cleared.
        this.selectedConfigs.clear();
        this.selectedConfigs.addAll(selectedConfigs);
        // isManualMerchant still returns the flag saved by the previous call, so the XOR asks
        // whether the mode just changed. Example: the stored flag is false and the new values are
        // {2}, so isManualMode is true and listeners get true; then true is stored. The save has
        // to come after this check, or the two sides would always match. In a non-common app both
        // sides are true, so no listener is notified.
        if (isManualMode() ^ isManualMerchant()) {
            for (OrderConfigListener listener : listeners) {
                listener.onManualModeChanged(isManualMode());
            }
        }
        // 保存当前选中类型对应的手工模式状态
        preferences.edit().putBoolean("isManualMerchant", isManualMode()).apply();
    }

    /**
     * Returns the internal list itself. Its contents change on each setSelectedConfigs or clear
     * call.
     */
    public synchronized List<OrderCommonConfigRetData.NameValueBean> getSelectedConfigs() {
        return selectedConfigs;
    }

    /**
     * In a non-common app this is true without reading preferences. Otherwise it is the last
     * stored flag, or false if none was ever written.
     */
    public boolean isManualMerchant() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1dae734533ebf4953436541b724a827", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1dae734533ebf4953436541b724a827", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !AppType.isCommon() || preferences.getBoolean("isManualMerchant", false);
    }

    public boolean isManualMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c884d476019afcf2b5170c5fab47b201", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c884d476019afcf2b5170c5fab47b201", new Class[0], Boolean.TYPE)).booleanValue();
        }
        Set<Integer> values = getSelectedValues();
        // Manual mode holds when the values are exactly {2}, or when they include both 2 and 4. So
        // {2}, {2,4} and {2,4,7} give true, while {2,3}, {4} and the empty set give false.
        boolean mode = (values.size() == 1 && values.contains(2)) ||

                values.contains(2) && values.contains(4);
        // A non-common app is always in manual mode, whatever is selected.
        return !AppType.isCommon() || mode;
    }

    /**
     * @return 已选中的类型值
     */
    public Set<Integer> getSelectedValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a7382da8399b6c07481c870b7437a2c", 4611686018427387904L, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a7382da8399b6c07481c870b7437a2c", new Class[0], Set.class);
        }
        // Builds a new set on each call, so editing it does not touch the selection. Duplicate
        // values collapse, for example 2,2,4 becomes {2,4}.
        Set<Integer> sets = new HashSet<>();
        for (OrderCommonConfigRetData.NameValueBean bean : selectedConfigs) {
            sets.add(bean.getValue());
        }
        return sets;
    }

    /**
     * No duplicate check; a listener leaves through removeListener, or all of them through clear().
     */
    public void addListener(OrderConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "c6d1a0e10186541efa55dff3a144f18e", 4611686018427387904L, new Class[]{OrderConfigListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "c6d1a0e10186541efa55dff3a144f18e", new Class[]{OrderConfigListener.class}, Void.TYPE);
            return;
        }
        // A listener added twice is notified twice for each mode change.
        listeners.add(listener);
    }

    public void removeListener(OrderConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "5b0e6d1c8a3f4e27b9d2c1a0f6e8d347", 4611686018427387904L, new Class[]{OrderConfigListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "5b0e6d1c8a3f4e27b9d2c1a0f6e8d347", new Class[]{OrderConfigListener.class}, Void.TYPE);
            return;
        }
        // List.remove drops only the first matching entry, so a listener added twice needs two
        // calls to remove.
        listeners.remove(listener);
    }

    /**
     * 获取选中订单类型值，以','分隔
     *
     * @return 返回选中订单类型值，以','分隔
     */
    public String getSelectedValuesText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "029812a9deae0997deff5074651f285f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "029812a9deae0997deff5074651f285f", new Class[0], String.class);
        }
        // An empty selection gives an empty string instead of a built one.
        if (ListUtils.isListEmpty(selectedConfigs)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (OrderCommonConfigRetData.NameValueBean bean : selectedConfigs) {
            // The comma goes in only once the builder has content, so values are separated but not
            // led by a comma. Unlike getSelectedValues, duplicates and list order are kept, for
            // example 4,2,4 gives "4,2,4".
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(bean.getValue());
        }
        return builder.toString();
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e961f1f00f3730b2803765ce1aaa44c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e961f1f00f3730b2803765ce1aaa44c0", new Class[0], Void.TYPE);
            return;
        }
        // The stored "isManualMerchant" flag is not touched, so the next isManualMerchant call in
        // a common app still returns the last saved mode.
        commonConfigs.clear();
        selectedConfigs.clear();
        listeners.clear();
    }
}
