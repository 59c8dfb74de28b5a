/*
 * Holds state for the completion screen: the consume result, the coupon codes, a completed flag
 * and a printerDisconnected flag. It has no logic of its own beyond the inherited error and
 * loading.
 */
package com.sankuai.erp.tuan.vm;

import android.arch.lifecycle.MutableLiveData;

import com.sankuai.erp.tuan.api.bean.response.GroupCouponValidateInfoVo;

import java.util.List;

public class TuanCompleteViewModel extends BaseViewModel {

    public final MutableLiveData<GroupCouponValidateInfoVo> validateInfo = new MutableLiveData<>();

    public final MutableLiveData<List<String>> couponNos = new MutableLiveData<>();

    public final MutableLiveData<Boolean> completed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> printerDisconnected = new MutableLiveData<>();

}
