/*
 * Hosts the scan-code payment flow: it is opened by route, reads a PayBean from the intent extras
 * and embeds a fragment fetched from the router into its container. If the extras, the bean or the
 * fragment is missing, the activity finishes. Key events are offered to ScanManager before normal
 * dispatch, so scanner input can be consumed first. Each creation also starts a pay timing record
 * for the order, and each resume reports a page view.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PayTimeHelper;
import com.sankuai.erp.scangun.manager.ScanManager;

/**
 * @desc: 支付码付款流程用到的 Activity
 */
@Route(value = "/payment/PaymentScannerActivity")
public class ScanPayActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The route path the fragment is looked up under; the same PayBean is forwarded to it under
     * the EXTRA_PAY_BEAN key.
     */
    public static final String ROUTE_SCAN_PAY_FRAGMENT = "/payrefund/ScanPayFragment";
    /**
     * The same tag is used to add the fragment and to find it after a restore; if the two
     * differed, a restored screen would add a second fragment.
     */
    private static final String TAG_SCAN_PAY_FRAGMENT = "TAG_SCAN_PAY_FRAGMENT";

    public ScanPayActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f5ab1efbba36d400d5ee59f5685ee73", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f5ab1efbba36d400d5ee59f5685ee73", new Class[0], Void.TYPE);
        }
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d233dab80b530a2e41400a0d008e722c", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d233dab80b530a2e41400a0d008e722c", new Class[0], BaseContentParams.class);
        }
        return super.getBaseContentParams()
                .setTitle(getString(R.string.payrefund_payment_scan));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "941e19719cf9658e4c35ba148b9e0c4b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "941e19719cf9658e4c35ba148b9e0c4b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain fl_scan_pay_container before showScanPayFragment adds the
        // fragment into it.
        setContentView(R.layout.payrefund_scan_pay_activity);
        Bundle bundle = getIntent().getExtras();
        // finish() does not stop onCreate, so the return is needed to skip the code below when
        // there are no extras.
        if (bundle == null) {
            finish();
            return;
        }
        // The key must match the one callers put the bean under; a missing or null bean also
        // closes the screen.
        PayBean payBean = (PayBean) bundle.getSerializable("EXTRA_PAY_BEAN");
        if (payBean == null) {
            finish();
            return;
        }
        showScanPayFragment(savedInstanceState, payBean);
        // This also runs on a restore where the fragment already exists, because
        // showScanPayFragment returns early but onCreate keeps going, so each recreation starts a
        // new timing record.
        traceQuickScanPayTime(McashierPayTypeGroup.SCAN, payBean.orderId);
    }

    private void showScanPayFragment(Bundle savedInstanceState, PayBean payBean) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState, payBean}, this, changeQuickRedirect, false, "57fb95d019afcf2646ec70dc954c31b3", 4611686018427387904L, new Class[]{Bundle.class, PayBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState, payBean}, this, changeQuickRedirect, false, "57fb95d019afcf2646ec70dc954c31b3", new Class[]{Bundle.class, PayBean.class}, Void.TYPE);
            return;
        }
        // 恢复状态时 Fragment 已存在，不再重复添加
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(TAG_SCAN_PAY_FRAGMENT) != null) {
            return;
        }
        // The router result is cast to Fragment; a null result is handled just below.
        Fragment scanPayFragment = (Fragment) Router.build(ROUTE_SCAN_PAY_FRAGMENT)
                .with("EXTRA_PAY_BEAN", payBean)
                .getFragment(this);
        // Without the fragment the container would stay empty, so the failure is logged and the
        // activity closes.
        if (scanPayFragment == null) {
            PayRefundLogger.log("GET_SCAN_PAY_FRAGMENT", "获取 ScanPayFragment 为空");
            LogUtils2.warn("获取 ScanPayFragment 为空");
            finish();
            return;
        }
        PayRefundLogger.log("GET_SCAN_PAY_FRAGMENT");
        LogUtils2.debug("获取 ScanPayFragment 成功");
        // The fragment is added, not replaced, which is why the restore check above must keep this
        // from running twice.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_scan_pay_container, scanPayFragment, TAG_SCAN_PAY_FRAGMENT)
                .commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "14813536d6f5d8023ade926a0e3e53e6", 4611686018427387904L, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "14813536d6f5d8023ade926a0e3e53e6", new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // When ScanManager consumes the event, returning true stops it from reaching focused views
        // or the default dispatch; otherwise it is dispatched as usual.
        if (ScanManager.getInstance().handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void traceQuickScanPayTime(McashierPayTypeGroup payType, long orderId) {
        if (PatchProxy.isSupport(new Object[]{payType, new Long(orderId)}, this, changeQuickRedirect, false, "22eb8d2f9602e6f993ede802f09cd954", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payType, new Long(orderId)}, this, changeQuickRedirect, false, "22eb8d2f9602e6f993ede802f09cd954", new Class[]{McashierPayTypeGroup.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Loads the record kept for this order id, fills its fields and hands it to
        // PayTimeHelper.launchPay. Only alipayPath gets an event id; the other paths are set to
        // empty strings.
        PayTimeHelper.PayTimeRecord payTimeRecord = PayTimeHelper.loadPayTimeRecord(orderId);
        payTimeRecord.payType = payType;
        // callbackUrl holds this page's cid, the same value getCid returns for statistics.
        payTimeRecord.callbackUrl = getCid();
        payTimeRecord.alipayPath = "b_xkdkmxwt";
        payTimeRecord.cashPath = "";
        payTimeRecord.bankCardPath = "";
        payTimeRecord.qrCodePath = "";
        PayTimeHelper.launchPay(this, payTimeRecord);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fd009ed824a63f6ffddd45db69c28c4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fd009ed824a63f6ffddd45db69c28c4", new Class[0], Void.TYPE);
            return;
        }
        // The page view is reported before the base class resumes, on every resume and not just
        // the first one.
        statisticsPv();
        super.onResume();
    }

    @Override
    public String getCid() {
        // This fixed page id is also stored as callbackUrl in the pay timing record.
        return "c_x6heuekc";
    }
}
