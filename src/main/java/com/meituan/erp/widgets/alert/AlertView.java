/*
 * Dialog with a title, a content frame and a bottom frame, whose title, content view and bottom
 * view can be set before or after creation. Each setter stores its value and, once onCreate has
 * bound the views, applies it at once; onCreate applies whatever was stored earlier. When the
 * bottom view is an AlertButtonLinearLayout, onCreate gives any of its buttons without a listener
 * one that dismisses the dialog.
 */
package com.meituan.erp.widgets.alert;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;

public class AlertView extends AlertDialog2 {
    
    private TextView titleView;
    private String title;
    
    private FrameLayout contentContainer;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    
    private FrameLayout bottomContainer;
    private View bottomView;
    private FrameLayout.LayoutParams bottomParams;
    
    public AlertView(Context context) {
        super(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This resolves to the Dialog setContentView taking a layout id, not the View override
        // below, so the container layout is inflated instead of being put into the content frame.
        setContentView(R.layout.ew_alert_container);
        
        titleView = (TextView) findViewById(R.id.ew_alert_title);
        // A null or empty title hides the title row; setTitleText after creation changes only the
        // text, not this visibility.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        
        contentContainer = (FrameLayout) findViewById(R.id.ew_alert_content);
        if (contentView != null) {
            // Clearing first keeps only the stored view in the frame.
            contentContainer.removeAllViews();
            if (contentParams != null) {
                contentContainer.addView(contentView, contentParams);
            } else {
                contentContainer.addView(contentView);
            }
        }
        
        bottomContainer = (FrameLayout) findViewById(R.id.ew_alert_bottom);
        if (bottomView != null) {
            bottomContainer.removeAllViews();
            if (bottomParams != null) {
                bottomContainer.addView(bottomView, bottomParams);
            } else {
                bottomContainer.addView(bottomView);
            }
            
            if (bottomView instanceof AlertButtonLinearLayout) {
                AlertButtonLinearLayout bll = (AlertButtonLinearLayout) bottomView;
                // Dismiss is filled in only for buttons without a listener; bars built by
                // CommonAlertBuilder already have both, so this mainly covers bars built directly.
                if (bll.getOnRightClickListener() == null) {
                    bll.setOnRightClickListener(v -> AlertView.this.dismiss());
                }
                if (bll.getOnLeftClickListener() == null) {
                    bll.setOnLeftClickListener(v -> AlertView.this.dismiss());
                }
            }
        }
    }
    
    public AlertView setBottomView(View view) {
        return setBottomView(view, null);
    }

    public AlertView setBottomView(View view, FrameLayout.LayoutParams params) {
        this.bottomView = view;
        this.bottomParams = params;

        // Before onCreate the container is null and the view is only stored; afterwards it
        // replaces the current bottom view at once, and no dismiss defaults are added on this
        // path.
        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
            if (bottomParams != null) {
                bottomContainer.addView(view, bottomParams);
            } else {
                bottomContainer.addView(view);
            }
        }
        
        return this;
    }
    
    /**
     * Any View given as content goes into the content frame instead of replacing the whole dialog
     * layout, so the title and bottom frame stay.
     */
    @Override
    public void setContentView(View view) {
        setContent(view, null);
    }

    public AlertView setContent(View view, FrameLayout.LayoutParams params) {
        this.contentView = view;
        this.contentParams = params;
        
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            if (contentParams != null) {
                contentContainer.addView(view, contentParams);
            } else {
                contentContainer.addView(view);
            }
        }
        
        return this;
    }
    
    public AlertView setTitleText(String text) {
        this.title = text;
        
        if (titleView != null) {
            titleView.setText(text);
        }
        
        return this;
    }
}
