/*
 * Binds BasePresenter to the BindingContract types without adding any behaviour.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;

public class DefaultBindingPresenter extends BasePresenter<BindingContract.View2> implements BindingContract.Presenter {

}
