/*
 * Shows the reasons an order can be rejected or cancelled, and sends the chosen one to a
 * presenter. newInstance puts the order id and type into the fragment arguments, and onCreate
 * reads them back. onContentViewReady sets the title and hint for the order type, attaches a
 * ReasonAdapter with this fragment as its listener, and then asks the presenter to load reasons.
 * The presenter fills the list through showReasons. Tapping a reason opens an input dialog whose
 * typed text is sent with that reason's code. The title bar's right text sends the selected reason
 * as listed. After a reject, closeAfterReject finishes the host activity.
 */
package com.sankuai.erp.mcashier.business.waimai.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.adapter.ReasonAdapter;
import com.sankuai.erp.mcashier.business.waimai.pojo.ReasonTO;
import com.sankuai.erp.mcashier.business.waimai.presenter.RejectContract;
import com.sankuai.erp.mcashier.business.waimai.presenter.RejectPresenter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz.InputDialog;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.List;

/**
 * Acts as both the adapter's selection listener and the presenter's view, so callbacks from both
 * arrive on the same instance.
 */
public class WaimaiOrderRefuseReasonFragment extends MvpFragment implements ReasonAdapter.OnReasonSelectedListener, RejectContract.View2 {
    /**
     * Most methods below start with a PatchProxy.isSupport check against this field. When the
     * check succeeds, the call goes through accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 订单ID
     */
    private long orderId;
    /**
     * 外卖订单类型(拒单，取消)
     */
    private int orderType;
    /**
     * Holds the header text, which onContentViewReady picks by orderType.
     */
    private TextView hintView;
    private RecyclerView recyclerView;
    /**
     * Stays null until onContentViewReady, so showReasons and both click paths depend on the
     * content view having been built first.
     */
    private ReasonAdapter reasonAdapter;

