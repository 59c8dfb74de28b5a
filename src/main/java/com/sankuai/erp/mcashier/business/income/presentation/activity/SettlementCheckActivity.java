/*
 * Shows settlement check lists grouped by scene, driven through a presenter. onCreate inflates the
 * layout, sets up the title bar and tab row, and asks the presenter to load; the presenter answers
 * through the view callbacks, above all showContent. showContent builds one list fragment per
 * group, and with several groups it also adds a row of equal-width tabs that share mSelectedTab
 * with showSelectedTab, which shows one fragment and hides the rest. The title bar's right button
 * opens DateFilterActivity with the presenter's current range, and a confirmed result is handed
 * back through updateTimeRange. Every method first asks PatchProxy whether the call is redirected
 * through changeQuickRedirect.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.SettlementCheckListVO;
import com.sankuai.erp.mcashier.business.income.presentation.presenter.SettlementCheckContract;
import com.sankuai.erp.mcashier.business.income.presentation.presenter.SettlementCheckPresenterImpl;
import com.sankuai.erp.mcashier.business.income.presentation.fragment.SettlementCheckListFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.ContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.widget.tab.CommonTab;
import com.sankuai.erp.mcashier.platform.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this screen with the router under the given path.
 */
@Route("income/settlement/check")
public class SettlementCheckActivity extends MvpActivity<SettlementCheckContract.SettlementCheckView, SettlementCheckContract.SettlementCheckPresenter> implements View.OnClickListener, SettlementCheckContract.SettlementCheckView {
    /**
     * Passed by every method to PatchProxy.isSupport; when that returns true the call goes to
     * PatchProxy.accessDispatch instead and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 结算时间选择Request Code
     */
    private static final int SETTLEMENT_REQUEST_CODE_TIME = 1;

    /**
     * Index of the visible group; it is not reset when showContent rebuilds, so the same index is
     * selected again, e.g. tab 2 stays selected when a reload returns four groups.
     */
    private int mSelectedTab;
    /**
     * One fragment per group, in the order of the presenter's list; null means nothing has been
     * built yet, which is what showContent checks.
     */
    private List<SettlementCheckListFragment> mFragments;
    /**
     * Created only by processMultiTab, so it stays null when there is a single group; index i
     * matches mFragments index i.
     */
    private List<CommonTab> mTabs;
    /**
     * Row that receives the generated tabs; set in initView and emptied when showContent rebuilds.
     */
    private LinearLayout mTabLayout;

