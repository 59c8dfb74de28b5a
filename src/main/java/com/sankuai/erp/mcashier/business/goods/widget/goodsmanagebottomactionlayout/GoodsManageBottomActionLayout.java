/*
 * Provides the bottom bar of a goods management screen, which shows either a row of default
 * actions or one text button whose label changes with the current mode. The layout comes from
 * getLayoutId, initViews looks up its child views by id, and setListener attaches one shared click
 * listener that forwards each click to a GoodsManageActionDelegate. Callers switch modes with the
 * show methods, which only toggle visibility and set the single button's label. The delegate must
 * be set before any click arrives, because the listener calls it without a null check. Most
 * methods begin with a PatchProxy check; when it reports support, the call goes to accessDispatch
 * and the method returns before its own body runs.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodsmanagebottomactionlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.BaseLlCustomCompositeView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;

/**
 * Bottom action bar of the goods management screen; switches between the default
 * action bar and a single action button.
 */
public class GoodsManageBottomActionLayout extends BaseLlCustomCompositeView {

    /**
     * Static hook passed to each PatchProxy check in this class; the anonymous listener below
     * declares its own separate one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the default actions; hiding it is how each single-action mode replaces the default
     * row. These view fields stay null until initViews runs.
     */
    private LinearLayout bottomBar;
    private ViewGroup moreActionView;
    private TextView singleActionView;
    private ViewGroup categoryManageView;
    private ViewGroup addGoodsChoiceView;

    /**
     * Receives every click; it is null until setDelegate is called.
     */
    private GoodsManageActionDelegate delegate;

