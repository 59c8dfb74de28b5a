/*
 * Keeps the cashier settings (rounding, payment voice, receipt printing, entry switches and the
 * preferred payment type) in a per-account private SharedPreferences file and turns stored codes
 * back into values and display strings. saveSettingConfig writes a whole SettingConfigDto in one
 * batch and forwards the coupon-receipt choice and voice type to other modules; saveDefaultPayType
 * updates only the preferred-payment keys. The getters read the same keys, and their defaults
 * match the fallbacks used when saving, so unsaved and null-filled settings read the same. The
 * description methods prefer values from a passed SettingConfigDto and fall back to the stored
 * values when it is null.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.SwitcherBean;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.setting.bean.PrintConfigDto;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.component.tuan.TuanSelectionListener;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.component.router.api.Router;

/**
 * 设置信息保存处
 */
public final class SettingConfigStore {
    /**
     * Checked at the start of every method here: when PatchProxy.isSupport reports a replacement
     * registered on this field, the call is handed to PatchProxy.accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set on the first getInstance call that sees null and reused afterwards.
     */
    private static SettingConfigStore instance;
    /**
     * Private preferences file whose name is the business account id followed by "_setting", so
     * each account keeps its own settings file.
     */
    private SharedPreferences preferences;

    public SettingConfigStore() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a38975be6be22c4d843e440492f25f11", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a38975be6be22c4d843e440492f25f11", new Class[0], Void.TYPE);
            return;
        }
        // The account id is read once here, so this instance keeps using the file of the account
        // that was current when it was created.
        String prefName = AccountDelegate.getInstance().getBizAccountId() + "_setting";
        preferences = ResourceUtils.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static SettingConfigStore getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "066815b0c067f054959a7294a5a2bb3b", 4611686018427387904L, new Class[0], SettingConfigStore.class)) {
            return (SettingConfigStore) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "066815b0c067f054959a7294a5a2bb3b", new Class[0], SettingConfigStore.class);
        }
        // The instance is created lazily. Because the cached object keeps the file chosen at
        // construction, later account changes do not move it to another file.
        if (instance == null) {
            synchronized (SettingConfigStore.class) {
                instance = new SettingConfigStore();
            }
        }
        return instance;
    }

    /**
     * 保存基本设置信息
     */
    public void saveSettingConfig(SettingConfigDto settingConfigDto) {
        if (PatchProxy.isSupport(new Object[]{settingConfigDto}, this, patchRedirect, false, "c6885e2f911b0df6c1a37760b4f2b6cb", 4611686018427387904L, new Class[]{SettingConfigDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{settingConfigDto}, this, patchRedirect, false, "c6885e2f911b0df6c1a37760b4f2b6cb", new Class[]{SettingConfigDto.class}, Void.TYPE);
            return;
        }
        // A null DTO returns before anything is written, so stored values and the downstream
        // listeners stay as they were.
        if (settingConfigDto == null) {
            return;
        }
        PrintConfigDto printConfigDto = settingConfigDto.getPrintConfig();
        // All keys go through one editor and a single apply(), which is the asynchronous
        // SharedPreferences commit, so readers in this process see the new values at once. With a
        // null print config every print key falls back to 1, except the kitchen key, which falls
        // back to 2. Entry and remind flags of 0 are stored as 2: for example, getShowTableEntry()
        // 0 stores 2, and 1 stores 1. These fallbacks match the getter defaults below.
        preferences.edit()
                .putInt("oddment_type", settingConfigDto.getOddmentType())
                .putInt("payed_voice", settingConfigDto.getPayedVoice())
                .putInt("open_time", settingConfigDto.getOpenTime())
                .putInt("close_time", settingConfigDto.getCloseTime())
                .putInt("print_payed_receipt", printConfigDto == null ? 1 : printConfigDto.getPayedReceipt())
                .putInt("print_kitchen_receipt", printConfigDto == null ? 2 : printConfigDto.getKitchenReceipt())
                .putInt("print_refunded_receipt", printConfigDto == null ? 1 : printConfigDto.getRefundedReceipt())
                .putInt("print_ordered_receipt", printConfigDto == null ? 1 : printConfigDto.getOrderedReceipt())
                .putInt("print_coupon_receipt", printConfigDto == null ? 1 : printConfigDto.getCouponReceipt())
                .putInt("qrcode_payed_receipt", printConfigDto == null ? 1 : printConfigDto.getQrCodePayedReceipt())
                .putInt("qrcode_refunded_receipt", printConfigDto == null ? 1 : printConfigDto.getQrCodeRefundedReceipt())
                .putInt("show_coupon", settingConfigDto.getShowCouponEntry() == 0 ? 2 : settingConfigDto.getShowCouponEntry())
                .putInt("show_table", settingConfigDto.getShowTableEntry() == 0 ? 2 : settingConfigDto.getShowTableEntry())
                .putInt("show_diancan", settingConfigDto.getShowDiancanEntry() == 0 ? 2 : settingConfigDto.getShowDiancanEntry())
                .putInt("show_waimai", settingConfigDto.getShowWaimaiEntry() == 0 ? 2 : settingConfigDto.getShowWaimaiEntry())
                .putInt("qrcode_payed_remind", settingConfigDto.getQrCodePayedRemind() == 0 ? 2 : settingConfigDto.getQrCodePayedRemind())
                .putInt("often_default_pay_type", settingConfigDto.getDefaultPayType())
                .putInt("often_default_pay_type_entry", settingConfigDto.getDefaultPayTypeEntry())
                .putInt("quick_scan_switch", settingConfigDto.getSpeedPayEntry())
                .apply();

        //团购优惠券
        TuanSelectionListener tuanSelectionListener = (TuanSelectionListener) Router.getService(TuanSelectionListener.class, "module_tuan");
        // The group-buy module is looked up through the router under "module_tuan" and may be
        // absent. When present, it receives the same coupon-receipt value that was just stored, or
        // 1 when the print config is null.
        if (tuanSelectionListener != null) {
            tuanSelectionListener.onSelected(printConfigDto != null ? printConfigDto.getCouponReceipt() : 1);
        }
        if (settingConfigDto != null) {
            // The voice type for non-QR payments is kept by VoiceAnnouncer rather than in this
            // preferences file.
            VoiceAnnouncer.getInstance().saveVoiceType(settingConfigDto.getNotQrCodeVoice());
        }
    }

    /**
     * 常用支付方式提交成功后保存；code 为 null 时只保存开关
     */
    public void saveDefaultPayType(Integer defaultPayType, int defaultPayTypeEntry) {
        if (PatchProxy.isSupport(new Object[]{defaultPayType, new Integer(defaultPayTypeEntry)}, this, patchRedirect, false, "453a94b32182a95289c711b34d253743", 4611686018427387904L, new Class[]{Integer.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{defaultPayType, new Integer(defaultPayTypeEntry)}, this, patchRedirect, false, "453a94b32182a95289c711b34d253743", new Class[]{Integer.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The entry switch is always written, while the type code is written only when given. So
        // saveDefaultPayType(null, 2) turns the entry on and keeps the previously stored type
        // code.
        SharedPreferences.Editor editor = preferences.edit().putInt("often_default_pay_type_entry", defaultPayTypeEntry);
        if (defaultPayType != null) {
            editor.putInt("often_default_pay_type", defaultPayType);
        }
        editor.apply();
    }

    public McashierPayTypeGroup getDefaultPayTypeGroup() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9287470185ae03e47f837b64bfa66bf8", 4611686018427387904L, new Class[0], McashierPayTypeGroup.class)) {
            return (McashierPayTypeGroup) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9287470185ae03e47f837b64bfa66bf8", new Class[0], McashierPayTypeGroup.class);
        }
        // A missing key reads as 0, and 0 means no preferred group has been saved, so null is
        // returned without a lookup.
        int defaultPayTypeGroupCode = preferences.getInt("often_default_pay_type", 0);
        if (defaultPayTypeGroupCode == 0) {
            return null;
        }
        // On the POS app the generic SCAN group is narrowed to a concrete scan group kept in the
        // alternate preferences under OFTEN_POS_SCAN_TYPE, defaulting to WECHAT. Other codes, and
        // SCAN on other app types, are looked up unchanged.
        if (defaultPayTypeGroupCode == McashierPayTypeGroup.SCAN.getCode() && AppType.isPosApp()) {
            defaultPayTypeGroupCode = PreferenceHelper.getAlternatePreferences().getInt("OFTEN_POS_SCAN_TYPE", McashierPayTypeGroup.WECHAT.getCode());
        }
        // The result comes from PayTypeHelper's lookup of the code.
        return PayTypeHelper.getInstance().findGroupByCode(defaultPayTypeGroupCode);
    }

    public boolean isDefaultPayTypeEntry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9e08093b6bfdc067f1816501647b6684", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9e08093b6bfdc067f1816501647b6684", new Class[0], Boolean.TYPE);
        } else {
            // Stored switches use 2 for on, so a missing key (default 1) and any value other than
            // 2 read as off.
            return preferences.getInt("often_default_pay_type_entry", 1) == 2;
        }
    }

    public boolean isQuickScanEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7c2bb52d4368ef7c14b2fc02708f7e85", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7c2bb52d4368ef7c14b2fc02708f7e85", new Class[0], Boolean.TYPE);
        } else {
            // Same 2-means-on convention as the default pay type entry; the key is written by
            // saveSettingConfig from getSpeedPayEntry().
            return preferences.getInt("quick_scan_switch", 1) == 2;
        }
    }

    public int getOddmentType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "571e4a494d3afeb8204dab0452d7c092", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "571e4a494d3afeb8204dab0452d7c092", new Class[0], Integer.TYPE);
        } else {
            // Rounding type code, defaulting to 1, which getOddmentDescription shows as the
            // "close" string.
            return preferences.getInt("oddment_type", 1);
        }
    }

    public String getOddmentDescription(SettingConfigDto configDto) {
        if (PatchProxy.isSupport(new Object[]{configDto}, this, patchRedirect, false, "7d94d4b8c30a5fd1967e43c09f977880", 4611686018427387904L, new Class[]{SettingConfigDto.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{configDto}, this, patchRedirect, false, "7d94d4b8c30a5fd1967e43c09f977880", new Class[]{SettingConfigDto.class}, String.class);
        }
        // A passed DTO lets the screen describe unsaved values; with null the stored code is used.
        int oddmentType = configDto != null ? configDto.getOddmentType() : getOddmentType();
        // Codes 2, 3 and 4 map to their own rounding labels. Any other code, including the default
        // 1 and 0, shows the "close" string.
        if (oddmentType == 2) {
            return ResourceUtils.getString(R.string.business_billing_oddment_cent);
        } else if (oddmentType == 3) {
            return ResourceUtils.getString(R.string.business_billing_oddment_10cent);
        } else if (oddmentType == 4) {
            return ResourceUtils.getString(R.string.business_billing_oddment_round);
        } else {
            return ResourceUtils.getString(R.string.business_close);
        }
    }

    public int getQrCodePayedReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3e1452fa66666ca13b6358de7b034d77", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3e1452fa66666ca13b6358de7b034d77", new Class[0], Integer.TYPE);
        } else {
            // Defaults to 1, the same value saveSettingConfig stores when the print config is
            // null.
            return preferences.getInt("qrcode_payed_receipt", 1);
        }
    }

    public int getQrCodeRefundedReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ec398d2d059b533cb6224e241f142808", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ec398d2d059b533cb6224e241f142808", new Class[0], Integer.TYPE);
        } else {
            // Defaults to 1, the same as the save fallback for a null print config.
            return preferences.getInt("qrcode_refunded_receipt", 1);
        }
    }

    public int getQrCodePayedRemind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "614d7add3254402b6b92c5b021c8e2d1", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "614d7add3254402b6b92c5b021c8e2d1", new Class[0], Integer.TYPE);
        } else {
            // Defaults to 2, matching the save step that stores 2 when the DTO reports 0.
            return preferences.getInt("qrcode_payed_remind", 2);
        }
    }

    public int getPayedVoice() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b581e6ec2ae9bf66088738ed0015b2ca", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b581e6ec2ae9bf66088738ed0015b2ca", new Class[0], Integer.TYPE);
        } else {
            // Voice option code, defaulting to 1, which getPayedVoiceDescription shows as the
            // "close" string.
            return preferences.getInt("payed_voice", 1);
        }
    }

    public String getPayedVoiceDescription(SettingConfigDto configDto) {
        if (PatchProxy.isSupport(new Object[]{configDto}, this, patchRedirect, false, "7123e1ffe70df06de8c118e665fb345e", 4611686018427387904L, new Class[]{SettingConfigDto.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{configDto}, this, patchRedirect, false, "7123e1ffe70df06de8c118e665fb345e", new Class[]{SettingConfigDto.class}, String.class);
        }
        // Uses the DTO's value when a DTO is passed, otherwise the stored option; 2, 3 and 4 have
        // labels and every other code reads as closed.
        int payedVoiceOption = configDto != null ? configDto.getPayedVoice() : getPayedVoice();
        if (payedVoiceOption == 2) {
            return ResourceUtils.getString(R.string.business_cashier_gudding);
        } else if (payedVoiceOption == 3) {
            return ResourceUtils.getString(R.string.business_billing_voice_cashier);
        } else if (payedVoiceOption == 4) {
            return ResourceUtils.getString(R.string.business_billing_voice_cashier_money);
        } else {
            return ResourceUtils.getString(R.string.business_close);
        }
    }

    public int getPrintPayedReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "43f23ae04a3b0ee7733a6329ff8d7e45", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "43f23ae04a3b0ee7733a6329ff8d7e45", new Class[0], Integer.TYPE);
        } else {
            // Receipt switches use 2 for printing, and this key defaults to 1, so a store with no
            // saved value reports it as not printed.
            return preferences.getInt("print_payed_receipt", 1);
        }
    }

    public int getPrintKitchenReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "79ed31c95e49eaac1c1fcc26e1c19a01", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "79ed31c95e49eaac1c1fcc26e1c19a01", new Class[0], Integer.TYPE);
        } else {
            // The kitchen receipt is the one print setting that defaults to 2, matching its
            // null-print-config fallback in saveSettingConfig.
            return preferences.getInt("print_kitchen_receipt", 2);
        }
    }

    public int getPrintRefundedReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e019d243aca16ccdc08df32f69896c3d", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e019d243aca16ccdc08df32f69896c3d", new Class[0], Integer.TYPE);
        } else {
            // Defaults to 1, the same as the save fallback.
            return preferences.getInt("print_refunded_receipt", 1);
        }
    }

    public int getPrintOrderedReceipt() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "43c4aaed32b4c2233850ffcda0d8fb47", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "43c4aaed32b4c2233850ffcda0d8fb47", new Class[0], Integer.TYPE);
        } else {
            // Defaults to 1, the same as the save fallback.
            return preferences.getInt("print_ordered_receipt", 1);
        }
    }

    public int getShowCouponEntry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4ab7c085db7f767596a8226e2fff7606", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4ab7c085db7f767596a8226e2fff7606", new Class[0], Integer.TYPE);
        } else {
            // Entry flags default to 2, the same value saved when the DTO reports 0, so a missing
            // key and a saved 0 read alike.
            return preferences.getInt("show_coupon", 2);
        }
    }

    public int getShowWaimaiEntry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "02f284bc98bfdaa4c5835430bd703cb2", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "02f284bc98bfdaa4c5835430bd703cb2", new Class[0], Integer.TYPE);
        } else {
            // Defaults to 2, like the other entry flags.
            return preferences.getInt("show_waimai", 2);
        }
    }

    public int getShowDiancanEntry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1e96d73029770283c7211c9b275d781f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1e96d73029770283c7211c9b275d781f", new Class[0], Integer.TYPE);
        } else {
            // Defaults to 2, like the other entry flags.
            return preferences.getInt("show_diancan", 2);
        }
    }

    public SwitcherBean buildSwitcherBean() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7cf8e570bc7815b22194167fed00cb1e", 4611686018427387904L, new Class[0], SwitcherBean.class)) {
            return (SwitcherBean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7cf8e570bc7815b22194167fed00cb1e", new Class[0], SwitcherBean.class);
        }
        // Copies the four stored entry flags as they are, each defaulting to 2 when unsaved, into
        // a new bean on every call.
        SwitcherBean bean = new SwitcherBean();
        bean.setShowCouponEntry(getShowCouponEntry());
        bean.setShowTableEntry(getShowTableEntry());
        bean.setShowDiancanEntry(getShowDiancanEntry());
        bean.setShowWaimaiEntry(getShowWaimaiEntry());
        return bean;
    }

    public int getShowTableEntry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b27fc0fa05be291b33a4cecea6970fa3", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b27fc0fa05be291b33a4cecea6970fa3", new Class[0], Integer.TYPE);
        } else {
            // Defaults to 2, like the other entry flags.
            return preferences.getInt("show_table", 2);
        }
    }

    public String getPrintReceiptTypesDescription(SettingConfigDto settingConfigDto) {
        if (PatchProxy.isSupport(new Object[]{settingConfigDto}, this, patchRedirect, false, "b82e8c9197d2494edec49fdad0cd736a", 4611686018427387904L, new Class[]{SettingConfigDto.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{settingConfigDto}, this, patchRedirect, false, "b82e8c9197d2494edec49fdad0cd736a", new Class[]{SettingConfigDto.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        // When a config is passed, its print config is read directly. If that print config is
        // null, the same fallbacks as saveSettingConfig apply. With null, the stored values are
        // used instead.
        PrintConfigDto printConfigDto = settingConfigDto != null ? settingConfigDto.getPrintConfig() : null;
        // Receipts are checked in a fixed order (payment, refund, order, kitchen), and each one
        // with value 2 appends its label.
        int payedReceipt = printConfigDto != null ? printConfigDto.getPayedReceipt() : settingConfigDto != null ? 1 : getPrintPayedReceipt();
        // Bit mask of the labels already appended: 1 for payment, 2 for refund, 4 for order and 8
        // for kitchen.
        int readed = 0;
        if (payedReceipt == 2) {
            sb.append(ResourceUtils.getString(R.string.business_billing_receive_money));
            readed |= 1;
        }
        int refundedReceipt = printConfigDto != null ? printConfigDto.getRefundedReceipt() : settingConfigDto != null ? 1 : getPrintRefundedReceipt();
        if (refundedReceipt == 2) {
            // A separator is added only when an earlier label was appended. The masks 1, 3 and 7
            // cover every earlier bit at each step, so no label starts with a separator.
            if ((readed & 1) != 0) {
                sb.append("、");
            }
            sb.append(ResourceUtils.getString(R.string.business_order_refund_apply));
            readed |= 2;
        }
        int orderedReceipt = printConfigDto != null ? printConfigDto.getOrderedReceipt() : settingConfigDto != null ? 1 : getPrintOrderedReceipt();
        if (orderedReceipt == 2) {
            if ((readed & 3) != 0) {
                sb.append("、");
            }
            sb.append(ResourceUtils.getString(R.string.business_ensure_order));
            readed |= 4;
        }
        int kitchenReceipt = printConfigDto != null ? printConfigDto.getKitchenReceipt() : settingConfigDto != null ? 2 : getPrintKitchenReceipt();
        // Example: payment 2, refund 1, order 1 and kitchen 2 give the payment label, then a
        // separator, then the kitchen label. A non-null DTO with a null print config gives only
        // the kitchen label, because only the kitchen fallback is 2.
        if (kitchenReceipt == 2) {
            if ((readed & 7) != 0) {
                sb.append("、");
            }
            sb.append(ResourceUtils.getString(R.string.business_kitchen));
            readed |= 8;
        }

        // When no bit is set, the result is just the "close" string. Coupon and QR-code receipts
        // are not part of this description.
        if ((readed & 0xf) == 0) {
            sb.append(ResourceUtils.getString(R.string.business_close));
        }
        return sb.toString();
    }

}
