/*
 * Bottom sheet dialog that inflates a shared layout with a content frame and a cancel button, then
 * lets the subclass fill the frame through fillContent. onCreate sets the layout, binds the views,
 * pins the window to the bottom at full width and allows cancelling by back press or outside
 * touch. fillContent runs last, so subclasses can count on container being bound there.
 */
package com.meituan.erp.widgets.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.meituan.erp.widgets.R;

public abstract class BaseActionSheet extends Dialog {
    
    protected FrameLayout container;
    protected Button cancelButton;
    
    public BaseActionSheet(Context context) {
        super(context, R.style.ew_bottom_side_dialog);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ew_base_action_sheet);
        
        initViews();
        
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        fillContent();
    }
    
    private void initViews() {
        container = (FrameLayout) findViewById(R.id.ew_action_sheet_container);
        cancelButton = (Button) findViewById(R.id.ew_action_sheet_cancel);
        // The cancel button only dismisses the dialog.
        cancelButton.setOnClickListener(v -> BaseActionSheet.this.dismiss());
    }
    
    /**
     * Called at the end of onCreate after container and cancelButton are bound; subclasses may
     * call it again to rebuild.
     */
    public abstract void fillContent();
}
