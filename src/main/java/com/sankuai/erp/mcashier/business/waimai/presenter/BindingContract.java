/*
 * Declares an empty contract: a view that adds nothing to BaseView and an MvpPresenter typed to
 * that view.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

public interface BindingContract {

    interface View2 extends BaseView {

    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
