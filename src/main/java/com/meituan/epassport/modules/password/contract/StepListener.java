/*
 * Lets a step hand control back to its host, either to advance or to close.
 */
package com.meituan.epassport.modules.password.contract;

public interface StepListener {

    /**
     * 下一步
     */
    void onNext();

    /**
     * 流程结束,关闭页面
     */
    void onFinish();
}
