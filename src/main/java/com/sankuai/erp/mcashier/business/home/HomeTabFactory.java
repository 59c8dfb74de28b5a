/*
 * Contract for building the home screen's cashier and "mine" tab fragments and getting its
 * HomeViewModel; prepare is a setup hook that may be empty.
 */
package com.sankuai.erp.mcashier.business.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sankuai.erp.mcashier.business.home.cashier.source.vm.HomeViewModel;

public interface HomeTabFactory {
    /**
     * 做一些准备工作
     */
    void prepare();

    /**
     * 构建收银Tab的Fragment
     */
    Fragment createCashierTab();

    /**
     * 构建“我的”
     */
    Fragment createMineTab(Bundle bundle);

    HomeViewModel obtainHomeViewModel(Activity activity);
}
