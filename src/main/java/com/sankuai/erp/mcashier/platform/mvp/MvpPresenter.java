package com.sankuai.erp.mcashier.platform.mvp;

/**
 * MVP-Presenter接口
 */
public interface MvpPresenter<V extends MvpView> {
    /**
     * 绑定UI组件接口
     */
    void attachView(V view);

    /**
     * 解绑订阅的事件
     */
    void unsubscribe();

    /**
     * 解绑UI组件接口
     */
    void detachView();
}
