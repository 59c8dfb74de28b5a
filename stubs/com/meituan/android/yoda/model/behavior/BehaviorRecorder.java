// Stand-in for the verification SDK's behaviour recorder: feeds the in-tree BehaviorCollector from pages and inputs.
package com.meituan.android.yoda.model.behavior;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.yoda.model.behavior.collection.BehaviorCollector;
import com.meituan.android.yoda.model.behavior.tool.ActivityMonitor;

import java.util.HashMap;

public final class BehaviorRecorder {
    private BehaviorRecorder() {
    }

    /**
     * A verification page came to the front: it becomes the top page and timing starts.
     */
    public static void record(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityMonitor.onResumed(activity);
        BehaviorCollector.getInstance().startTiming();
    }

    /**
     * Records what is typed into an input (a TextView or one of the SDK's input views).
     */
    public static void record(View view, String key) {
        if (view instanceof TextView) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    BehaviorCollector.getInstance().recordInput(s, 0);
                }
            });
        }
    }

    /**
     * A dialog of the flow was shown: it is noted in the page record.
     */
    public static void record(Dialog dialog) {
        if (dialog != null) {
            ActivityMonitor.note(dialog.getClass().getName());
        }
    }

    /**
     * Adds the behaviour token to the parameters of a verification request.
     */
    public static void appendParams(HashMap<String, String> params) {
        BehaviorCollector.getInstance().attachToken(params);
    }
}
