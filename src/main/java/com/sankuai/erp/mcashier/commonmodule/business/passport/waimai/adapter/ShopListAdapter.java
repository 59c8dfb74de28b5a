/*
 * Binds each shop row of a RecyclerView list. Every row shows the shop's name and address. Rows
 * whose claimStatus is not 1 open WaimaiBindFragment over the activity's register_step_layout
 * container when tapped. Rows with claimStatus 1 lose the row click and toggle the bound
 * indicators and a button that finishes the activity. convert is the adapter's per-row hook; it
 * only casts the item and delegates to bindShopItem, so the adapter must be attached inside an
 * activity whose layout contains that container.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.fragment.WaimaiBindFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter {
    /**
     * Patch hook; as in the other methods, a dispatched call skips the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FragmentActivity activity;
    private String pageInfoKey;

    /**
     * super has to run first, so even a patched constructor has already handed the list and row
     * layout to BaseQuickAdapter; only the field setup is skipped.
     */
    public ShopListAdapter(List<ShopListItem> list, FragmentActivity fragmentActivity) {
        super(R.layout.common_waimai_shop_list_item, list);
        if (PatchProxy.isSupport(new Object[]{list, fragmentActivity}, this, changeQuickRedirect, false, "681f492135a0986e4381d68db6cc4245", 6917529027641081856L, new Class[]{List.class, FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, fragmentActivity}, this, changeQuickRedirect, false, "681f492135a0986e4381d68db6cc4245", new Class[]{List.class, FragmentActivity.class}, Void.TYPE);
            return;
        }
        this.activity = fragmentActivity;
        this.pageInfoKey = AppUtil.generatePageInfoKey(this.activity);
    }

    /**
     * Static accessor the anonymous click listeners use to reach the held activity for statistics
     * and fragment transactions.
     */
    public static FragmentActivity getActivity(ShopListAdapter shopListAdapter) {
        return shopListAdapter.activity;
    }

    public void bindShopItem(BaseViewHolder helper, final ShopListItem item) {
        if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, "998dd64c7efb9c02c1497269aa3ed37f", 4611686018427387904L, new Class[]{BaseViewHolder.class, ShopListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, "998dd64c7efb9c02c1497269aa3ed37f", new Class[]{BaseViewHolder.class, ShopListItem.class}, Void.TYPE);
            return;
        }
        helper.setText(R.id.shop_name, item.name).setText(R.id.shop_address, item.address);
        // Rows are recycled, so the else branch clears the listener. Otherwise a view last bound
        // to a claimable shop would keep a click handler pointing at that old item.
        if (item.claimStatus != 1) {
            helper.setOnClickListener(R.id.item_layout, new OnViewClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onViewClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "77592bc653ed79c87588c824fa506ea2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "77592bc653ed79c87588c824fa506ea2", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsHelper.onClick(ShopListAdapter.getActivity(ShopListAdapter.this), "b_7audva01", null, "c_nh03yhgr");
                    WaimaiBindFragment newInstance = WaimaiBindFragment.newInstance(item);
                    // add with addToBackStack stacks the bind step above the list, so pressing
                    // back returns to the shop list.
                    ShopListAdapter.getActivity(ShopListAdapter.this).getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.register_step_layout, newInstance).commit();
                }
            });
        } else {
            helper.getView(R.id.item_layout).setOnClickListener(null);
        }
        // Set on every row regardless of status. Its visibility, and that of the two indicators,
        // is driven by the claimStatus checks below.
        helper.setOnClickListener(R.id.already_bind_login, new OnViewClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "54b51f4cdc920b8acd702e6b474082b7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "54b51f4cdc920b8acd702e6b474082b7", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(ShopListAdapter.getActivity(ShopListAdapter.this), "b_hvxzpzcc", null, "c_nh03yhgr");
                // Finishing the host activity ends the whole registration screen, not just the
                // list step.
                ShopListAdapter.getActivity(ShopListAdapter.this).finish();
            }
        });
        // All three views switch on the same condition so they change together. They are set on
        // every bind because a recycled row still carries the previous item's state.
        helper.setGone(R.id.already_bind_login, item.claimStatus == 1);
        helper.setGone(R.id.img_already_bind, item.claimStatus == 1);
        helper.setGone(R.id.already_bind_tip, item.claimStatus == 1);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        // The cast holds because the constructor only accepts a List of ShopListItem. Any other
        // item type reaching the adapter would throw ClassCastException here.
        bindShopItem(baseViewHolder, (ShopListItem) item);
    }
}
