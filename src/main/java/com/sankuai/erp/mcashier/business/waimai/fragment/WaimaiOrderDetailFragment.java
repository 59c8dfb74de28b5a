/*
 * Shows one delivery order's details and the action panel that fits its state, inside an MVP
 * fragment whose presenter does the order operations. The order arrives either serialized in the
 * arguments or as an id that the presenter loads, and both paths end in handleOrder. handleOrder
 * works out the panel type when none was given, fills the detail view, shows one panel, sets the
 * toolbar and the paid amount. Button clicks go to the presenter, to the refuse-reason route or to
 * a confirm dialog. Phone-call events from EventBus lead to dialing guarded by a runtime
 * permission.
 */
package com.sankuai.erp.mcashier.business.waimai.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.event.PhoneCallEvent;
import com.sankuai.erp.mcashier.business.waimai.helper.WmOrderIdParser;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderDetailPresenter;
import com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderContract;
import com.sankuai.erp.mcashier.business.waimai.view.WaimaiDetailView;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.easypermissions.AfterPermissionGranted;
import com.sankuai.erp.mcashier.platform.easypermissions.EasyPermissions;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaimaiOrderDetailFragment extends MvpFragment implements View.OnClickListener, WmOrderContract.WmOrderView {
    /**
     * Current order: set from the arguments or by each handleOrder call, and passed to every
     * button action; null until one of these sets it.
     */
    private WmOrderV1TO order;
    private WaimaiDetailView detailView;
    /**
     * Panel type: 1 shows acceptView, 2 shows the delivery or print panels, 3 shows refundView.
     * Any value of 0 or less means handleOrder derives it.
     */
    private int orderType;
    /**
     * Only a positive id makes onContentViewReady ask the presenter to load the order.
     */
    private long orderId;

    private View acceptView; //接单视图
    private View deliveringView; //配送中视图
    private View selfDeliveryView; //自配送视图
    private View printView; //打印视图
    private View refundView; //退款视图
    private TextView selfDeliveryButton;
    private TextView incomeText; //实收金额

    /**
     * Kept between onPhoneCall and the permission-retried callPhone.
     */
    private String phoneNumber;

    public WaimaiOrderDetailFragment() {
        // The -1 sentinel keeps a fragment built without arguments from loading an order.
        orderId = -1;
    }

    /**
     * These argument keys must match the ones read back in onCreate.
     */
    public static WaimaiOrderDetailFragment newInstance(WmOrderV1TO orderV1TO, int type, long orderId) {
        WaimaiOrderDetailFragment fragment = new WaimaiOrderDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("router_key_order", orderV1TO);
        arguments.putInt("router_key_order_type", type);
        arguments.putLong("router_key_order_id", orderId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        // getPresenter results are later cast to WmOrderContract.WmOrderPresenter, so this must
        // return that type.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered from here until onDestroy, so onPhoneCall can arrive
        // whether or not the view exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = (WmOrderV1TO) bundle.getSerializable("router_key_order");
            // A missing type reads as -1, which makes handleOrder derive it.
            orderType = bundle.getInt("router_key_order_type", -1);
            orderId = bundle.getLong("router_key_order_id", -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same page key is used for the page view and for every click event below.
        StatisticsHelper.trackFragmentPage(this, "c_o5d9otfq");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.trackFragmentPageView(this, "c_o5d9otfq");
    }

    @Override
    public void goBack() {
        super.goBack();
        StatisticsHelper.onClick(this, "b_4w18jxqs", null, "c_o5d9otfq");
    }

    @Override
    public void handleOrder(WmOrderV1TO orderV1TO) {
        this.order = orderV1TO;
        // The type is derived only while it is 0 or less, so a type from the arguments wins. Once
        // derived it stays fixed for later calls even if the status changes. Example: status 1000
        // gives 1, refundInfo.status 1 gives 3, anything else gives 2.
        if (orderType <= 0) {
            if (orderV1TO.order.status == 1000) {
                orderType = 1;
            } else if (orderV1TO.refundInfo != null && orderV1TO.refundInfo.status == 1) {
                orderType = 3;
            } else {
                orderType = 2;
            }
        }
        // Needs detailView and the panels, so onContentViewReady must have bound them before this
        // runs.
        detailView.setOrderData(orderV1TO, orderType);
        updateActionButtons();
        setupToolbar();
        if (orderV1TO != null && orderV1TO.order != null) {
            // Shows the payed amount with a yen sign in front.
            incomeText.setText("¥" + AmountUtils.formatAmount(orderV1TO.order.payed, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCall(PhoneCallEvent event) {
        phoneNumber = event.getPhoneNumber();
        // The number is stored in a field before this call. If permission has to be requested, the
        // retried callPhone still has the number to dial.
        callPhone();
        // Sources 0 and 1 log different click keys; any other source dials without logging.
        switch (event.getFrom()) {
            case 0:
                StatisticsHelper.onClick(this, "b_0og9pmzg", null, "c_o5d9otfq");
                break;
            case 1:
                StatisticsHelper.onClick(this, "b_fj3hbar0", null, "c_o5d9otfq");
                break;
        }
    }

    /**
     * The value 1 matches the request code passed to requestPermissions, so the library calls this
     * method again once the permission is granted.
     */
    @AfterPermissionGranted(value = 1)
    public void callPhone() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // With an empty number nothing happens, even when the permission is held.
            if (!TextUtils.isEmpty(phoneNumber)) {
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // CALL_PHONE is needed.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            }
        } else {
            requestPermissions(ResourceUtils.getString(R.string.business_waimai_detail_permisson_call_tip),
                    1, perms);
        }
    }

    @Override
    public void showProgressDialog(int msgId, boolean cancelable) {
        // The string id is resolved against the application context, not the fragment's context.
        super.showProgressMessage(ResourceUtils.getAppContext().getString(msgId), cancelable);
    }

    public WmOrderContract.WmOrderPresenter newPresenter() {
        // The presenter gets this fragment as its view and calls back handleOrder, closeDetail and
        // showProgressDialog.
        return new WaimaiOrderDetailPresenter(this, getContext());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_waimai_fragment_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onContentViewReady(View contentView) {
        detailView = contentView.findViewById(R.id.view_detail);
        acceptView = contentView.findViewById(R.id.view_accept);
        deliveringView = contentView.findViewById(R.id.view_deliverying);
        selfDeliveryView = contentView.findViewById(R.id.view_self_delivery);
        printView = contentView.findViewById(R.id.view_print);
        refundView = contentView.findViewById(R.id.view_refund);
        // Looked up inside selfDeliveryView because the panels reuse child ids.
        selfDeliveryButton = selfDeliveryView.findViewById(R.id.btn_self_delivery);
        // btn_print appears in four panels under one id, and every copy reaches the same onClick
        // branch.
        acceptView.findViewById(R.id.btn_accept).setOnClickListener(this);
        acceptView.findViewById(R.id.btn_rebund).setOnClickListener(this);
        acceptView.findViewById(R.id.btn_print).setOnClickListener(this);
        deliveringView.findViewById(R.id.btn_delivery).setOnClickListener(this);
        deliveringView.findViewById(R.id.btn_print).setOnClickListener(this);
        selfDeliveryView.findViewById(R.id.btn_print).setOnClickListener(this);
        selfDeliveryView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        selfDeliveryView.findViewById(R.id.btn_self_delivery).setOnClickListener(this);
        printView.findViewById(R.id.btn_print).setOnClickListener(this);
        refundView.findViewById(R.id.btn_print).setOnClickListener(this);
        refundView.findViewById(R.id.btn_agree).setOnClickListener(this);
        refundView.findViewById(R.id.btn_rejection).setOnClickListener(this);

        incomeText = (TextView) contentView.findViewById(R.id.tv_order_income);

        // An order from the arguments is shown at once. Otherwise a positive id starts a load
        // whose result comes back through handleOrder. With neither, the panels stay as inflated.
        if (order != null) {
            handleOrder(order);
        } else if (orderId > 0) {
            ((WmOrderContract.WmOrderPresenter) getPresenter()).loadOrderById(orderId);
        }
    }

    private void setupToolbar() {
        setTitleBarVisibility(true);
        setTitle(getString(R.string.business_waimai_detail_title));
    }

    @Override
    public void closeDetail() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Hiding everything first leaves at most one panel visible each time this runs again.
     */
    private void updateActionButtons() {
        hideAllActions();
        switch (orderType) {
            case 1:
                acceptView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Type 2 reads extendInfo and order, so both must be present in the order.
                int shippingType = order.extendInfo.shippingType;
                int status = order.order.status;

                // Example: shippingType 1 with status 1100 shows the self-delivery panel and sets
                // its button text; status 1200 shows deliveringView; any other case shows
                // printView.
                if (shippingType == 1) {
                    if (status == 1100) {
                        selfDeliveryView.setVisibility(View.VISIBLE);
                        selfDeliveryButton.setText(R.string.business_waimai_detail_delivery_way_self);
                    } else if (status == 1200) {
                        deliveringView.setVisibility(View.VISIBLE);
                    } else {
                        printView.setVisibility(View.VISIBLE);
                    }
                } else if (shippingType == 3) {
                    printView.setVisibility(View.VISIBLE);
                } else {
                    printView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                refundView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideAllActions() {
        acceptView.setVisibility(View.GONE);
        deliveringView.setVisibility(View.GONE);
        selfDeliveryView.setVisibility(View.GONE);
        printView.setVisibility(View.GONE);
        refundView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Runs before each branch, so the page info key exists before the click statistics are
        // sent.
        AppUtil.generatePageInfoKey(this);
        // Dispatch is by id, not by view instance, because the panels share button ids.
        if (viewId == R.id.btn_accept) {
            //接单
            ((WmOrderContract.WmOrderPresenter) getPresenter()).acceptOrder(order);
            StatisticsHelper.onClick(this, "b_ea07ylod", null, "c_o5d9otfq");
        } else if (viewId == R.id.btn_print) {
            //打印凭条
            ((WmOrderContract.WmOrderPresenter) getPresenter()).reprintOrder(order, orderType);
            StatisticsHelper.onClick(this, "b_o59rktc1", null, "c_o5d9otfq");
        } else if (viewId == R.id.btn_rebund) {
            //拒绝订单
            gotoRefuseReason();
            StatisticsHelper.onClick(this, "b_0bncqtun", null, "c_o5d9otfq");
        } else if (viewId == R.id.btn_cancel) {
            //拒绝订单
            gotoRefuseReason();
            StatisticsHelper.onClick(this, "b_d3eei6yr", null, "c_o5d9otfq");
        } else if (viewId == R.id.btn_self_delivery) {
            ((WmOrderContract.WmOrderPresenter) getPresenter()).startSelfDelivery(order, null, null); // 自己配送
            StatisticsHelper.onClick(this, "b_px0tauxo", null, "c_o5d9otfq");
        } else if (viewId == R.id.btn_delivery) {
            confirmDelivery(order); // 确认配送
            StatisticsHelper.onClick(this, "b_ssdixhv5", null, "c_o5d9otfq");
        } else if (viewId == R.id.btn_agree) {
            ((WmOrderContract.WmOrderPresenter) getPresenter()).agreeRefund(order); // 同意退款
            StatisticsHelper.onClick(this, "b_jnuq3rjk", null, "c_o5d9otfq");
        } else if (viewId == R.id.btn_rejection) {
            ((WmOrderContract.WmOrderPresenter) getPresenter()).rejectRefund(order); // 拒绝退款
            StatisticsHelper.onClick(this, "b_lgjl43wt", null, "c_o5d9otfq");
        }
    }

    /**
     * Sends the parsed order id and the current type to the refuse-reason screen, then finishes
     * the host activity so this detail screen is not left underneath.
     */
    private void gotoRefuseReason() {
        Router.build("/waimai/refuse/reason")
                .with("router_key_order_id", WmOrderIdParser.parseOrderId(order))
                .with("router_key_order_type", orderType)
                .go(getContext());
        closeDetail();
    }

    /**
     * finishDelivery runs only when the user confirms; the order is captured as it was at click
     * time.
     */
    private void confirmDelivery(final WmOrderV1TO wmOrder) {
        DialogUtils.showDialog(AlertBuilders.fullBuilder(getContext()).setMessage(
                R.string.business_waimai_list_dialog_confirm_delivery)
                .setOnConfirmListener((dialog, value) -> {
                    ((WmOrderContract.WmOrderPresenter) getPresenter()).finishDelivery(wmOrder);
                    // Dismissed after finishDelivery has been called, not when its result comes
                    // back.
                    dialog.dismiss();
                })
                .create());
    }

}
