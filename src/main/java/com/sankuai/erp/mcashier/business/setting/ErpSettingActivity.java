/*
 * Shows a settings screen as a vertical list of entries. Each entry has an icon, a title, a link
 * target, a tracking id and a group. Subclasses decide which entries appear by calling the add
 * methods from initSettingList. In onCreate the base class removes entries the user lacks
 * permission for, then binds what remains to a RecyclerView through MineSettingAdapter. The add
 * methods only append to the shared settingList, so the order of the calls sets the order on
 * screen. Each entry carries a group id and name: 1 for account and members, 2 for order and
 * cashier, 3 for device and 4 for others.
 */
package com.sankuai.erp.mcashier.business.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.bean.MineSettingFunctionUiModel;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.setting.adapter.MineSettingAdapter;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ErpSettingActivity extends BaseActivity {

    /**
     * Created when the object is built, so subclass code in initSettingList can append to it at
     * once; it is shared by every add method, by dealPermission and by the adapter.
     */
    protected List<MineSettingFunctionUiModel> settingList = new ArrayList<>();
    /**
     * Built only at the end of onCreate, so it is null if read before that.
     */
    protected MineSettingAdapter mineSettingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_mine_help_activity);
        setTitle(R.string.business_mine_setting);
        // The order here matters: the subclass must fill the list before dealPermission filters
        // it, and both must finish before the adapter is built, so that only permitted entries are
        // handed to it.
        initSettingList();
        dealPermission();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.setting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(ErpSettingActivity.this));
        // The page key and the page id string are passed to the adapter so it has them alongside
        // the list; onResume tracks the page under the same id string.
        String pageId = AppUtil.generatePageInfoKey(ErpSettingActivity.this);
        mineSettingAdapter = new MineSettingAdapter(this, settingList, recyclerView, pageId,
                "c_t512f6xz");
        recyclerView.setAdapter(mineSettingAdapter);
    }


    @Override
    public void onResume() {
        // Page tracking is sent before super.onResume, on every resume and not just the first.
        StatisticsHelper.trackActivityPage(this, "c_t512f6xz");
        super.onResume();
    }

    /**
     * Called once from onCreate before permission filtering; implementations should only append
     * entries here, typically by calling the add methods below.
     */
    public abstract void initSettingList();


    public boolean isWaimaiBinding() {
        // True only when both the POI binding and the items binding report true; either one
        // missing counts as not bound.
        return WaimaiConfigManager.getInstance().isPoiBindings() && WaimaiConfigManager.getInstance().isItemsBindings();
    }

    /**
     * 添加账号与权限
     *
     */
    public void addAccountSetting() {
        // Uses the constructor without a permission id, and links to an in-app scheme route rather
        // than a web page.
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(R.drawable.business_setting_my_account,
                getString(R.string.business_mine_account), "mcashier://erp.mcashier/account_manage");
        mineSettingFunctionUiModel.setBid("b_s0ef86g0");
        mineSettingFunctionUiModel.setGroupId(1);
        mineSettingFunctionUiModel.setGroupName(getString(R.string.business_account_and_member));
        settingList.add(mineSettingFunctionUiModel);
    }

    /**
     * 添加员工
     *
     */
    public void addStaff() {
        // The leading long is the permission id that dealPermission checks; the link is a default
        // web URL built from a relative path.
        MineSettingFunctionUiModel staffSetting = new MineSettingFunctionUiModel(
                7L,
                R.drawable.business_home_mine_staff_manager_icon,
                getString(R.string.business_order_cashier),
                WebRouter.buildWebUrlDefault("/cashierManage/list"));
        staffSetting.setBid("b_hwt2gqwt");
        staffSetting.setGroupId(1);
        staffSetting.setGroupName(getString(R.string.business_account_and_member));
        settingList.add(staffSetting);
    }

    public void addReceiveMoneyAccount() {
        // Same permission id as the delivery entry, so one permission controls whether both are
        // kept.
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(3377699720527872L,
                R.drawable.business_setting_receive_money_account, getString(R.string.business_income_account),
                WebRouter.buildWebUrlDefault("/cashCount/check"));
        mineSettingFunctionUiModel.setBid("b_8wcsbhhd");
        mineSettingFunctionUiModel.setGroupId(2);
        mineSettingFunctionUiModel.setGroupName(getString(R.string.business_order_and_cashier));
        settingList.add(mineSettingFunctionUiModel);
    }


    /**
     * 设置外卖相关功能
     *
     */
    public void addWaimaiSetting() {
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(3377699720527872L,
                R.drawable.business_setting_waimai_icon, getString(R.string.business_home_waimai_manage),
                WebRouter.buildWebUrlDefault("/wmManage/setting"));
        // The entry is still added when delivery is not bound; it only gets a "not open" status
        // label, so the user can still open it to set things up.
        if(!isWaimaiBinding()){
            mineSettingFunctionUiModel.setStatusText(ResourceUtils.getString(R.string.business_not_open));
        }
        mineSettingFunctionUiModel.setBid("b_5h8nno74");
        mineSettingFunctionUiModel.setGroupId(2);
        mineSettingFunctionUiModel.setGroupName(getString(R.string.business_order_and_cashier));
        settingList.add(mineSettingFunctionUiModel);
    }

    /**
     * 自点餐设置
     *
     */
    public void addSelfOrderSetting() {
        // The selected values text is forwarded to the web page as the merchantType query
        // parameter, built with an encoded app web URL.
        String merchantType = OrderConfigManager.getInstance().getSelectedValuesText();
        Map<String, String> params = new HashMap<>();
        // Empty or null text leaves the parameter out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(merchantType)) {
            params.put("merchantType", merchantType);
        }
        MineSettingFunctionUiModel selfOrderSetting = new MineSettingFunctionUiModel(9007199254740992L,
                R.drawable.business_scan_code_order_icon,
                getString(R.string.business_home_selforder_setting),
                WebRouter.buildEncodedAppWebUrl("/diancan.html", params));
        selfOrderSetting.setGroupId(2);
        // The "not open" label depends on a stored common boolean; if that flag is false or unset,
        // the label is shown.
        if(!SharedPrefsUtils.getCommonBoolean(ResourceUtils.getContext(), "s_k_s_O_p")){
            selfOrderSetting.setStatusText(ResourceUtils.getString(R.string.business_not_open));
        }
        selfOrderSetting.setBid("b_eofi09sb");
        selfOrderSetting.setGroupName(getString(R.string.business_order_and_cashier));
        settingList.add(selfOrderSetting);

    }

    /**
     * 添加打印机管理
     *
     */
    public void addPrinterSetting() {
        // Unlike the web entries, the link is a plain path string passed without going through
        // WebRouter.
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(480L,
                R.drawable.business_setting_printer_icon, getString(R.string.business_home_device_manager),
                "/printer/manage");
        mineSettingFunctionUiModel.setBid("b_18lx9cmp");
        mineSettingFunctionUiModel.setGroupId(3);
        mineSettingFunctionUiModel.setGroupName(getString(R.string.business_device));
        settingList.add(mineSettingFunctionUiModel);

    }


    /**
     * 添加二维码收款
     *
     */
    public void addQrcodeSetting() {
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(15393162788864L,
                R.drawable.business_setting_cashier_code_ic, getString(R.string.business_home_account_number),
                "mcashier://erp.mcashier/tablecard");
        mineSettingFunctionUiModel.setBid("b_s7kxcuxz");
        mineSettingFunctionUiModel.setGroupId(2);
        mineSettingFunctionUiModel.setGroupName(getString(R.string.business_order_and_cashier));
        settingList.add(mineSettingFunctionUiModel);
    }

    /**
     * 收银设置
     *
     */
    public void addCashierSetting() {
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(7680L,
                R.drawable.business_home_mine_cashier_setting_icon, getString(R.string.business_home_cashier_setting),
                "mcashier://erp.mcashier/mine/cashier_setting");
        mineSettingFunctionUiModel.setBid("b_ehiyv1pk");
        mineSettingFunctionUiModel.setGroupId(2);
        mineSettingFunctionUiModel.setGroupName(getString(R.string.business_order_and_cashier));
        settingList.add(mineSettingFunctionUiModel);
    }

    /**
     * 收银店铺
     *
     */
    public void addShopSetting() {
        // Written as a constant-first equals, so a null extraInfo picks the second URL instead of
        // throwing; for example, extraInfo "saomage" selects the first URL and any other value
        // selects the second.
        String url = "saomage".equals(BaseConfig.extraInfo) ? "https://shop-one.example/" : "https://shop-two.example/";
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(R.drawable.business_home_mine_cashier_shop_icon,
                getString(R.string.business_home_cashier_shop),
                WebRouter.buildWebUrl(url));
        mineSettingFunctionUiModel.setBid("b_0t0g3swj");
        mineSettingFunctionUiModel.setGroupId(3);
        mineSettingFunctionUiModel.setGroupName(getString(R.string.business_device));
        settingList.add(mineSettingFunctionUiModel);
    }

    /**
     * 消息中心
     *
     */
    public void addMessageCenter() {
        // No tracking bid is set for this entry, unlike most others.
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(R.drawable.business_home_mine_message_center_icon,
                getString(R.string.business_home_message_center),
                WebRouter.buildWebUrlDefault("/cash/message"));
        mineSettingFunctionUiModel.setGroupId(4);
        mineSettingFunctionUiModel.setGroupName(getString(R.string.business_others));
        settingList.add(mineSettingFunctionUiModel);
    }

    /**
     * 关于我们
     *
     */
    public void addAboutUs() {
        // Sets group id 4 but no group name, unlike the message center entry in the same group.
        MineSettingFunctionUiModel mineSettingFunctionUiModel = new MineSettingFunctionUiModel(R.drawable.business_home_mine_about_us_icon,
                getString(R.string.business_home_about_us),
                "mcashier://erp.mcashier/about/us");
        mineSettingFunctionUiModel.setBid("b_r14nyfpp");
        mineSettingFunctionUiModel.setGroupId(4);
        settingList.add(mineSettingFunctionUiModel);
    }

    public void dealPermission() {
        // An explicit Iterator is used so entries can be dropped while looping; calling
        // settingList.remove inside a for-each loop would throw ConcurrentModificationException.
        for (Iterator<MineSettingFunctionUiModel> iterator = settingList.iterator(); iterator.hasNext(); ) {
            MineSettingFunctionUiModel itemUiModel = iterator.next();
            long permissionId = itemUiModel.getPermissionId();
            // Only non-negative ids are checked against PermissionManager; an entry whose id is
            // negative is always kept.
            if (permissionId >= 0) {
                if (!PermissionManager.hasPermission(permissionId)) {
                    iterator.remove();
                }
            }
        }
    }
}
