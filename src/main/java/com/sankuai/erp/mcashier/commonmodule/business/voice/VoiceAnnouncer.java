/*
 * Turns payment and refund outcomes into audible announcements according to a saved integer mode.
 * The singleton reads that mode from a SharedPreferences file named after PassportManager's
 * getPoiId, and saveVoiceType updates both the cached field and the file. announcePay and
 * announceRefund choose by mode between a spoken sentence built from string resources, with or
 * without amount and pay-type name, a ding sound, or silence. The two failure methods speak a
 * fixed string unless the mode is 1. Sounds and speech are queued at priority 2 as
 * LoudMediaPlayAction or LoudKDXFPlayAction jobs, which raise the volume while they play.
 */
package com.sankuai.erp.mcashier.commonmodule.business.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class VoiceAnnouncer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once by getInstance; because the constructor reads the poi id only then, the
     * preference file stays tied to the id current at first use.
     */
    private static VoiceAnnouncer instance;
    private static final String TAG = VoiceAnnouncer.class.getName();
    /**
     * Preference file name, e.g. poi id 123 gives "123_setting".
     */
    private String prefsName;
    private SharedPreferences preferences;
    /**
     * Cached mode: 4 speaks pay type and amount, 3 speaks pay type only, 2 plays the ding, any
     * other value keeps success announcements silent, and only 1 also silences failures.
     */
    private Integer voiceType;

    public VoiceAnnouncer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64d579271430642d650d72f4e5ce46ae", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64d579271430642d650d72f4e5ce46ae", new Class[0], Void.TYPE);
            return;
        }
        this.prefsName = PassportManager.getInstance().getPoiId() + "_setting";
        this.preferences = ResourceUtils.getContext().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        // With no saved mode, 4 is used, so the full sentence with the amount is spoken.
        this.voiceType = Integer.valueOf(this.preferences.getInt("payrefund_not_static_qucode_receive_remind", 4));
        LogUtils2.info(TAG, "voiceType=" + this.voiceType);
    }

    public static VoiceAnnouncer getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d2b521591c627290c613aafd916d6b72", 4611686018427387904L, new Class[0], VoiceAnnouncer.class)) {
            return (VoiceAnnouncer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d2b521591c627290c613aafd916d6b72", new Class[0], VoiceAnnouncer.class);
        }
        if (instance == null) {
            // The outer null test skips locking once built; the inner one stops two threads that
            // both saw null from each building an instance.
            synchronized (VoiceAnnouncer.class) {
                if (instance == null) {
                    instance = new VoiceAnnouncer();
                }
            }
        }
        return instance;
    }

    public synchronized void saveVoiceType(Integer type) {
        if (!PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "e5387206d99145a0fdb9b5b56f380f4c", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            LogUtils2.info(TAG, "saveVoiceType() called with: type = [" + type + "]");
            // A null type is ignored, leaving both the cached mode and the stored preference as
            // they were.
            if (type == null) {
                return;
            }
            this.voiceType = type;
            // The field is set before the asynchronous apply, so later announcements use the new
            // mode at once.
            this.preferences.edit().putInt("payrefund_not_static_qucode_receive_remind", type.intValue()).apply();
        } else {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "e5387206d99145a0fdb9b5b56f380f4c", new Class[]{Integer.class}, Void.TYPE);
        }
    }

    public void announcePayFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35e08cd995b7099cb64d0aedf733171f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35e08cd995b7099cb64d0aedf733171f", new Class[0], Void.TYPE);
        } else if (this.voiceType.intValue() != 1) {
            playText(ResourceUtils.getString(R.string.common_voice_pay_fail, new Object[0]));
        }
    }

    public void announceRefundFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc3d64c55cf79a7a51a6cfa6aaea8991", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc3d64c55cf79a7a51a6cfa6aaea8991", new Class[0], Void.TYPE);
        } else if (this.voiceType.intValue() != 1) {
            playText(ResourceUtils.getString(R.string.common_voice_refund_fail, new Object[0]));
        }
    }

    /**
     * Synchronized like saveVoiceType and announceRefund, so a mode change cannot slip between
     * this method's mode checks.
     */
    public synchronized void announcePay(McashierPayTypeGroup mcashierPayTypeGroup, String amount) {
        if (PatchProxy.isSupport(new Object[]{mcashierPayTypeGroup, amount}, this, changeQuickRedirect, false, "be0331f3edc874e03f9a7a3ea318fc30", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mcashierPayTypeGroup, amount}, this, changeQuickRedirect, false, "be0331f3edc874e03f9a7a3ea318fc30", new Class[]{McashierPayTypeGroup.class, String.class}, Void.TYPE);
        } else {
            LogUtils2.info(TAG, "pay() called with: type = [" + mcashierPayTypeGroup + "], amount = [" + amount + "]");
            // Empty or zero amounts, and pay types that shouldSkipPayType rejects, end the call
            // before the mode is looked at; e.g. "0.00" is silent while "0.01" is announced.
            if (!isAmountEmpty(amount) && !shouldSkipPayType(mcashierPayTypeGroup)) {
                if (this.voiceType.intValue() == 4) {
                    // Example: mode 4, WECHAT and "12.50" format
                    // common_voice_pay_success_with_amount with the common_weixin text and
                    // "12.50".
                    playText(ResourceUtils.getString(R.string.common_voice_pay_success_with_amount, getPayTypeName(mcashierPayTypeGroup), amount));
                } else if (this.voiceType.intValue() == 3) {
                    playText(ResourceUtils.getString(R.string.common_voice_pay_success, getPayTypeName(mcashierPayTypeGroup)));
                } else if (this.voiceType.intValue() == 2) {
                    playSound(Integer.valueOf(R.raw.ding_pay_sound));
                } else {
                    this.voiceType.intValue();
                }
            }
        }
    }

    private boolean isAmountEmpty(String amount) {
        // Plain string comparison: only null, "", "0", "0.0" and "0.00" count as empty, so "0.000"
        // or "00" are still announced.
        return (PatchProxy.isSupport(new Object[]{amount}, this, changeQuickRedirect, false, "c3f535e67c30b0273b71a9ac36afce6c", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{amount}, this, changeQuickRedirect, false, "c3f535e67c30b0273b71a9ac36afce6c", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : TextUtils.isEmpty(amount) || "0".equals(amount) || "0.0".equals(amount) || "0.00".equals(amount);
    }

    private boolean shouldSkipPayType(McashierPayTypeGroup mcashierPayTypeGroup) {
        if (PatchProxy.isSupport(new Object[]{mcashierPayTypeGroup}, this, changeQuickRedirect, false, "2921fc547ff01ec6244dc4040eb835a3", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mcashierPayTypeGroup}, this, changeQuickRedirect, false, "2921fc547ff01ec6244dc4040eb835a3", new Class[]{McashierPayTypeGroup.class}, Boolean.TYPE)).booleanValue();
        }
        // A null group is never skipped; getPayTypeName then gives it an empty name.
        if (mcashierPayTypeGroup == null) {
            return false;
        }
        int code = mcashierPayTypeGroup.getCode();
        // Skipping happens only when AppType.isPosApp is true; there SCAN, ALIPAY, WECHAT and
        // BANK_CARK payments are silent, while CASH and other groups are still announced.
        return AppType.isPosApp() && (code == McashierPayTypeGroup.SCAN.getCode() || code == McashierPayTypeGroup.ALIPAY.getCode() || code == McashierPayTypeGroup.WECHAT.getCode() || code == McashierPayTypeGroup.BANK_CARK.getCode());
    }

    public synchronized void announceRefund(McashierPayTypeGroup mcashierPayTypeGroup, String amount) {
        if (PatchProxy.isSupport(new Object[]{mcashierPayTypeGroup, amount}, this, changeQuickRedirect, false, "b3a37e9413b05f0ad9865bf36d0a318b", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mcashierPayTypeGroup, amount}, this, changeQuickRedirect, false, "b3a37e9413b05f0ad9865bf36d0a318b", new Class[]{McashierPayTypeGroup.class, String.class}, Void.TYPE);
        } else if (this.voiceType.intValue() == 4) {
            playText(ResourceUtils.getString(R.string.common_voice_refund_success_with_amount, getPayTypeName(mcashierPayTypeGroup), amount));
        } else if (this.voiceType.intValue() == 3) {
            playText(ResourceUtils.getString(R.string.common_voice_refund_success, getPayTypeName(mcashierPayTypeGroup)));
        } else if (this.voiceType.intValue() == 2) {
            playSound(Integer.valueOf(R.raw.ding_pay_sound));
        } else {
            this.voiceType.intValue();
        }
    }

    private String getPayTypeName(McashierPayTypeGroup mcashierPayTypeGroup) {
        if (PatchProxy.isSupport(new Object[]{mcashierPayTypeGroup}, this, changeQuickRedirect, false, "40a06b797cd6f96477aa80c9dc7a34d4", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mcashierPayTypeGroup}, this, changeQuickRedirect, false, "40a06b797cd6f96477aa80c9dc7a34d4", new Class[]{McashierPayTypeGroup.class}, String.class);
        }
        // Null and unmatched groups give "", so the formatted sentence then has an empty pay-type
        // name.
        if (mcashierPayTypeGroup == null) {
            return "";
        }
        // Groups are matched by getCode, not by identity, so any group with a matching code gets
        // that name.
        if (McashierPayTypeGroup.WECHAT.getCode() == mcashierPayTypeGroup.getCode()) {
            return ResourceUtils.getString(R.string.common_weixin, new Object[0]);
        }
        if (McashierPayTypeGroup.ALIPAY.getCode() == mcashierPayTypeGroup.getCode()) {
            return ResourceUtils.getString(R.string.common_zhifubao, new Object[0]);
        }
        if (McashierPayTypeGroup.CASH.getCode() == mcashierPayTypeGroup.getCode()) {
            return ResourceUtils.getString(R.string.common_money, new Object[0]);
        }
        if (McashierPayTypeGroup.BANK_CARK.getCode() == mcashierPayTypeGroup.getCode()) {
            return ResourceUtils.getString(R.string.common_bank, new Object[0]);
        }
        if (McashierPayTypeGroup.SCAN.getCode() == mcashierPayTypeGroup.getCode()) {
            return ResourceUtils.getString(R.string.common_scan, new Object[0]);
        }
        if (McashierPayTypeGroup.QR_CODE.getCode() == mcashierPayTypeGroup.getCode()) {
            return ResourceUtils.getString(R.string.common_qrcode, new Object[0]);
        }
        // QR_CODE_MARK shares the common_qrcode name with QR_CODE.
        if (McashierPayTypeGroup.QR_CODE_MARK.getCode() == mcashierPayTypeGroup.getCode()) {
            return ResourceUtils.getString(R.string.common_qrcode, new Object[0]);
        }
        if (McashierPayTypeGroup.GROUP_PURCHASE.getCode() == mcashierPayTypeGroup.getCode()) {
            return ResourceUtils.getString(R.string.common_group, new Object[0]);
        }
        return "";
    }

    private void playSound(Integer rawResId) {
        if (PatchProxy.isSupport(new Object[]{rawResId}, this, changeQuickRedirect, false, "389671bbd14feb9d71360a71db906f0d", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rawResId}, this, changeQuickRedirect, false, "389671bbd14feb9d71360a71db906f0d", new Class[]{Integer.class}, Void.TYPE);
        } else {
            // Queued at priority 2 with ResourceUtils' context; LoudMediaPlayAction raises the
            // volume only while the sound plays.
            new LoudMediaPlayAction(rawResId.intValue()).setPriority(2).enqueue(ResourceUtils.getContext());
        }
    }

    private void playText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "f69c3de4d545aedc9d4aacd8d8e0c6c3", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "f69c3de4d545aedc9d4aacd8d8e0c6c3", new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(text)) {
        } else {
            // Speech is queued at the same priority 2 as the ding sound.
            new LoudKDXFPlayAction(text).setPriority(2).enqueue(ResourceUtils.getContext());
        }
    }
}
