/*
 * Stores an on/off switch and a delay choice in a private preferences file, and turns the choice
 * into display text and a delay in minutes. Each setter writes both keys together through
 * saveSettings, which clears the file first. So turning the switch on or off stores choice 0, and
 * picking a delay forces the switch on. Readers default to off and choice 0. getChoiceText and
 * getDelayMinutes both know choices 1, 2 and 3, and give the choice 1 result for anything else.
 */
package com.sankuai.erp.mcashier.commonmodule.business.provider.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public class AutoJumpSettings {
    private static final String PREF_CHOICE = "auto_jump_setting_choice";
    private static final String PREF_NAME = "auto_jump_setting";
    private static final String PREF_SWITCH = "auto_jump_setting_switch";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Opened in the constructor from the context returned by ResourceUtils.getContext, so an
     * instance can only be built once that context exists; every getter and setter goes through
     * it.
     */
    private SharedPreferences prefs;

    public AutoJumpSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1efe05afb74ae3a9c09f92e8c5b9eb0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1efe05afb74ae3a9c09f92e8c5b9eb0", new Class[0], Void.TYPE);
            return;
        }
        this.prefs = ResourceUtils.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isSwitchOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b54961deaea41952a21c8ac459a9f3d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b54961deaea41952a21c8ac459a9f3d", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reads false until a value has been saved.
        return this.prefs.getBoolean(PREF_SWITCH, false);
    }

    public void setSwitchOn(boolean isOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4a45b0dc1e4915f1d02c4f280fc26e67", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4a45b0dc1e4915f1d02c4f280fc26e67", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Also rewrites the choice as 0, so a delay picked earlier is lost; for example
            // setChoice(3) followed by setSwitchOn(true) leaves choice 0, and getDelayMinutes then
            // returns 1.
            saveSettings(isOn, 0);
        }
    }

    public int getChoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65f1dbf6547f0201a61c964ad1ee6dc2", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65f1dbf6547f0201a61c964ad1ee6dc2", new Class[0], Integer.TYPE)).intValue();
        }
        return this.prefs.getInt(PREF_CHOICE, 0);
    }

    public void setChoice(int choice) {
        if (PatchProxy.isSupport(new Object[]{new Integer(choice)}, this, changeQuickRedirect, false, "53594005e6f9b954190dac091ba38ac7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(choice)}, this, changeQuickRedirect, false, "53594005e6f9b954190dac091ba38ac7", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Picking a delay always stores the switch as on.
            saveSettings(true, choice);
        }
    }

    public String getChoiceText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f71ac018951fcc3684efa840da1c5422", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f71ac018951fcc3684efa840da1c5422", new Class[0], String.class);
        }
        // Choice 0, which is the default and the value setSwitchOn leaves, falls through to the
        // same "right now" text as choice 1.
        int choice = getChoice();
        if (choice == 1) {
            return ResourceUtils.getString(R.string.common_auto_jump_rightnow, new Object[0]);
        }
        if (choice == 2) {
            return ResourceUtils.getString(R.string.common_auto_jump_soon, new Object[0]);
        }
        if (choice == 3) {
            return ResourceUtils.getString(R.string.common_auto_jump_later, new Object[0]);
        }
        return ResourceUtils.getString(R.string.common_auto_jump_rightnow, new Object[0]);
    }

    public int getDelayMinutes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37e719c4970bde314a66a4e02f60828f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37e719c4970bde314a66a4e02f60828f", new Class[0], Integer.TYPE)).intValue();
        }
        // Maps choice 1 to 1 minute, 2 to 3 minutes and 3 to 5 minutes; 0 and any other value give
        // 1, matching the text fallback in getChoiceText.
        int choice = getChoice();
        if (choice == 1) {
            return 1;
        }
        if (choice == 2) {
            return 3;
        }
        if (choice == 3) {
            return 5;
        }
        return 1;
    }

    private void saveSettings(boolean isOn, int choice) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0), new Integer(choice)}, this, changeQuickRedirect, false, "bfb5ad10d5680bb4bc08e2d69941bc0d", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0), new Integer(choice)}, this, changeQuickRedirect, false, "bfb5ad10d5680bb4bc08e2d69941bc0d", new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        // Clearing first removes every key in the auto_jump_setting file, so only the two keys
        // written below remain after apply.
        editor.clear();
        editor.putBoolean(PREF_SWITCH, isOn);
        editor.putInt(PREF_CHOICE, choice);
        // apply updates the in-memory values at once, so a getter called right after sees them;
        // the disk write happens in the background and reports no errors.
        editor.apply();
    }
}
