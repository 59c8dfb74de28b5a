/*
 * Shows the detail page for one order. After creation it reads the order id from the launch
 * intent, fetches the detail from the order API and hosts a fragment chosen by the order's status
 * in fragment_container. The page state is 2 while loading, then 0 on success, 1 on a general
 * failure or 3 on an API failure. Tapping the state view's error action repeats the request. The
 * fetched detail is kept in the protected mOrderDetailData, and page views and back presses are
 * reported through StatisticsHelper.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.order.detail.cancel.OrderCancelDetailFragment;
import com.sankuai.erp.mcashier.business.order.detail.payed.OrderDetailPayedFragment;
import com.sankuai.erp.mcashier.business.order.detail.refund.OrderDetailRefundFragment;
import com.sankuai.erp.mcashier.business.order.utils.OrderFlowLog;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import rx.Observable;

/**
 * 描述 : 订单详情页面
 */
@Route({"/order/detail/base", "mcashier://erp.mcashier/order/detail/base"})
public class BaseOrderDetailActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    // String id from the route; when non-empty, requestData parses it and it overrides mOrderId.
    @InjectParam(key = "order_id")
    protected String mOrderIdStr;
    // Numeric id from the route; this is the value sent to the API.
    @InjectParam(key = "order_id_long")
    protected Long mOrderId;
    /**
     * 订单详情实体，供子Fragment使用
     */
    protected OrderDetailRetData mOrderDetailData;

    // Sets the -1 default, which injection or parsing may later replace.
    public BaseOrderDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba8b878c1a1459c7553c296abd150049", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba8b878c1a1459c7553c296abd150049", new Class[0], Void.TYPE);
            return;
        }
        mOrderId = -1L;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e255cd701a99d785ae9cbc5caef279a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e255cd701a99d785ae9cbc5caef279a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must supply fragment_container before a fragment is committed. injectParams
        // must run before initData because requestData reads both id fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_container);
        Router.injectParams(this);

        // State 2 is set before the request starts; each callback later replaces it.
        setState(2);
        initData();
        // The error action retries with the current ids. It calls requestData directly, without
        // setting state 2 again.
        getStateView().setErrorAction(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "489cc01d733309c898dde5cfdedcc2a0", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "489cc01d733309c898dde5cfdedcc2a0", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                requestData();
            }
        });
    }


    @Override
    public int getPageBgColor() {
        return R.color.ew_c11;
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69fa84373de21546b8031b9ce6d44eb6", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69fa84373de21546b8031b9ce6d44eb6", new Class[0], BaseContentParams.class);
        }
        return super.getBaseContentParams().setFlag(false);
    }

    // Entry point for the first load only; retries go straight to requestData.
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd47d090ca0250a4aa04c6a2ec3e83e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd47d090ca0250a4aa04c6a2ec3e83e2", new Class[0], Void.TYPE);
            return;
        }
        requestData();
    }

    private void requestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d98fb53cda15f86e22c2acf0bf7042a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d98fb53cda15f86e22c2acf0bf7042a", new Class[0], Void.TYPE);
            return;
        }
        // A non-empty string id wins over the numeric one and must parse as a long. E.g. "123"
        // sets mOrderId to 123 before the call, while a null or empty string keeps the injected
        // value.
        if (!TextUtils.isEmpty(mOrderIdStr)) {
            mOrderId = Long.parseLong(mOrderIdStr);
        }

        // The observable is built fresh on each call, so a retry uses whatever mOrderId holds at
        // that moment.
        Observable<OrderDetailRetData> observable = OrderApiProvider.getOrderApi().getOrderBillDetailInfo(mOrderId);
        new ObservableCall<>(observable).bindActivity(this).setCallback(new ObservableCall.Callback<OrderDetailRetData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(OrderDetailRetData orderDetailRet) {
                if (PatchProxy.isSupport(new Object[]{orderDetailRet}, this, changeQuickRedirect, false, "86aff0312f19e70e1350df63729cf628", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{orderDetailRet}, this, changeQuickRedirect, false, "86aff0312f19e70e1350df63729cf628", new Class[]{OrderDetailRetData.class}, Void.TYPE);
                    return;
                }
                OrderFlowLog.log("ORDER_FLOW_ORDER_GET_ORDER_DETAIL");
                // State 0 and the stored detail are set before startFragment, so mOrderDetailData
                // is filled when the fragment is created. A null detail still reaches state 0, but
                // no fragment is shown.
                setState(0);
                mOrderDetailData = orderDetailRet;
                startFragment(mOrderDetailData);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "806403325294f2aeecdda25408ed3711", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "806403325294f2aeecdda25408ed3711", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // A general failure sets state 1 without logging, unlike onApiFailure.
                setState(1);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), errorMsg}, this, changeQuickRedirect, false, "16bd50bdf262d12e67035d2184fbab4b", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), errorMsg}, this, changeQuickRedirect, false, "16bd50bdf262d12e67035d2184fbab4b", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Logs the server code and message under the same flow tag as the success log,
                // then shows state 3.
                OrderFlowLog.logError("ORDER_FLOW_ORDER_GET_ORDER_DETAIL", code, errorMsg, throwable);
                setState(3);
            }
        }).execute();
    }

    /**
     * 根据不同的状态展示对应的Fragment
     */
    private void startFragment(OrderDetailRetData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "6885e905f7999cc620539c0c1a3f5294", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "6885e905f7999cc620539c0c1a3f5294", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }
        // With no detail nothing is added to the container.
        if (data == null) {
            return;
        }
        //自助点单的订单，创建人显示为自助点单标题
        if (data.getSource() == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue()) {
            // setCreator changes the shared detail object, so both mOrderDetailData and the
            // fragment see the self-help title as creator.
            data.setCreator(ResourceUtils.getString(R.string.business_self_help_title));
        }
        // Status picks the fragment: CANCEL gives the cancel detail, PAYED the paid detail, and
        // PAYED_REBATE or REFUND the refund detail. Each fragment is bound to data before it is
        // committed; any other status leaves fragment null and the container empty.
        BaseOrderDetailFragment fragment = null;
        //已取消的订单
        if (data.getStatus() == OrderStateEnum.CANCEL.getValue()) {
            fragment = new OrderCancelDetailFragment();
            fragment.bindOrderDetail(data);
        } else if (data.getStatus() == OrderStateEnum.PAYED.getValue()) {
            fragment = new OrderDetailPayedFragment();
            fragment.bindOrderDetail(data);
        } else if (data.getStatus() == OrderStateEnum.PAYED_REBATE.getValue() || data.getStatus() == OrderStateEnum.REFUND.getValue()) {
            fragment = new OrderDetailRefundFragment();
            fragment.bindOrderDetail(data);
        }

        // commit schedules the transaction; it does not run it at once.
        if (null != fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Uses replace, so a restored or earlier fragment in the container is swapped
            // out rather than stacked.
            transaction.replace(R.id.fragment_container, fragment).commit();
        }
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5250a42e0fc56ba60207668e5e9a356", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5250a42e0fc56ba60207668e5e9a356", new Class[0], Void.TYPE);
            return;
        }
        // The page view is tracked before super.onResume runs.
        StatisticsHelper.trackActivityPage(this, "c_qfnkyd7w");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "daf6e6b36bd36d53c696c64c56648e9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "daf6e6b36bd36d53c696c64c56648e9d", new Class[0], Void.TYPE);
            return;
        }
        // The back click is reported after super.onBackPressed has handled the press.
        super.onBackPressed();
        StatisticsHelper.onClick(this, "b_rwy9xuuq", null, "c_qfnkyd7w");
    }
}