    /**
     * Chains to the two-argument constructor with a null AttributeSet, so the three-argument
     * constructor's super call and patch check run before this one's check.
     */
    public GoodsManageBottomActionLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "8a1ee796169bad51ec7789b91e189b18", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "8a1ee796169bad51ec7789b91e189b18", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    /**
     * Chains with a defStyleAttr of zero, so every constructor path ends in the three-argument
     * one.
     */
    public GoodsManageBottomActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "1ded9a33b972d16bd52cabb839c228a4", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "1ded9a33b972d16bd52cabb839c228a4", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public GoodsManageBottomActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The check comes after super because a constructor must call super first, so the base
        // view already exists even when the call is redirected.
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "94f5adf4e745bebffaf4b44f3cdc5d78", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "94f5adf4e745bebffaf4b44f3cdc5d78", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public int getLayoutId() {
        // initViews looks up ids in this layout, so any new layout must keep those five ids.
        return R.layout.business_goods_manage_bottom_action_layout;
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7eba4336d3ad0f7fa13ff4fdd3a2f2d3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7eba4336d3ad0f7fa13ff4fdd3a2f2d3", new Class[0], Void.TYPE);
            return;
        }
        // initViews must run before setListener and before any show method, since both dereference
        // these fields.
        bottomBar = findViewById(R.id.ll_goods_manage_bottom_bar);
        moreActionView = findViewById(R.id.tv_goods_manage_more_action);
        singleActionView = findViewById(R.id.tv_goods_manage_single_action);
        categoryManageView = findViewById(R.id.tv_goods_manage_category_manage);
        addGoodsChoiceView = findViewById(R.id.tv_goods_manage_add_goods_choice);
    }

    /**
     * Left empty because the bar holds no data; its state comes only from the show methods.
     */
    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0399d6a3a662ff2e27d4f932c6f4103f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0399d6a3a662ff2e27d4f932c6f4103f", new Class[0], Void.TYPE);
            return;
        }
        // One listener instance serves all four views and picks the action by comparing the
        // clicked view's reference with the fields. Adding a button needs both a new branch here
        // and a setOnClickListener call below.
        DebouncedClickListener o = new DebouncedClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "d1c868d93ab7e99807d8cee1ee9129e2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "d1c868d93ab7e99807d8cee1ee9129e2", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A view that matches none of the four branches is ignored. The two popup
                // callbacks receive the clicked view itself.
                if (view == addGoodsChoiceView) {
                    delegate.showAddGoodsChoicePopupWindow(addGoodsChoiceView);
                } else if (view == moreActionView) {
                    delegate.showMoreActionPopupWindow(moreActionView);
                } else if (view == singleActionView) {
                    // The single button calls the same callback whatever its label says, so the
                    // delegate has to track which mode is active.
                    delegate.onClickBottomSingleAction();
                } else if (view == categoryManageView) {
                    delegate.goGoodsManageUI();
                }
            }

        };
        // bottomBar gets no listener; only these four children react to clicks.
        addGoodsChoiceView.setOnClickListener(o);
        moreActionView.setOnClickListener(o);
        singleActionView.setOnClickListener(o);
        categoryManageView.setOnClickListener(o);
    }

    public void showDefaultActions() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fc46dc5a7ca0ba2dfc6f49fdc4f0c22d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fc46dc5a7ca0ba2dfc6f49fdc4f0c22d", new Class[0], Void.TYPE);
            return;
        }
        // The layout is made visible first so that a hidden bar reappears. Hiding the single
        // button leaves only the default row showing.
        this.setVisibility(View.VISIBLE);
        singleActionView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        categoryManageView.setVisibility(View.VISIBLE);
    }

    public void showMoveToMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3b3234ee50af395bc966bee798259451", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3b3234ee50af395bc966bee798259451", new Class[0], Void.TYPE);
            return;
        }
        // Hides the default row and turns the single button into the move action. The two batch
        // sale modes below follow the same steps and differ only in the label.
        this.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        singleActionView.setVisibility(View.VISIBLE);
        singleActionView.setText(R.string.business_goods_move_to);
    }

    public void showBatchSaleOnMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2b6370650e9ccadcc55c0d8b9e6792ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2b6370650e9ccadcc55c0d8b9e6792ed", new Class[0], Void.TYPE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        singleActionView.setVisibility(View.VISIBLE);
        singleActionView.setText(R.string.business_goods_batch_sale_on);
    }

    public void showBatchSaleOffMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6f2d0be3e4d178677fc90a1edbcf27d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6f2d0be3e4d178677fc90a1edbcf27d0", new Class[0], Void.TYPE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        singleActionView.setVisibility(View.VISIBLE);
        singleActionView.setText(R.string.business_goods_batch_sale_off);
    }

    public void showBatchDeleteMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "07fba3cc5201d9ad071b452954adead3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "07fba3cc5201d9ad071b452954adead3", new Class[0], Void.TYPE);
            return;
        }
        // Unlike the move and batch sale modes, this does not set the layout itself visible, so
        // the button appears only if the bar is already shown.
        bottomBar.setVisibility(View.GONE);
        singleActionView.setVisibility(View.VISIBLE);
        singleActionView.setText(R.string.business_goods_batch_delete);
    }

    public void showTimeChooseFinishMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "995b6138ba1a5c673264a38a57932a57", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "995b6138ba1a5c673264a38a57932a57", new Class[0], Void.TYPE);
            return;
        }
        // Also leaves the layout's own visibility unchanged, like the batch delete mode, and sets
        // the time-choose-finish label.
        bottomBar.setVisibility(View.GONE);
        singleActionView.setVisibility(View.VISIBLE);
        singleActionView.setText(R.string.business_time_choose_finish);
    }

    /**
     * Replaces any earlier delegate; it must be set before the user can click, or onSingleClick
     * throws a NullPointerException.
     */
    public void setDelegate(GoodsManageActionDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Declares one callback for each clickable child; the host implements it to decide what each
     * click does.
     */
    public interface GoodsManageActionDelegate {

        void showAddGoodsChoicePopupWindow(View view);

        void showMoreActionPopupWindow(View view);

        void onClickBottomSingleAction();

        void goGoodsManageUI();
    }
}
