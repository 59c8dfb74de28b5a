/*
 * Keeps a single pickup number string under the key "pickup_no" in the preferences from
 * PreferenceHelper.getAlternatePreferences. Reads treat a missing key as an empty string, and an
 * empty value counts as having no pickup number, which is also what clearPickupNo writes.
 */
package com.sankuai.erp.mcashier.business.billing.utils;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

public class PickupNoStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained once in the constructor; every method below reads or writes it directly.
     */
    private SharedPreferences preferences;
    public PickupNoStore(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,"d6c5ae738e938467270cf0fa4dc84a0b",6917529027641081856L,new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,"d6c5ae738e938467270cf0fa4dc84a0b",new Class[0], Void.TYPE);
            return;
        }
        preferences = PreferenceHelper.getAlternatePreferences();
    }

    /**
     * True only for a non-empty stored value; a missing key and a value cleared to "" both give
     * false.
     */
    public boolean hasPickupNo(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,"fb985742940fb973530baf8c8fa5591a",4611686018427387904L,new Class[0], boolean.class)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,"fb985742940fb973530baf8c8fa5591a",new Class[0], boolean.class)).booleanValue();
        }
        String tempPickupNo = preferences.getString("pickup_no", "");
        return !StringUtils.isEmpty(tempPickupNo);
    }

    public String getPickupNo(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,"1020b9414638633bcc7b8463bbc32538",4611686018427387904L,new Class[0], String.class)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,"1020b9414638633bcc7b8463bbc32538",new Class[0], String.class);
        }
        // Returns "" rather than null when nothing is stored.
        return preferences.getString("pickup_no", "");
    }

    public void setPickupNo(String pickupNo){
        if(PatchProxy.isSupport(new Object[]{pickupNo}, this, changeQuickRedirect, false,"6fde7d332258f89e12c0202558002ccf",4611686018427387904L,new Class[] {String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{pickupNo}, this, changeQuickRedirect, false,"6fde7d332258f89e12c0202558002ccf",new Class[] {String.class}, Void.TYPE);
        }else {
            // apply() updates the in-memory value at once and writes to disk asynchronously, so an
            // immediate getPickupNo sees the new number; a null argument removes the key, which
            // then reads back as "".
            preferences.edit().putString("pickup_no", pickupNo).apply();
        }
    }

    public void clearPickupNo(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,"f225ad996743b34c79c17ab9394d413e",4611686018427387904L,new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,"f225ad996743b34c79c17ab9394d413e",new Class[0], Void.TYPE);
        }else {
            // Stores "" instead of removing the key; either state makes hasPickupNo false and
            // getPickupNo return "".
            preferences.edit().putString("pickup_no", "").apply();
        }
    }
}
