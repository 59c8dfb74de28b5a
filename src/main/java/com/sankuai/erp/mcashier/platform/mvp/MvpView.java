package com.sankuai.erp.mcashier.platform.mvp;

/**
 * MVP-View接口
 */
public interface MvpView {
}
