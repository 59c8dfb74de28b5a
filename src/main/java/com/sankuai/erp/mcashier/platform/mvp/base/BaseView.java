package com.sankuai.erp.mcashier.platform.mvp.base;

import com.sankuai.erp.mcashier.platform.mvp.MvpView;

/**
 * 基础View接口
 */
public interface BaseView extends MvpView {
    /**
     * 显示提示toast
     */
    void shortToast(CharSequence message);

    /**
     * 显示提示toast
     */
    void shortToast(int resId, Object... args);

    /**
     * 显示进度条
     *
     * @param message 文本内容对应的资源ID
     * @param cancel  是否可取消
     */
    void showProgressDialog(int message, boolean cancel);

    /**
     * 取消进度条
     */
    void dismissProgressDialog();
}
