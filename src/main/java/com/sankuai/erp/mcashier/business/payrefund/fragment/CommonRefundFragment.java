/*
 * Refund fragment registered at route "/payrefund/RefundFragment" that supplies a
 * CommonRefundPresenter to the inherited refund screen. When a refund is confirmed, it forwards
 * the inherited refundWay and refundParams.batchNo to the presenter's refundWithType. onLogout's
 * answer comes from PayCacheManager.isRealTradeNo for the same batch number.
 */
package com.sankuai.erp.mcashier.business.payrefund.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.payrefund.presenter.refund.CommonRefundPresenter;
import com.sankuai.erp.mcashier.business.payrefund.presenter.refund.RefundViewContract;
import com.sankuai.erp.mcashier.business.payrefund.util.PayCacheManager;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;

@Route(value = "/payrefund/RefundFragment")
public class CommonRefundFragment extends BaseRefundFragment implements RefundViewContract.View2 {

    /**
     * Passed to each PatchProxy.isSupport check in this class; when a check reports true, the body
     * is skipped in favour of PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * The constructor does no work of its own unless a patch takes it over.
     */
    public CommonRefundFragment() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a8208e9007aac9be4d2bba877f4d5ba", 6917529027641081856L, new Class[0], Void.TYPE)) {
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a8208e9007aac9be4d2bba877f4d5ba", new Class[0], Void.TYPE);
        }
    }


    /**
     * Supplies the refund presenter. A CommonRefundPresenter is created on each call unless a patch
     * replaces it.
     */
    public RefundViewContract.Presenter createRefundPresenter() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fb7e29371d20c1d77edd172866cab3f", 4611686018427387904L, new Class[0], RefundViewContract.Presenter.class)) {
            return new CommonRefundPresenter();
        }
        return (RefundViewContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fb7e29371d20c1d77edd172866cab3f", new Class[0], RefundViewContract.Presenter.class);
    }


    /**
     * The presenter is created through createRefundPresenter, so a patch there also changes the
     * presenter this fragment uses.
     */
    @Override
    public MvpPresenter createPresenter() {
        return createRefundPresenter();
    }


    /**
     * Returns PayCacheManager.isRealTradeNo for the current batch number; refundParams must
     * already be set, or the field access throws NullPointerException.
     */
    @Override
    public boolean onLogout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6513efd9dee2812b9280878060b60ee5", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6513efd9dee2812b9280878060b60ee5", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return PayCacheManager.isRealTradeNo(refundParams.batchNo);
    }


    /**
     * The cast to RefundViewContract.Presenter holds because createPresenter returns what
     * createRefundPresenter built.
     */
    @Override
    public void onRefundConfirmed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c988615b641045d3fa35d8c7f60575e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c988615b641045d3fa35d8c7f60575e3", new Class[0], Void.TYPE);
        } else {
            ((RefundViewContract.Presenter) getPresenter()).refundWithType(refundWay, refundParams.batchNo);
        }
    }
}
