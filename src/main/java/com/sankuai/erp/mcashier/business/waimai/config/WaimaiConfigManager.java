/*
 * Stores an accept mode and two binding flags in the private SharedPreferences file "sp_waimai",
 * keeping a separate set of values for each POI id. One shared instance is created lazily by
 * getInstance. Its constructor opens the file through the context from ResourceUtils, so that
 * context must exist before the first call. Every getter and setter builds its key through getKey,
 * which reads the current POI id at call time, so a change of login changes which values are read
 * and written. Each method first asks PatchProxy whether a patch replaces it and, if so, returns
 * the patch's result instead of running its own body.
 */
package com.sankuai.erp.mcashier.business.waimai.config;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class WaimaiConfigManager {
    /**
     * Hook that PatchProxy consults in every method below; while no patch is installed, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazily created shared instance, set only inside getInstance's synchronized block.
     */
    private static WaimaiConfigManager instance;
    /**
     * Opened once in the constructor and reused for every read and write.
     */
    private SharedPreferences preferences;

    static {
        // Even the static initializer can be replaced by a patch, in which case instance is not
        // reset here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "44b2f294eb5f579dbba3a4068ab4ddab", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "44b2f294eb5f579dbba3a4068ab4ddab", new Class[0], Void.TYPE);
        } else {
            instance = null;
        }
    }

    public static WaimaiConfigManager getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2730a8892f6481fa28ec6a715833efdd", 4611686018427387904L, new Class[0], WaimaiConfigManager.class)) {
            return (WaimaiConfigManager)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2730a8892f6481fa28ec6a715833efdd", new Class[0], WaimaiConfigManager.class);
        } else {
            // The first check skips the lock once the instance exists, and the second check inside
            // the lock stops two racing threads from both constructing one.
            if (instance == null) {
                synchronized (WaimaiConfigManager.class) {
                    if (instance == null) {
                        instance = new WaimaiConfigManager();
                    }
                }
            }

            return instance;
        }
    }

    // Preference keys are scoped per logged-in store.
    private String getKey(String key) {
        // The POI id is read on every call rather than cached, so POI id 123 turns "accept_mode"
        // into "123_accept_mode", and the next login writes under its own prefix.
        return PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "1446300bd4c53177dd8f6b86e6a05e67", 4611686018427387904L, new Class[]{String.class}, String.class)?(String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "1446300bd4c53177dd8f6b86e6a05e67", new Class[]{String.class}, String.class):PassportManager.getInstance().getPoiId() + "_" + key;
    }

    public WaimaiConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5f2d353fd13000216a069454be0dab8", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5f2d353fd13000216a069454be0dab8", new Class[0], Void.TYPE);
        } else {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            this.preferences = ResourceUtils.getContext().getSharedPreferences("sp_waimai", 0);
        }
    }

    public int getAcceptMode() {
        // Returns 1 when nothing has been stored yet for the current POI id.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2d812aa34e8cfe550a1ddaa2618208a", 4611686018427387904L, new Class[0], Integer.TYPE)?((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2d812aa34e8cfe550a1ddaa2618208a", new Class[0], Integer.TYPE)).intValue():this.preferences.getInt(this.getKey("accept_mode"), 1);
    }

    public void setAcceptMode(int acceptMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(acceptMode)}, this, changeQuickRedirect, false, "21a9150a59c0a7a1ea26dfad1168050f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(acceptMode)}, this, changeQuickRedirect, false, "21a9150a59c0a7a1ea26dfad1168050f", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            LogUtils2.debug("WaimaiConfigManager", "setAcceptMode: " + acceptMode);
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a following getAcceptMode already sees the new value.
            this.preferences.edit().putInt(this.getKey("accept_mode"), acceptMode).apply();
        }
    }

    public boolean isPoiBindings() {
        // Defaults to false until setPoiBindings has stored a value for the current POI id.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1be92df3910707256f556fcf4c150343", 4611686018427387904L, new Class[0], Boolean.TYPE)?((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1be92df3910707256f556fcf4c150343", new Class[0], Boolean.TYPE)).booleanValue():this.preferences.getBoolean(this.getKey("poi_bindings"), false);
    }

    public void setPoiBindings(boolean poiBindings) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch arguments, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(poiBindings ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5d4a3ddfcfef007eb891f17d9d309f7e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(poiBindings ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5d4a3ddfcfef007eb891f17d9d309f7e", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            LogUtils2.debug("WaimaiConfigManager", "setPoiBindings: " + poiBindings);
            // Written under the current POI id's key, so other POI ids keep their own flag.
            this.preferences.edit().putBoolean(this.getKey("poi_bindings"), poiBindings).apply();
        }
    }

    public boolean isItemsBindings() {
        // Defaults to false when no value is stored for the current POI id.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "114c601ca11e4be7641f892749fd4452", 4611686018427387904L, new Class[0], Boolean.TYPE)?((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "114c601ca11e4be7641f892749fd4452", new Class[0], Boolean.TYPE)).booleanValue():this.preferences.getBoolean(this.getKey("items_bindings"), false);
    }

    public void setItemsBindings(boolean itemsBindings) {
        if (PatchProxy.isSupport(new Object[]{new Byte(itemsBindings ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8e657805066048e0cfccb16ac0ef131b", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(itemsBindings ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8e657805066048e0cfccb16ac0ef131b", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            LogUtils2.debug("WaimaiConfigManager", "setItemsBindings: " + itemsBindings);
            // Same asynchronous apply() as the other setters; the value is visible to
            // isItemsBindings right away.
            this.preferences.edit().putBoolean(this.getKey("items_bindings"), itemsBindings).apply();
        }
    }
}