    /**
     * Stores both values under keys that onCreate reads back, so the two sets of keys must stay
     * identical.
     */
    public static WaimaiOrderRefuseReasonFragment newInstance(long orderId, int orderType) {
        // If a redirect is present, the fragment comes from accessDispatch and no arguments Bundle
        // is built here.
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), new Integer(orderType)}, null, changeQuickRedirect, true, "5d79cdb65f933b1d07fca63d78b45c04", 4611686018427387904L, new Class[]{Long.TYPE, Integer.TYPE}, WaimaiOrderRefuseReasonFragment.class)) {
            return (WaimaiOrderRefuseReasonFragment) PatchProxy.accessDispatch(new Object[]{new Long(orderId), new Integer(orderType)}, null, changeQuickRedirect, true, "5d79cdb65f933b1d07fca63d78b45c04", new Class[]{Long.TYPE, Integer.TYPE}, WaimaiOrderRefuseReasonFragment.class);
        }
        WaimaiOrderRefuseReasonFragment fragment = new WaimaiOrderRefuseReasonFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("router_key_order_id", orderId);
        bundle.putInt("router_key_order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so the order data has
     * to travel in the arguments, not through constructor parameters.
     */
    public WaimaiOrderRefuseReasonFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f3a4643d9b7129467319d6ce55800af", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f3a4643d9b7129467319d6ce55800af", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4fc1ff3577c4526c13160bb3154b82c1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4fc1ff3577c4526c13160bb3154b82c1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, orderId stays 0 and orderType stays 0, so the screen shows the cancel
        // wording.
        if (null != bundle) {
            orderId = bundle.getLong("router_key_order_id");
            orderType = bundle.getInt("router_key_order_type");
        }
    }

    @Override
    public void showProgressDialog(int message, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(message), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bc83bc7dca1a2c6587869c81f5c6ef96", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(message), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bc83bc7dca1a2c6587869c81f5c6ef96", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // The base method takes text, so the resource id is first turned into its string.
            super.showProgressMessage(ResourceUtils.getResources().getString(message), cancelable);
        }
    }

    @Override
    public void showReasons(List<ReasonTO> reasons) {
        if (PatchProxy.isSupport(new Object[]{reasons}, this, changeQuickRedirect, false, "ddaffe522069b871139192315ef7aa3c", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reasons}, this, changeQuickRedirect, false, "ddaffe522069b871139192315ef7aa3c", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Replaces the list that onReasonSelected and onTitleRightTextClick index into by
        // position.
        reasonAdapter.setReasons(reasons);
    }

    @Override
    public void closeAfterReject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eddd12b7947543b8dd7a1aee7d8c4bb9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eddd12b7947543b8dd7a1aee7d8c4bb9", new Class[0], Void.TYPE);
            return;
        }
        // getActivity() returns null once the fragment is detached, so finishing only happens
        // while it is attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public RejectContract.Presenter createReasonPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a98084e75efab22a15a5c61eb4c6d25a", 4611686018427387904L, new Class[0], RejectContract.Presenter.class)) {
            return (RejectContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a98084e75efab22a15a5c61eb4c6d25a", new Class[0], RejectContract.Presenter.class);
        }
        // The presenter is given this fragment as its view, which is how showReasons and
        // closeAfterReject get called.
        return new RejectPresenter(this, getContext());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "33c4877425c1bcb104a8349463a82501", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "33c4877425c1bcb104a8349463a82501", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the inflated view is returned for the base class to place, not
        // added to container here.
        return inflater.inflate(R.layout.business_waimai_activity_reject_reason, container, false);
    }

    @Override
    public void onContentViewReady(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "83a2249cf1a07c496488ce75a24249e6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "83a2249cf1a07c496488ce75a24249e6", new Class[]{View.class}, Void.TYPE);
            return;
        }
        setTitleBarVisibility(true);
        hintView = (TextView) contentView.findViewById(R.id.tv_hint);
        // Only type 1 gets the reject title and hint; any other value, for example 2 or an unset
        // 0, falls to the cancel texts.
        if (orderType == 1) {
            setTitle(ResourceUtils.getString(R.string.business_waimai_reason_title_reject));
            hintView.setText(R.string.business_waimai_reason_header_reject_tip);
        } else {
            setTitle(ResourceUtils.getString(R.string.business_waimai_reason_title_cancel));
            hintView.setText(R.string.business_waimai_reason_header_cancel_tip);
        }
        getTitleBar().setRRText(R.string.business_waimai_reject_right_text);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        reasonAdapter = new ReasonAdapter();
        // Taps on a row come back to onReasonSelected with the row position.
        reasonAdapter.setListener(this);
        // The adapter is attached before loadReasons(orderType) is issued on the next line, so
        // reasons delivered to showReasons have an adapter to go into.
        recyclerView.setAdapter(reasonAdapter);
        ((RejectContract.Presenter) getPresenter()).loadReasons(orderType);
    }

    @Override
    public void onTitleRightTextClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93711cd71fe95799527fa86ca6ef1e5f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93711cd71fe95799527fa86ca6ef1e5f", new Class[0], Void.TYPE);
            return;
        }
        // Sends the selected reason's own text and code, unlike the dialog path. Any exception
        // from the lookup, such as a position outside the list, leaves reasonTo null, and the
        // method returns without sending.
        ReasonTO reasonTo = null;
        try {
            reasonTo = reasonAdapter.getReasons().get(reasonAdapter.getSelectedPosition());
        } catch (Exception e) {
        }
        if (reasonTo == null) {
            //非法拒绝理由
            return;
        }
        ((RejectContract.Presenter) getPresenter()).rejectOrder(orderId, reasonTo.getReason(), reasonTo.getReasonCode(), orderType);
    }

    @Override
    public void onReasonSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c058854f45c6f1ab3cf9a8711ba360e3", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c058854f45c6f1ab3cf9a8711ba360e3", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Uses the same guarded lookup as onTitleRightTextClick, with the tapped position in place
        // of the stored selection.
        ReasonTO reason = null;
        try {
            reason = reasonAdapter.getReasons().get(position);
        } catch (Exception e) {
        }
        if (reason == null) {
            //非法拒绝理由
            return;
        }
        // These are copied into final locals so the anonymous click listener below can capture
        // them.
        final int reasonCode = reason.getReasonCode();
        final InputDialog dialog = new InputDialog(getContext());
        // Type 1 gets the reject dialog title and hint. Other types reuse the cancel screen title
        // and the cancel hint.
        dialog.setTitle((orderType == 1) ? com.sankuai.erp.mcashier.platform.util.ResourceUtils.getString(R.string.business_waimai_reject_dialog_title) : com.sankuai.erp.mcashier.platform.util.ResourceUtils.getString(R.string.business_waimai_reason_title_cancel));
        dialog.setHint((orderType == 1) ? com.sankuai.erp.mcashier.platform.util.ResourceUtils.getString(R.string.business_waimai_reason_hint_reject) : com.sankuai.erp.mcashier.platform.util.ResourceUtils.getString(R.string.business_waimai_reason_hint_cancel));
        dialog.setPositiveClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The anonymous listener has its own redirect field and check, separate from the
                // enclosing class's.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0a80d6164a74c00db8e4987fa96ce929", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0a80d6164a74c00db8e4987fa96ce929", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String content = dialog.getInputView().getText().toString();
                // Empty input only shows a toast chosen by orderType; no request is sent.
                if (TextUtils.isEmpty(content)) {
                    shortToast(orderType == 1 ? R.string.business_waimai_reason_title_reject_empty_tip : R.string.business_waimai_reason_title_cancel_empty_tip);
                } else {
                    ((RejectContract.Presenter) getPresenter()).rejectOrder(orderId, content, reasonCode, orderType);
                    // After sending, the selection moves to the last row. For example, with 5
                    // reasons it becomes position 4. With an empty list it becomes -1, so a later
                    // right-text click fails the lookup and sends nothing.
                    reasonAdapter.setSelectedPosition(reasonAdapter.getItemCount() - 1);
                }
            }
        });
        // A new dialog is built and shown on every valid tap.
        dialog.show();
    }

    @Override
    public MvpPresenter createPresenter() {
        // The base class takes its presenter from here, which is why getPresenter() can be cast to
        // RejectContract.Presenter elsewhere in the class.
        return createReasonPresenter();
    }
}
