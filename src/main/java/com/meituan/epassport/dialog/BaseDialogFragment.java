/*
 * Shared base for the dialog fragments here; onStart only calls the superclass.
 */
package com.meituan.epassport.dialog;

import android.support.v4.app.DialogFragment;

@Deprecated
public class BaseDialogFragment extends DialogFragment {
    @Override
    public void onStart() {
        super.onStart();
    }
}
