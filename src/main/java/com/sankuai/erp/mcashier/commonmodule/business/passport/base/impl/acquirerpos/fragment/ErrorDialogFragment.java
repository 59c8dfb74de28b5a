/*
 * Shows an error message in a title-less dialog whose confirm button records a click statistic and
 * dismisses it. The message is passed in with setContent after newInstance and applied to the view
 * once it is created.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

public class ErrorDialogFragment extends DialogFragment {
    private String content;

    public static ErrorDialogFragment newInstance() {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance. Call it before the view is created,
     * because onViewCreated reads the field only once.
     */
    public ErrorDialogFragment setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting the no-title feature has to happen before the layout becomes the dialog's
        // content.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        return inflater.inflate(R.layout.common_acquirer_pos_error_dialog_frament, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics call needs an Activity context, which is null once the fragment
                // is detached.
                if (getActivity() != null) {
                    StatisticsHelper.onClick(getActivity(), "b_4s7oo5m6", "c_qnbg1i8y");
                }
                dismiss();
            }
        });

        // Null or empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        }
    }
}