    public SettlementCheckActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "160c630d829d1e5bad9507297f2d580a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "160c630d829d1e5bad9507297f2d580a", new Class[0], Void.TYPE);
            return;
        }
        // The first group is selected until a tab click changes it.
        mSelectedTab = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c59854b2e01086d1f462f5ba00523fe4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c59854b2e01086d1f462f5ba00523fe4", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views in it.
        setContentView(R.layout.business_income_settlement_check);
        // initView runs before loadData so that mTabLayout is already set when a showContent
        // callback arrives.
        initView();
        getPresenter().loadData();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dc8aee5548df3d46f9844c4f49edb55", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dc8aee5548df3d46f9844c4f49edb55", new Class[0], Void.TYPE);
            return;
        }
        //  处理埋点统计
        StatisticsHelper.trackActivityPage(this, "c_mf36mj9g");
        super.onResume();
    }

    @Override
    public ContentParams getBaseContentParams() {
        // Keeps the base content params and only replaces the title text.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00b3373c3c383f0f4be06ae1dbb052a4", 4611686018427387904L, new Class[0], ContentParams.class) ? (ContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00b3373c3c383f0f4be06ae1dbb052a4", new Class[0], ContentParams.class) : super.getBaseContentParams().setTitle(getString(R.string.business_income_settlement_check));
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22787954eeb8e01731e04b602162b1e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22787954eeb8e01731e04b602162b1e5", new Class[0], Void.TYPE);
            return;
        }
        //  设置标题栏的右侧文本
        getTitleBar().setRightText(R.string.business_date_filter);
        // A colour state list lets the right text change colour with its view state instead of
        // using one fixed colour.
        getTitleBar().getRightCtv().setTextColor(AppContext.getColorStateList(R.color.business_income_right_text_selector));

        mTabLayout = (LinearLayout) findViewById(R.id.business_tab_layout);
    }

    @Override
    public void onClickErrorAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac739acb8f91938a40ff038b2a9793bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac739acb8f91938a40ff038b2a9793bf", new Class[0], Void.TYPE);
            return;
        }
        // After the base error handling, the same load that onCreate started is run again as a
        // retry.
        super.onClickErrorAction();
        getPresenter().loadData();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bee0cb57fb1c1f15c2a5b4c846e9fa42", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bee0cb57fb1c1f15c2a5b4c846e9fa42", new Class[0], Void.TYPE);
            return;
        }
        // Each of the four state callbacks forwards a fixed code to the base setState and does
        // nothing else.
        setState(2);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20a23241c9451e4b296195f2d2ef8878", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20a23241c9451e4b296195f2d2ef8878", new Class[0], Void.TYPE);
            return;
        }
        setState(0);
    }

    @Override
    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c27bb49ff13264834cd25866566831e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c27bb49ff13264834cd25866566831e", new Class[0], Void.TYPE);
        } else {
            setState(1);
        }
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7115f3dfdd473281803e538482c15d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7115f3dfdd473281803e538482c15d6", new Class[0], Void.TYPE);
        } else {
            setState(3);
        }
    }

    @Override
    public void showToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "0f77b27d93f8fa67604fbffb5763c75e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "0f77b27d93f8fa67604fbffb5763c75e", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Messages from the presenter are shown as a short toast.
        shortToast(msg);
    }

    @Override
    public void showContent(List<SettlementCheckListVO> viewObjects) {
        if (PatchProxy.isSupport(new Object[]{viewObjects}, this, changeQuickRedirect, false, "ecf0bde155f9f2252be5ffccfe045bf0", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewObjects}, this, changeQuickRedirect, false, "ecf0bde155f9f2252be5ffccfe045bf0", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The first result builds the fragments (and tabs, when there is more than one group);
        // later results push new group items into the existing fragments by index, assuming the
        // same order of groups, and a result with more groups rebuilds them. An empty first list still
        // creates an empty fragment list, and processSingle then calls get(0) on the list it was
        // given.
        if (mFragments == null) {
            // The list capacity equals the group count, which is also the number of fragments that
            // will be added.
            int size = viewObjects.size();
            mFragments = new ArrayList<>(size);
            // Tabs are only worth drawing for two or more groups; a single group fills the
            // container without a tab row.
            if (size > 1) {
                //  多个场景
                processMultiTab(viewObjects);
            } else {
                //  单个场景
                processSingle(viewObjects);
            }
        } else if (viewObjects.size() > mFragments.size()) {
            // All old fragments are removed in one transaction, e.g. one group before and three
            // now, so the single untabbed fragment is cleared before three tabbed ones are built.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (SettlementCheckListFragment fragment : mFragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            mTabLayout.removeAllViews();
            // Clearing both fields makes the recursive call take the first-result branch and build
            // everything from the new list.
            mTabs = null;
            mFragments = null;
            showContent(viewObjects);
        } else {
            //  切换数据
            for (int i = 0; i < viewObjects.size(); i++) {
                mFragments.get(i).showCheckList(viewObjects.get(i).getGroupItems());
            }
        }
    }

    private void processSingle(List<SettlementCheckListVO> viewObjects) {
        if (PatchProxy.isSupport(new Object[]{viewObjects}, this, changeQuickRedirect, false, "c334dadeb2f1851270126cb758629903", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewObjects}, this, changeQuickRedirect, false, "c334dadeb2f1851270126cb758629903", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Only the first group is used here, since this path is taken for lists of at most one.
        SettlementCheckListVO settlementCheckListVO = viewObjects.get(0);
        generateFragment(settlementCheckListVO);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // With no tabs, the lone fragment is added directly and is never hidden or shown later.
        transaction.add(R.id.business_settlement_check_list_container, mFragments.get(0));
        transaction.commitAllowingStateLoss();
    }

    private void processMultiTab(List<SettlementCheckListVO> viewObjects) {
        if (PatchProxy.isSupport(new Object[]{viewObjects}, this, changeQuickRedirect, false, "503e02fa805aac70249d575b70ec10fc", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewObjects}, this, changeQuickRedirect, false, "503e02fa805aac70249d575b70ec10fc", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Fragments and tabs are made in the same loop, so the fragment and tab at index i always
        // belong to group i.
        mTabs = new ArrayList<>(viewObjects.size());
        for (int i = 0; i < viewObjects.size(); i++) {
            SettlementCheckListVO settlementCheckListVO = viewObjects.get(i);
            generateFragment(settlementCheckListVO);
            generateTab(i, settlementCheckListVO.getGroupName());
        }
        // The fragments are only listed at this point; showSelectedTab adds them to the container
        // and shows the selected one.
        showSelectedTab(mSelectedTab);
    }

    private void generateFragment(SettlementCheckListVO checkListVO) {
        if (PatchProxy.isSupport(new Object[]{checkListVO}, this, changeQuickRedirect, false, "f73795bc1a79c6fa3a2d05ab3762756b", 4611686018427387904L, new Class[]{SettlementCheckListVO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{checkListVO}, this, changeQuickRedirect, false, "f73795bc1a79c6fa3a2d05ab3762756b", new Class[]{SettlementCheckListVO.class}, Void.TYPE);
            return;
        }
        SettlementCheckListFragment fragment = new SettlementCheckListFragment();
        Bundle bundle = new Bundle();
        // The group items reach the fragment as its arguments under this key; the cast requires
        // getGroupItems to return an ArrayList at runtime, or a ClassCastException is thrown.
        bundle.putParcelableArrayList("settlementCheckList", (ArrayList) checkListVO.getGroupItems());
        // The arguments are set before the fragment is added to any transaction.
        fragment.setArguments(bundle);
        mFragments.add(fragment);
    }

    private void generateTab(int index, String text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), text}, this, changeQuickRedirect, false, "9983d86cc5b8ed41814bc10d094f53c3", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), text}, this, changeQuickRedirect, false, "9983d86cc5b8ed41814bc10d094f53c3", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        CommonTab tab = new CommonTab(this);
        // The tag holds the group index, which doSelected reads back when the tab is clicked.
        tab.setTag(index);
        tab.setTabText(text);

        // Only the tab whose index equals mSelectedTab starts selected, so the selection kept
        // across a rebuild is drawn straight away.
        if (index == mSelectedTab) {
            tab.setSelected(true);
        } else {
            tab.setSelected(false);
        }

        tab.setOnClickListener(this);
        // Zero width with weight 1 splits the row evenly, e.g. three tabs each take a third.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        mTabLayout.addView(tab, param);
        mTabs.add(tab);
    }

    /**
     * 处理Tab选中
     */
    private void doSelected(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7c396bb4d61cfa54946cf3a97ac4364f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7c396bb4d61cfa54946cf3a97ac4364f", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The tag was set to the boxed index in generateTab, so this unboxes it.
        mSelectedTab = (int) v.getTag();
        showSelectedTab(mSelectedTab);
    }

    /**
     * 根据所点击的TAB页显示相应的内容。
     *
     * @param selected 标签索引
     */
    private void showSelectedTab(int selected) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selected)}, this, changeQuickRedirect, false, "17bbbeab353784dd2b4b1609b3cf04b0", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selected)}, this, changeQuickRedirect, false, "17bbbeab353784dd2b4b1609b3cf04b0", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first call adds every fragment; later calls see isAdded and skip them, so no
        // fragment is added twice and only visibility changes.
        for (int i = 0; i < mFragments.size(); i++) {
            SettlementCheckListFragment fragment = mFragments.get(i);
            if (!fragment.isAdded()) {
                transaction.add(R.id.business_settlement_check_list_container, fragment);
            }
            // The fragment and the tab at the selected index are updated together, so exactly one
            // pair is shown and selected and all others are hidden or cleared.
            if (i == selected) {
                transaction.show(fragment);
                mTabs.get(i).setSelected(true);
            } else {
                transaction.hide(fragment);
                mTabs.get(i).setSelected(false);
            }
        }
        // Commits even after the state has been saved instead of throwing; such a change can be
        // lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClickMenuItem1() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6bbc0ec791fc24b1c0f162b8b5397e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6bbc0ec791fc24b1c0f162b8b5397e1", new Class[0], Void.TYPE);
            return;
        }
        super.onClickMenuItem1();
        // The filter screen starts from the presenter's current range, so the user edits the
        // existing range rather than starting empty.
        Intent intent = new Intent(this, DateFilterActivity.class);
        intent.putExtra("key_enter_begin_time", getPresenter().getBeginTime());
        intent.putExtra("key_enter_end_time", getPresenter().getEndTime());
        startActivityForResult(intent, SETTLEMENT_REQUEST_CODE_TIME);
    }

    @Override
    public SettlementCheckContract.SettlementCheckPresenter createPresenter() {
        // The presenter receives this activity as its view, which is how its callbacks reach
        // showContent and the state methods.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6c8adbb7120db655afda965e4579e2e", 4611686018427387904L, new Class[0], SettlementCheckContract.SettlementCheckPresenter.class) ? (SettlementCheckContract.SettlementCheckPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6c8adbb7120db655afda965e4579e2e", new Class[0], SettlementCheckContract.SettlementCheckPresenter.class) : new SettlementCheckPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4f1f2afcb39d1ff0bcaa971180470c59", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4f1f2afcb39d1ff0bcaa971180470c59", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only tab views are handled; any other view that routes its click here is ignored.
        if (v instanceof CommonTab) {
            doSelected(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "e2b6824e563da114dac58d337869fbed", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "e2b6824e563da114dac58d337869fbed", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed filter leaves the current range untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == SETTLEMENT_REQUEST_CODE_TIME) {
            // A missing extra is read as 0 for that end of the range.
            long beginTime = data.getLongExtra("key_finish_begin_time", 0);
            long endTime = data.getLongExtra("key_finish_end_time", 0);
            getPresenter().updateTimeRange(beginTime, endTime);
        }
    }
}
