/*
 * Drives the two-step checkout for a chosen coupon. First, consumeCoupon creates an order, fetches
 * a trade number, validates (consumes) the coupon and publishes the result. Then submitCouponOrder
 * finishes the order. The screen must set selectedCoupon, count and payMethod before calling
 * consumeCoupon, otherwise the call silently does nothing. The created order is kept in
 * createdOrder between the two steps, so the submit step depends on the first step having reached
 * validation. Failures in the first step surface through the inherited error LiveData, while
 * failures in the second are only reported to TuanTracker.
 */
package com.sankuai.erp.tuan.vm;

import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import com.sankuai.erp.mcashier.commonmodule.service.utils.UniqueIdUtils;
import com.sankuai.erp.mcashier.commonmodule.service.net.converter.ErrorUtils;
import com.sankuai.erp.mcashier.platform.util.AppContext;
import com.sankuai.erp.mcashier.platform.util.NetworkUtil;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.api.TuanApiClient;
import com.sankuai.erp.tuan.api.TuanOrderApiClient;
import com.sankuai.erp.tuan.api.bean.request.CouponValidateRequest;
import com.sankuai.erp.tuan.api.bean.request.CreateCouponOrderRequest;
import com.sankuai.erp.tuan.api.bean.request.SmartPayBaseInfoBO;
import com.sankuai.erp.tuan.api.bean.request.SubmitCouponOrderRequest;
import com.sankuai.erp.tuan.api.bean.response.CouponInfo;
import com.sankuai.erp.tuan.api.bean.response.CreateCouponOrderVo;
import com.sankuai.erp.tuan.api.bean.response.GroupCouponValidateInfoVo;
import com.sankuai.erp.tuan.common.DeviceInfo;
import com.sankuai.erp.tuan.common.LoadingState;
import com.sankuai.erp.tuan.tracker.TuanTracker;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class TuanChooseViewModel extends BaseViewModel {

    /**
     * Coupon being redeemed; its dealBuyPrice, dealOriginPrice, couponNo, couponType, dealId and
     * dealTitle feed the requests.
     */
    public final MutableLiveData<CouponInfo> selectedCoupon = new MutableLiveData<>();
    /**
     * Number of coupons to redeem; it must be positive for consumeCoupon to proceed.
     */
    public final MutableLiveData<Integer> count = new MutableLiveData<>();

    /**
     * Consume result, published on the main thread before the order is submitted.
     */
    public final MutableLiveData<GroupCouponValidateInfoVo> validateInfo = new MutableLiveData<>();
    /**
     * Pay method copied into the validate request; it is unboxed there, hence the null guard in
     * consumeCoupon.
     */
    public final MutableLiveData<Integer> payMethod = new MutableLiveData<>();

    /**
     * Order created in the first step. It is written while the validate request is built and read
     * when the submit request is built, and stays null until a consume pipeline reaches that
     * stage.
     */
    private CreateCouponOrderVo createdOrder = null;

    public void consumeCoupon() {

        // Each input LiveData is checked for null before any work, so a missing value returns
        // without showing loading or reporting an error.
        if(count.getValue()==null){
            return;
        }

        if(selectedCoupon.getValue()==null){
            return;
        }

        if(payMethod.getValue()==null){
            return;
        }

        // A zero or negative count is rejected too, since it would create an order with an amount
        // of 0 or less.
        if(count.getValue() <= 0){
            return;
        }

        // Loading is shown here and cleared either in onValidated or by errorHandler.
        loading.setValue(LoadingState.loading(
                AppContext.getString(R.string.business_tuan_common_loading)));

        // Raw Func1 types are used, so each stage casts its input; the null emitted by
        // checkNetwork is ignored and a fresh request is built.
        checkNetwork().map(new Func1() {
            @Override
            public Object call(Object o) {
                return buildCreateOrderRequest((Void)o);
            }
            public CreateCouponOrderRequest buildCreateOrderRequest(Void v) {
                CreateCouponOrderRequest createCouponOrderRequest = new CreateCouponOrderRequest();
                // A new unique id is generated on every call, so each call sends a distinct
                // localId.
                createCouponOrderRequest.localId = UniqueIdUtils.generateUniqueId();
                // The amount is count times the deal's buy price; for example, 3 coupons at 1990
                // give 5970.
                createCouponOrderRequest.amount = count.getValue() * selectedCoupon.getValue().dealBuyPrice;
                return createCouponOrderRequest;
            }
        }).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return createOrderWithTradeNo((CreateCouponOrderRequest)o);
            }
            // zip subscribes to both calls and emits one pair only when both have answered. If
            // either fails, the whole chain fails and errorHandler runs, even if the order was
            // already created.
            public Observable<Pair<CreateCouponOrderVo, Long>> createOrderWithTradeNo(CreateCouponOrderRequest createCouponOrderRequest) {
                // 创建订单并获取流水号，两者结果合并为一对
                return Observable.zip(
                        TuanOrderApiClient.getInstance().createCouponOrder(createCouponOrderRequest),
                        TuanApiClient.getInstance().tradeno(DeviceInfo.getPoiId()),
                        new Func2<CreateCouponOrderVo, Long, Pair<CreateCouponOrderVo, Long>>() {
                            @Override
                            public Pair<CreateCouponOrderVo, Long> call(CreateCouponOrderVo createCouponOrderVo, Long tradeno) {
                                return Pair.create(createCouponOrderVo,  tradeno);
                            }
                        }
                );
            }
        }).map(new Func1<Pair<CreateCouponOrderVo, Long>, CouponValidateRequest>() {
            @Override
            public CouponValidateRequest call(Pair<CreateCouponOrderVo, Long> couponOrderVoLongPair) {
                return buildValidateRequest(couponOrderVoLongPair);
            }

            public CouponValidateRequest buildValidateRequest(Pair<CreateCouponOrderVo, Long> couponOrderVoLongPair) {
                // Stored as a side effect so the later submit step can read orderId and
                // orderVersion. This runs before the consume call, so the value is set by the time
                // onValidated fires.
                createdOrder = couponOrderVoLongPair.first;
                CouponValidateRequest couponValidateRequest = new CouponValidateRequest();
                couponValidateRequest.tradeNo = couponOrderVoLongPair.second;
               // Base info uses the selected coupon's type, and falls back to the getBean()
               // default of COUPON_TYPE_MEITUAN when no coupon is selected.
               if(selectedCoupon.getValue() != null) {
                   couponValidateRequest.baseInfo = SmartPayBaseInfoBO.getBean(selectedCoupon.getValue().couponType);
               } else {
                   couponValidateRequest.baseInfo = SmartPayBaseInfoBO.getBean();
               }
                // couponFee is the original price of a single coupon and is not multiplied by
                // count; couponNumber carries the count separately.
                couponValidateRequest.couponFee = selectedCoupon.getValue().dealOriginPrice;
                couponValidateRequest.couponNo = selectedCoupon.getValue().couponNo;
                couponValidateRequest.couponNumber = count.getValue();
                // Unboxes the Integer that was checked non-null at the start of consumeCoupon.
                couponValidateRequest.payMethod = payMethod.getValue();
                // 枚举CouponValidateRequest的常量
                couponValidateRequest.boxType = CouponValidateRequest.BOX_TYPE_SAAS;
                couponValidateRequest.ip = NetworkUtil.getIp();
                return couponValidateRequest;
            }
        }).flatMap(new Func1<CouponValidateRequest, Observable<GroupCouponValidateInfoVo>>() {
            @Override
            public Observable<GroupCouponValidateInfoVo> call(CouponValidateRequest couponValidateRequest) {
                return validateCoupon(couponValidateRequest);
            }

            public Observable<GroupCouponValidateInfoVo> validateCoupon(CouponValidateRequest couponValidateRequest) {
                // Consumes the coupon for the current poiId, using the trade number obtained
                // alongside the order.
                return TuanApiClient.getInstance().consume(couponValidateRequest, DeviceInfo.getPoiId());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GroupCouponValidateInfoVo>() {
            @Override
            public void call(GroupCouponValidateInfoVo groupCouponValidateInfoVo) {
                onValidated(groupCouponValidateInfoVo);
            }

            // Runs on the main thread because of observeOn, so LiveData values can be set directly
            // with setValue.
            public void onValidated(GroupCouponValidateInfoVo groupCouponValidateInfoVo) {
                loading.setValue(LoadingState.idle());
                validateInfo.setValue(groupCouponValidateInfoVo);
                // The submit step starts only after a successful consume and is not awaited; its
                // outcome does not change loading or validateInfo.
                submitCouponOrder(groupCouponValidateInfoVo);
            }
        }, errorHandler());
    }

    /**
     * Finishes the order created by consumeCoupon by combining the consume result with the
     * selected coupon; it shows no loading, and its failures reach only TuanTracker.
     */
    private void submitCouponOrder(final GroupCouponValidateInfoVo info) {

        // Re-checks count and selectedCoupon because both are read again when the submit request
        // is built.
        if(count.getValue()==null){
            return;
        }

        if(selectedCoupon.getValue()==null){
            return;
        }
        // 任务二：提交订单
        checkNetwork().map(new Func1() {
            @Override
            public Object call(Object o) {
                return buildSubmitRequest((Void) o);
            }

            public SubmitCouponOrderRequest buildSubmitRequest(Void v) {
                SubmitCouponOrderRequest submitCouponOrderRequest = new SubmitCouponOrderRequest();
                // Coupon codes, type and prices come from the server's consume response rather
                // than from the selected coupon, while the count and deal identity come from the
                // view model.
                submitCouponOrderRequest.couponCodes = info.couponNos;
                submitCouponOrderRequest.couponType = info.couponType;
                submitCouponOrderRequest.couponCount = count.getValue();
                submitCouponOrderRequest.dealBuyPrice = info.priceBuy;
                submitCouponOrderRequest.dealOriginPrice = info.priceOrigin;
                submitCouponOrderRequest.dealId = selectedCoupon.getValue().dealId;
                submitCouponOrderRequest.dealTitle = selectedCoupon.getValue().dealTitle;
                // Without a created order, orderId and orderVersion keep their default of 0.
                if (createdOrder != null) {
                    submitCouponOrderRequest.orderId = createdOrder.orderId;
                    submitCouponOrderRequest.orderVersion = createdOrder.orderVersion;
                }
                return submitCouponOrderRequest;
            }
        }).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return submitOrder((SubmitCouponOrderRequest) o);
            }

            public Observable<CreateCouponOrderVo> submitOrder(SubmitCouponOrderRequest submitCouponOrderRequest) {
                return TuanOrderApiClient.getInstance().submitCouponOrder(submitCouponOrderRequest);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CreateCouponOrderVo>() {
            @Override
            public void call(CreateCouponOrderVo createCouponOrderVo) {
                onSubmitted(createCouponOrderVo);
            }

            public void onSubmitted(CreateCouponOrderVo createCouponOrderVo) {
                // A null body is tracked as a type_null failure; any non-null body is tracked as
                // success without its status field being inspected.
                if (createCouponOrderVo == null) {
                    TuanTracker.INSTANCE.fail("coupon_submit_order", "type_null");
                    return;
                }
                TuanTracker.INSTANCE.succeed("coupon_submit_order");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleSubmitError(throwable);
            }

            // Only HTTP error responses are tracked, as type_biz; other failures are dropped.
            public void handleSubmitError(Throwable throwable) {
                if (ErrorUtils.isHttpResponseError(throwable)) {
                    TuanTracker.INSTANCE.fail("coupon_submit_order", "type_biz");
                }
            }
        });
    }

}
