/*
 * Shared base for the account, phone and SMS view contracts, adding request-parameter handoff in
 * both directions on top of BaseView.
 */
package com.meituan.epassport.modules.password.contract;

import com.meituan.epassport.base.BaseView;

import java.util.Map;

public interface ParamsContract extends BaseView {

    /**
     * 初始化需要请求的参数
     * @return
     */
    Map<String, String> initProgressDialog();

    /**
     * 设置请求参数
     * @param params
     */
    void setParams(Map<String, String> params);
}
