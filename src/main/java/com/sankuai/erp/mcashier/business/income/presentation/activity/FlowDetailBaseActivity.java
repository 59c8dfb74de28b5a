/*
 * Skeleton for a cashier-flow detail screen: it inflates a shared layout with a top summary and
 * amount, a content area and a two-button bottom bar, then lets subclasses supply the body and the
 * data. During onCreate the subclass content view is inserted into the shared layout, then
 * prepareView and loadData run, and an error retry calls loadData again. Subclasses fill the top
 * and bottom through the setTopArea, bind and hide helpers, while the presenter drives the
 * loading, empty and error callbacks.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.presentation.presenter.FlowDetailContract;
import com.sankuai.erp.mcashier.business.income.presentation.presenter.FlowDetailPresenterImpl;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

/**
 * 收银详情基类
 */
public abstract class FlowDetailBaseActivity extends MvpActivity<FlowDetailContract.FlowDetailView, FlowDetailContract.FlowDetailPresenter> implements FlowDetailContract.FlowDetailView {

    /**
     * Container that receives the view returned by initContentView; the subclass body is its
     * child.
     */
    protected LinearLayout mContent;
    protected TextView mBottomLeftBtn;
    protected TextView mBottomRightBtn;
    protected TextView mTopSummary;
    protected TextView mTopAmount;
    /**
     * Divider between the two bottom buttons; hiding either button also hides it.
     */
    protected View mBottomSplitLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_flow_detail_base_layout);
        // Must run first because it assigns every view field and inserts the subclass content, so
        // prepareView and loadData can use them.
        initView();
        prepareView();
        loadData();
    }

    @Override
    public FlowDetailContract.FlowDetailPresenter createPresenter() {
        // The presenter is built with this activity as its view, so its results come back through
        // the FlowDetailView callbacks below.
        return new FlowDetailPresenterImpl(this);
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams();
    }

    @Override
    public void onClickErrorAction() {
        super.onClickErrorAction();
        // Retrying after an error simply repeats the subclass's initial load.
        loadData();
    }

    public abstract void prepareView();

    public abstract void loadData();

    /**
     * Called once from initView, before prepareView, and its result is added to mContent, so it
     * must return a view without a parent.
     */
    public abstract View initContentView();

    private void initView() {
        mTopSummary = findViewById(R.id.business_flow_top_summary);
        mTopAmount = findViewById(R.id.business_flow_fee);
        mContent = findViewById(R.id.business_flow_detail_content);
        mBottomLeftBtn = findViewById(R.id.flow_detail_bottom_btn_left);
        mBottomRightBtn = findViewById(R.id.flow_detail_bottom_btn_right);
        mBottomSplitLine = findViewById(R.id.flow_detail_split_line);
        // Subclass content is created here, ahead of prepareView, so prepareView can already
        // reference views inside it.
        mContent.addView(initContentView());
    }

    public void setTopArea(String summary, String amount) {
        mTopSummary.setText(summary);
        // The amount goes through the business_income_money format resource, so callers pass the
        // bare number string, not a formatted price.
        mTopAmount.setText(String.format(getString(R.string.business_income_money), amount));
    }

    public void setTopArea(String summary, String amount, boolean addDeleteLine) {
        setTopArea(summary, amount);
        if (addDeleteLine) {
            // Strikes through only the amount text, not the summary.
            ViewUtils.addStrikeThrough(mTopAmount);
        }
    }

    public void bindLeftBtn(String text, View.OnClickListener clickListener) {
        mBottomLeftBtn.setText(text);
        // A null listener leaves any earlier listener in place, so passing null changes only the
        // label.
        if (clickListener != null) {
            mBottomLeftBtn.setOnClickListener(clickListener);
        }
    }

    public void hideLeftBtn() {
        mBottomLeftBtn.setVisibility(View.GONE);
        mBottomSplitLine.setVisibility(View.GONE);
    }

    public void bindRightBtn(String text, View.OnClickListener clickListener) {
        mBottomRightBtn.setText(text);
        if (clickListener != null) {
            mBottomRightBtn.setOnClickListener(clickListener);
        }
    }

    public void hideRightBtn() {
        mBottomRightBtn.setVisibility(View.GONE);
        mBottomSplitLine.setVisibility(View.GONE);
    }

    /**
     * Hides the whole bottom bar container rather than each button and the divider separately.
     */
    public void hideBottomBtn() {
        View bottom = findViewById(R.id.business_flow_detail_bottom_btn);
        bottom.setVisibility(View.GONE);
    }

    /**
     * Each of the four state callbacks passes its own code to setState from MvpActivity.
     */
    @Override
    public void showLoading() {
        setState(2);
    }

    @Override
    public void hideLoading() {
        setState(0);
    }

    @Override
    public void showEmpty() {
        setState(3);
    }

    @Override
    public void showError() {
        setState(1);
    }

}
