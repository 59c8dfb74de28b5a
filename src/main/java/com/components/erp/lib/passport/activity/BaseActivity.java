/*
 * Base screen that wraps each subclass layout in a shared shell with a title bar and a back
 * button. onCreate installs the shell through the superclass setContentView. The overridden
 * setContentView methods then place subclass content into the shell's container, and setTitle
 * writes to the shell's title view.
 */
package com.components.erp.lib.passport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.components.erp.lib.passport.dialog.ProgressDialog;
import com.sankuai.erp.settle.lib.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * 内容容器view
     */
    FrameLayout         mContainer;

    /**
     * 标题栏容器
     */
    protected RelativeLayout mTitleBar;

    /**
     * 标题栏title textView
     */
    TextView            mTvTitle;

    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version because this class's own setContentView writes into
        // mContainer, which has not been found yet.
        super.setContentView(R.layout.passport_activity_base);

        mContainer = (FrameLayout) findViewById(R.id.view_container);
        mTitleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        // The back icon acts like the system back key, so a subclass that overrides onBackPressed
        // also controls the icon.
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclasses must call super.onCreate before this, or mContainer is still null; earlier
        // content is removed first, so each call replaces it.
        mContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContainer);
    }

    @Override
    public void setContentView(View view) {
        mContainer.removeAllViews();
        if (view == null) {
            return;
        }

        mContainer.addView(view);
    }

    protected void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setTitle(int titleId) {
        mTvTitle.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }
}
