/*
 * Builds a developer screen of four lists: stored pay results, cached refund results, and the pay
 * and refund requests that a subclass supplies. onCreate sets the layout, then initView looks up
 * the four RecyclerViews and gives each an inset divider. Then initData attaches one adapter per
 * list and fills it. That order matters because initData uses the fields that initView assigns.
 * Every adapter inflates the same item layout and writes an order-number title plus a multi-line
 * content string. The data is loaded once during onCreate, and nothing in this class reloads it.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.uploader.PayResultStore;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundResultCache;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.PayResult;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;
import com.sankuai.erp.widget.recyclerviewadapter.Divider;

import java.util.List;

/**
 * Subclasses provide only the two request lists; the two result lists come from PayResultStore and
 * RefundResultCache.
 */
public abstract class DeveloperBasePayRefundLogActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These four fields are set in initView and read in initData, and they stay null until
     * onCreate has run.
     */
    private RecyclerView mPayResultRv;

    private RecyclerView mRefundResultRv;

    private RecyclerView mPayRequestRv;

    private RecyclerView mRefundRequestRv;
    public DeveloperBasePayRefundLogActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84fe640bb0169de75a8f07abdadd1641", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84fe640bb0169de75a8f07abdadd1641", new Class[0], Void.TYPE);
        }
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ac61e216f2f753c137d9c82ebdf8346", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ac61e216f2f753c137d9c82ebdf8346", new Class[0], BaseContentParams.class);
        }
        // Starts from the superclass params and sets the title shown for this screen.
        return super.getBaseContentParams().withTitle("订单状态");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A dispatched onCreate returns early, so super.onCreate, the layout and both init steps
        // are all skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1d532bb599024565663a42be44b59dbf", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1d532bb599024565663a42be44b59dbf", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view must be set before initView runs; otherwise its findViewById calls find
        // nothing.
        setContentView(R.layout.payrefund_developer_log_activity);
        initView();
        initData();
    }

    private void initView(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc38f3d3b31d48bd7a9b9e724c0ef4f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc38f3d3b31d48bd7a9b9e724c0ef4f8", new Class[0], Void.TYPE);
            return;
        }
        // Each id must exist in the inflated layout; a missing one leaves its field null, and
        // addDivider then throws a NullPointerException.
        mPayResultRv = (RecyclerView) findViewById(R.id.rv_developer_log_pay_result);
        mRefundResultRv = (RecyclerView) findViewById(R.id.rv_developer_log_refund_result);
        mPayRequestRv = (RecyclerView) findViewById(R.id.rv_developer_log_pay_request);
        mRefundRequestRv = (RecyclerView) findViewById(R.id.rv_developer_log_refund_request);


        addDivider(mPayResultRv);
        addDivider(mRefundResultRv);
        addDivider(mPayRequestRv);
        addDivider(mRefundRequestRv);
    }

    private void addDivider(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "3aeb7974b486c4df90c017b61e09dc75", 4611686018427387904L, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "3aeb7974b486c4df90c017b61e09dc75", new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }
        // All four lists get the same common_divider drawable, inset 14 dp on both the left and
        // the right.
        recyclerView.addItemDecoration(Divider.newDrawableDivider(this, R.drawable.common_divider)
                        .setMarginLeftDp(14)
                        .setMarginRightDp(14)
        );
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c0f15f854d7b650f35a2456d75018ab", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c0f15f854d7b650f35a2456d75018ab", new Class[0], Void.TYPE);
            return;
        }
        // Each adapter is attached first and filled afterwards through setNewData.
        PayResultAdapter payResultAdapter = new PayResultAdapter();
        mPayResultRv.setAdapter(payResultAdapter);
        RefundResultAdapter refundResultAdapter = new RefundResultAdapter();
        mRefundResultRv.setAdapter(refundResultAdapter);

        // PayResultStore supplies PayResult rows and RefundResultCache supplies RefundResult rows;
        // each adapter casts its rows to that type in convert.
        payResultAdapter.setNewData(PayResultStore.getInstance().getAllResults());
        refundResultAdapter.setNewData(RefundResultCache.getInstance().getAllResults());

        PayRequestAdapter payRequestAdapter = new PayRequestAdapter();
        mPayRequestRv.setAdapter(payRequestAdapter);
        RefundRequestAdapter refundRequestAdapter = new RefundRequestAdapter();
        mRefundRequestRv.setAdapter(refundRequestAdapter);

        // The abstract getters are called from inside onCreate, so a subclass must be able to
        // build these lists by then.
        payRequestAdapter.setNewData(getPayingPayBeanList());
        refundRequestAdapter.setNewData(getRefundParamsList());

    }

    /**
     * Rows for the pay-request list, rendered by PayRequestAdapter.
     */
    abstract public List<PayBean> getPayingPayBeanList();

    /**
     * Rows for the refund-request list, rendered by RefundRequestAdapter.
     */
    abstract public List<RefundParams> getRefundParamsList();


    /**
     * Renders RefundParams rows. Like the other three adapters, it passes null data to the base
     * constructor and gets its rows later through setNewData.
     */
    private static final class RefundRequestAdapter extends BaseQuickAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RefundRequestAdapter() {
            super(R.layout.payrefund_developer_log_item, null);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f43bde15d58be4970a24ada09fba671", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f43bde15d58be4970a24ada09fba671", new Class[0], Void.TYPE);
            }
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Object o) {
            // The base adapter is untyped, so any row that is not a RefundParams fails here with a
            // ClassCastException; the other adapters cast the same way.
            RefundParams refundParams = (RefundParams) o;
            bindRefundParams(baseViewHolder, refundParams);
        }

        public void bindRefundParams(BaseViewHolder baseViewHolder, RefundParams refundParams) {
            if (PatchProxy.isSupport(new Object[]{baseViewHolder, refundParams}, this, changeQuickRedirect, false, "336e5f1c0c9b53f1b5c2e31d11d325ec", 4611686018427387904L, new Class[]{BaseViewHolder.class, RefundParams.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{baseViewHolder, refundParams}, this, changeQuickRedirect, false, "336e5f1c0c9b53f1b5c2e31d11d325ec", new Class[]{BaseViewHolder.class, RefundParams.class}, Void.TYPE);
                return;
            }
            baseViewHolder.setText(R.id.tv_developer_log_title, "订单号：" + refundParams.orderId);
            StringBuilder contentStr = new StringBuilder();
            // TextUtils.isEmpty treats both null and "" as empty, so the refund trade number line
            // appears only when it has text.
            if (!TextUtils.isEmpty(refundParams.refundTradeNo)) {
                contentStr.append("ErpPaySdk退款流水号：").append(refundParams.refundTradeNo).append("\n");
            }
            // For example, with refundTradeNo empty the content has four lines: trade number,
            // batch number, then refundAmount and the pay-method name joined by "  |  ", and last
            // needRefundAmount with no trailing newline.
            contentStr.append("流水号：").append(refundParams.tradeNo).append("\n")
                    .append("批次号：").append(refundParams.batchNo).append("\n")
                    .append("支付金额：").append(AmountUtils.formatAmount(refundParams.refundAmount, false)).append("  |  ")
                    .append("支付方式：").append(PayTypeHelper.getInstance().getName(refundParams.payMethod)).append("\n")
                    .append("退款金额：").append(AmountUtils.formatAmount(refundParams.needRefundAmount, false));
            baseViewHolder.setText(R.id.tv_developer_log_content, contentStr.toString());

        }


    }

    /**
     * Renders PayBean rows in the same title-and-content layout as the other adapters.
     */
    private static final class PayRequestAdapter extends BaseQuickAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PayRequestAdapter() {
            super(R.layout.payrefund_developer_log_item, null);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71c8f5171fc0a0abae7e5947fe33b94b", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71c8f5171fc0a0abae7e5947fe33b94b", new Class[0], Void.TYPE);
            }
        }


        @Override
        public void convert(BaseViewHolder baseViewHolder, Object o) {
            PayBean payBean = (PayBean) o;
            bindPayBean(baseViewHolder, payBean);
        }

        public void bindPayBean(BaseViewHolder baseViewHolder, PayBean payBean) {
            if (PatchProxy.isSupport(new Object[]{baseViewHolder, payBean}, this, changeQuickRedirect, false, "09965a94c8a0e9fc71cdcc236e702683", 4611686018427387904L, new Class[]{BaseViewHolder.class, PayBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{baseViewHolder, payBean}, this, changeQuickRedirect, false, "09965a94c8a0e9fc71cdcc236e702683", new Class[]{BaseViewHolder.class, PayBean.class}, Void.TYPE);
                return;
            }
            baseViewHolder.setText(R.id.tv_developer_log_title, "订单号：" + payBean.orderId);
            StringBuilder contentStr = new StringBuilder();
            // Without a trade number the content is a single line: the amount, the separator and
            // the pay type's name.
            if (!TextUtils.isEmpty(payBean.tradeNo)) {
                contentStr.append("流水号：").append(payBean.tradeNo).append("\n");
            }
            contentStr.append("支付金额：").append(AmountUtils.formatAmount(payBean.needPayAmount, false)).append("  |  ")
                    .append("支付方式：").append(payBean.payType.getName());
            baseViewHolder.setText(R.id.tv_developer_log_content, contentStr.toString());

        }
    }

    /**
     * Renders RefundResult rows, reading them through getters rather than fields.
     */
    private static final class RefundResultAdapter extends BaseQuickAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RefundResultAdapter() {
            super(R.layout.payrefund_developer_log_item, null);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9bffe70ee69e906f73dd227a22f80ad", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9bffe70ee69e906f73dd227a22f80ad", new Class[0], Void.TYPE);
            }
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Object o) {
            RefundResult refundResult = (RefundResult) o;
            bindRefundResult(baseViewHolder, refundResult);
        }

        public void bindRefundResult(BaseViewHolder baseViewHolder, RefundResult refundResult) {
            if (PatchProxy.isSupport(new Object[]{baseViewHolder, refundResult}, this, changeQuickRedirect, false, "7f81e78743467216623c36de735f2a6e", 4611686018427387904L, new Class[]{BaseViewHolder.class, RefundResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{baseViewHolder, refundResult}, this, changeQuickRedirect, false, "7f81e78743467216623c36de735f2a6e", new Class[]{BaseViewHolder.class, RefundResult.class}, Void.TYPE);
                return;
            }
            baseViewHolder.setText(R.id.tv_developer_log_title, "订单号：" + refundResult.getOrderId());
            // String concatenation prints a null trade or batch number as the text "null".
            String tradeNo = refundResult.getTradeNo();
            String batchNo = refundResult.getBatchNo();
            String refundAmount = AmountUtils.formatAmount(refundResult.getRefundAmount(), false);
            // The content has three lines, and each one, the last included, ends in a newline.
            String content = "流水号：" + tradeNo + "\n" +
                    "批次号：" + batchNo + "\n" +
                    "退款金额：" + refundAmount + "\n";
            baseViewHolder.setText(R.id.tv_developer_log_content, content);

        }
    }

    /**
     * Renders PayResult rows and resolves the pay method from its int type.
     */
    private static final class PayResultAdapter extends BaseQuickAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PayResultAdapter() {
            super(R.layout.payrefund_developer_log_item, null);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94da318bd5f53638e13ba825bf16252f", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94da318bd5f53638e13ba825bf16252f", new Class[0], Void.TYPE);
            }
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Object o) {
            PayResult payResult = (PayResult) o;
            bindPayResult(baseViewHolder, payResult);
        }

        public void bindPayResult(BaseViewHolder baseViewHolder, PayResult payResult) {
            if (PatchProxy.isSupport(new Object[]{baseViewHolder, payResult}, this, changeQuickRedirect, false, "42e8a30ad51c7d0a6f049301d7363691", 4611686018427387904L, new Class[]{BaseViewHolder.class, PayResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{baseViewHolder, payResult}, this, changeQuickRedirect, false, "42e8a30ad51c7d0a6f049301d7363691", new Class[]{BaseViewHolder.class, PayResult.class}, Void.TYPE);
                return;
            }
            baseViewHolder.setText(R.id.tv_developer_log_title, "订单号：" + payResult.getOrderId());
            StringBuilder contentStr = new StringBuilder();
            // The amount line ends with the separator so that the pay-method name follows on the
            // same line.
            contentStr.append("流水号：").append(payResult.getTradeNo()).append("\n")
                    .append("批次号：").append(payResult.getBatchNo()).append("\n")
                    .append("支付金额：").append(AmountUtils.formatAmount(payResult.getPayed(), false)).append("  |  ");
            // name stays empty when no OrderFinishedPayType value equals innerType, which leaves
            // the pay-method label with nothing after it.
            int innerType = payResult.getType();
            String name = "";
            // The loop does not stop at a match, so if several constants share a value the last
            // one in declaration order wins. name() returns the constant's declared identifier.
            for (OrderFinishedPayType orderPayType : OrderFinishedPayType.values()) {
                if (orderPayType.getValue() == innerType) {
                    name = orderPayType.name();
                }
            }
            contentStr.append("支付方式：").append(name);
            baseViewHolder.setText(R.id.tv_developer_log_content, contentStr.toString());
        }
    }

}
