/*
 * Shows a confirmation screen for a new table order. The cart arrives as a JSON string and the
 * table as a TableVO through router extras, and the screen lists them with the table name, guest
 * count, remark and total. onCreate must inject the parameters, parse the cart and set up the
 * cancel helper before initView and refreshViewByData run, because both read those fields. The
 * remark is edited on a separate comment screen and comes back through onActivityResult. Pressing
 * confirm sends a create-order request; on success it toasts, prints receipts according to the
 * settings store and routes to the table list or the main screen.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.CommentActivity;
import com.sankuai.erp.mcashier.business.billing.adapter.GoodsListAdapter;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.utils.OpenOrderLogger;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.tables.api.TablesApiProvider;
import com.sankuai.erp.mcashier.business.tables.entity.PostCreateOrderRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.tables.utils.CancelOrderHelper;
import com.sankuai.erp.mcashier.business.tables.utils.ItemConverter;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Registered with the router under "tables/EnsureOrderActivity"; callers pass the cart JSON under
 * "select_goods" and the table under "data".
 */
@Route("tables/EnsureOrderActivity")
public class EnsureOrderActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor with this activity and given the order id and version in
     * onCreate. onClickMenuItemRR only shows its dialog, so it relies on that earlier setup.
     */
    private CancelOrderHelper mCancelOrderHelper;

    /**
     * Raw JSON for a list of CartItemDto; onCreate parses it into mCartItems.
     */
    @InjectParam(key = "select_goods")
    public String mCartItemsString;

    @InjectParam(key = "data")
    public TableVO mTableVO;

    /**
     * Stays null when no cart JSON was passed. refreshViewByData, doCreateOrder and printOrder all
     * read it, but only the kitchen receipt in printOrder checks it for empty.
     */
    public List<CartItemDto> mCartItems;
    private GoodsListAdapter mGoodsListAdapter;
    /**
     * The remark returned by the comment screen, which is what the receipts print. The create
     * request sends mTvRemark's text instead; refreshComment keeps the two equal, except that a
     * null remark is sent as an empty string.
     */
    private String mOrderRemark;
    private RecyclerView mRecyclerView;
    private TextView mTvAmount;
    private TextView mTvRemark;
    private TextView mTvTableNo;
    private TextView mTvTablePersonCount;

    public EnsureOrderActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41f188b5f998c029ec6dadce7de8ee55", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41f188b5f998c029ec6dadce7de8ee55", new Class[0], Void.TYPE);
            return;
        }
        this.mCancelOrderHelper = new CancelOrderHelper(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "1638c57c42fce55e6c7ef4eecc116858", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "1638c57c42fce55e6c7ef4eecc116858", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        StatisticsHelper.disablePageTracking(this);
        setContentView(R.layout.business_table_ensure_order_activity);
        getTitleBar().setBackgroundResource(R.color.common_window_background);
        // Parameters must be injected before mTableVO is checked. Without a table there is nothing
        // to show, so the activity closes at once.
        Router.injectParams(this);
        if (this.mTableVO == null) {
            finish();
            return;
        }
        // Analytics is tagged with the table's local id, not the server order id that the
        // page-view events below use.
        StatisticsHelper.setOrderId(this.mTableVO.getLocalId());
        if (this.mCartItemsString != null) {
            // The anonymous TypeToken keeps the generic List<CartItemDto> type, so Gson builds
            // CartItemDto elements rather than generic maps.
            this.mCartItems = (List) new Gson().fromJson(this.mCartItemsString, new TypeToken<List<CartItemDto>>() {
            }.getType());
        }
        this.mCancelOrderHelper.setCancelInfo(this.mTableVO.getOrderId(), this.mTableVO.getOrderVersion());
        // initView must run first, because refreshViewByData writes into the adapter and the
        // amount view that it creates.
        initView();
        refreshViewByData();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13e7b847c64c22a8d3ddf2f914c14b40", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13e7b847c64c22a8d3ddf2f914c14b40", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The order id goes into the event only when a table is known; otherwise the page view is
        // sent with an empty map.
        HashMap hashMap = new HashMap();
        if (this.mTableVO != null) {
            hashMap.put("order_id", this.mTableVO.getOrderId());
        }
        StatisticsHelper.trackActivityPageView(this, "c_rb7nyuq6", hashMap);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ba5b8827bc4fe1dc1c159eea0381fd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ba5b8827bc4fe1dc1c159eea0381fd9", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Uses the same page key and guard as onStart, so the appear and disappear events pair up.
        HashMap hashMap = new HashMap();
        if (this.mTableVO != null) {
            hashMap.put("order_id", this.mTableVO.getOrderId());
        }
        StatisticsHelper.trackActivityDisappear(this, "c_rb7nyuq6", hashMap);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c1fc839c533645d60c88a41e1e16f90", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c1fc839c533645d60c88a41e1e16f90", new Class[0], Void.TYPE);
            return;
        }
        StatisticsHelper.trackActivityPage(this, "c_rb7nyuq6");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f98d58e58b9fe23665327ea8a496ad7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f98d58e58b9fe23665327ea8a496ad7", new Class[0], Void.TYPE);
            return;
        }
        // The back press goes to the base class first and is then recorded as a click.
        super.onBackPressed();
        StatisticsHelper.onClick(this, "b_75xbipbl", null, "c_rb7nyuq6");
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae2409616a93e18a765c908236c3a81c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae2409616a93e18a765c908236c3a81c", new Class[0], Void.TYPE);
            return;
        }
        setTitle(this.mTableVO.getName() + "-" + getString(R.string.business_table_ensure_order_title));
        getTitleBar().setRRImg(R.drawable.business_cancel_order);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The header, with table number, guest count and remark, is inflated without a parent and
        // then added to the adapter, so it scrolls with the goods list.
        View headerView = View.inflate(this, R.layout.business_ensure_order_header, null);
        this.mTvTableNo = (TextView) headerView.findViewById(R.id.tv_table_no);
        this.mTvTablePersonCount = (TextView) headerView.findViewById(R.id.tv_table_person_num);
        this.mTvTableNo.setText(this.mTableVO.getName());
        // Appending "" turns the count into text; an int passed to setText would be read as a
        // string resource id instead.
        this.mTvTablePersonCount.setText(this.mTableVO.getCustomerCount() + "");
        this.mTvRemark = (TextView) headerView.findViewById(R.id.tv_remark);
        // Tapping the remark opens the comment screen and pre-fills it with the current remark.
        this.mTvRemark.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "656ce8c3c5343e8a498683ee845d6a96", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "656ce8c3c5343e8a498683ee845d6a96", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(EnsureOrderActivity.this, "b_p2cskbr2", null, "c_rb7nyuq6");
                // The request code ties the returned remark to the branch in onActivityResult.
                Router.build("/billing/comment").with("comment", EnsureOrderActivity.this.mOrderRemark).requestCode(CommentActivity.REQ_CODE).go(EnsureOrderActivity.this);
            }
        });
        View footerView = View.inflate(this, R.layout.business_ensure_order_footer, null);
        this.mGoodsListAdapter = new GoodsListAdapter();
        // The header and footer are added before the adapter is attached, so the first layout
        // already includes them.
        this.mGoodsListAdapter.addHeaderView(headerView);
        this.mGoodsListAdapter.addFooterView(footerView);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(this.mGoodsListAdapter);
        this.mTvAmount = (TextView) findViewById(R.id.tv_amount);
        // The confirm press is handled in DebouncedClickListener's onSingleClick; it records a
        // click and then submits the order.
        findViewById(R.id.tv_ensure_order).setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9dc6ea0f5146e37faa423ecd848c623a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9dc6ea0f5146e37faa423ecd848c623a", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(EnsureOrderActivity.this, "b_qkof0sew", null, "c_rb7nyuq6");
                EnsureOrderActivity.this.doCreateOrder();
            }
        });
    }

    @Override
    public void onClickMenuItemRR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "418b88261fd05a96755dfb6d50acf900", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "418b88261fd05a96755dfb6d50acf900", new Class[0], Void.TYPE);
            return;
        }
        // The title bar's right button, given the cancel drawable in initView, opens the cancel
        // dialog with the id and version passed to the helper in onCreate.
        StatisticsHelper.onClick(this, "b_ye8xaqcc", null, "c_rb7nyuq6");
        this.mCancelOrderHelper.showCancelDialog();
    }

    private void refreshViewByData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcbe03ec26230494894aa7563db598f7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcbe03ec26230494894aa7563db598f7", new Class[0], Void.TYPE);
            return;
        }
        // The adapter and the total are fed the same mCartItems list, so the amount shown always
        // matches the listed goods.
        this.mGoodsListAdapter.setNewData(this.mCartItems);
        this.mTvAmount.setText(AmountUtils.formatAmount(BillingUtils.calcTotalAmount(this.mCartItems), true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "8c414b62be5098c45fc7c2f33406f185", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "8c414b62be5098c45fc7c2f33406f185", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommentActivity.REQ_CODE) {
            // Any result for this request, including a cancel with no data, replaces the remark; a null
            // Intent clears it.
            this.mOrderRemark = data == null ? null : data.getStringExtra("comment");
            refreshComment();
        }
    }

    private void refreshComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf2719776a9b8bf3b638efccb747a1cb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf2719776a9b8bf3b638efccb747a1cb", new Class[0], Void.TYPE);
            return;
        }
        // A null or empty remark clears the text and brings back the hint; otherwise the hint is
        // blanked and the remark is shown.
        if (TextUtils.isEmpty(this.mOrderRemark)) {
            this.mTvRemark.setHint(R.string.business_billing_order_note_hint);
            this.mTvRemark.setText("");
        } else {
            this.mTvRemark.setHint("");
            this.mTvRemark.setText(this.mOrderRemark);
        }
    }

    private void doCreateOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "908e5f7758b34a9bb41e153e3049ec54", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "908e5f7758b34a9bb41e153e3049ec54", new Class[0], Void.TYPE);
            return;
        }
        // The progress dialog opened here is closed by each of the three callbacks below.
        showProgressDialog("");
        // The request is built from the cart, the remark as currently shown in mTvRemark and the
        // table. bindActivity receives this activity before the callback is set, and execute()
        // sends the request.
        new ObservableCall<>(TablesApiProvider.getTablesApi().createOrder(ItemConverter.buildCreateOrderDto(this.mCartItems, this.mTvRemark.getText().toString(), this.mTableVO))).bindActivity(this).setCallback(new ObservableCall.Callback<PostCreateOrderRepDto>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(PostCreateOrderRepDto postCreateOrderRepDto) {
                if (PatchProxy.isSupport(new Object[]{postCreateOrderRepDto}, this, changeQuickRedirect, false, "30be35adbc6c7e6c9b0cfb13473f5b17", 4611686018427387904L, new Class[]{PostCreateOrderRepDto.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{postCreateOrderRepDto}, this, changeQuickRedirect, false, "30be35adbc6c7e6c9b0cfb13473f5b17", new Class[]{PostCreateOrderRepDto.class}, Void.TYPE);
                    return;
                }
                OpenOrderLogger.logInfo("OPEN_ORDER_TABLE_MAKE_ORDER");
                EnsureOrderActivity.this.dismissProgressDialog();
                LogUtils2.verbose("下单成功");
                ToastUtils.showToast(ResourceUtils.getContext(), EnsureOrderActivity.this.mTableVO.getName() + EnsureOrderActivity.this.getString(R.string.business_table_order_ok_toast), new Object[0]);
                // Receipts print before the route call, while mCartItems and mOrderRemark still
                // hold this order.
                EnsureOrderActivity.this.printOrder();
                // Goes to the table list when TableListActivity.isAlive is true, or else opens the
                // main route with index 1, the same choice AddOrderItemCallback makes after adding
                // items.
                if (TableListActivity.isAlive) {
                    Router.build("/tables/TableListActivity").go(EnsureOrderActivity.this);
                } else {
                    Router.build("mcashier://erp.mcashier/main").with("index", 1).go(EnsureOrderActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable th) {
                if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "181ce1187d7718a5e1d05081043a6df9", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "181ce1187d7718a5e1d05081043a6df9", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Transport-level failures only close the progress dialog; the user stays on this
                // screen and can press confirm again.
                EnsureOrderActivity.this.dismissProgressDialog();
            }

            @Override
            public void onApiFailure(Throwable th, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{th, new Integer(code), message}, this, changeQuickRedirect, false, "a5fb9a917bf7996033b00ccd841e5ccb", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th, new Integer(code), message}, this, changeQuickRedirect, false, "a5fb9a917bf7996033b00ccd841e5ccb", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // API errors are logged under the same event key as the success log and the server
                // message is toasted. Then this activity, the code and the message go to
                // ItemConverter.redirectByErrorCode.
                OpenOrderLogger.logError("OPEN_ORDER_TABLE_MAKE_ORDER", code, message, th);
                EnsureOrderActivity.this.dismissProgressDialog();
                ToastUtils.showToast(ResourceUtils.getContext(), message, new Object[0]);
                ItemConverter.redirectByErrorCode(EnsureOrderActivity.this, code, message);
            }
        }).execute();
    }

    /**
     * Each receipt type prints only when its setting returns 2. Both receipts are built from
     * BillingUtils.mergeCartItems over the cart, the saved remark and the table, and each is
     * passed a null second argument.
     */
    private void printOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16d858a9258c9bc432e1408f399c8f92", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16d858a9258c9bc432e1408f399c8f92", new Class[0], Void.TYPE);
            return;
        }
        if (SettingConfigStore.getInstance().getPrintOrderedReceipt() == 2) {
            BizPrintUtils.getInstance().printOder(ItemConverter.buildPrintOrderBean(BillingUtils.mergeCartItems(this.mCartItems), this.mOrderRemark, this.mTableVO), null);
        }
        // The kitchen receipt also needs a non-empty cart, a check the customer receipt above does
        // not make; its last builder argument is an empty string.
        if (SettingConfigStore.getInstance().getPrintKitchenReceipt() == 2 && !ListUtils.isListEmpty(this.mCartItems)) {
            BizPrintUtils.getInstance().printKitchen(ItemConverter.buildDefaultKitchenBean(BillingUtils.mergeCartItems(this.mCartItems), this.mOrderRemark, this.mTableVO, ""), null);
        }
    }
}
