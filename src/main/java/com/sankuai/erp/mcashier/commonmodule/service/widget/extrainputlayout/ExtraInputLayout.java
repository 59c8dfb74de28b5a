package com.sankuai.erp.mcashier.commonmodule.service.widget.extrainputlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A form row: a label on the left and, on the right, one of three editors: a text input (the
 * default), a "choose" text that opens a picker when the row is clicked, or a switch. The editor
 * in use follows the calls made: a click listener (on a row without android:inputType) or
 * getChooseTv() selects the choose text, switch calls select the switch. The label is the
 * layout's android:text.
 */
public class ExtraInputLayout extends LinearLayout {
    private final TextView label;
    private final EditText inputEt;
    private final TextView chooseTv;
    private final SwitchCompat switchView;
    private CompoundButton.OnCheckedChangeListener switchListener;
    private final boolean typed;

    public ExtraInputLayout(Context context) {
        this(context, null);
    }

    public ExtraInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(52));

        label = new AppCompatTextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // obtainStyledAttributes needs these ids in ascending order. Index 0 reads android:text
        // and index 1 reads android:inputType.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.inputType});
        label.setText(a.getText(0));
        // This is 0 when the layout gives no inputType, and that decides the typed flag below.
        int inputType = a.getInt(1, 0);
        // Recycle only after both reads.
        a.recycle();
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        inputEt = new AppCompatEditText(context);
        inputEt.setBackground(null);
        inputEt.setSingleLine(true);
        // A row the layout gives an android:inputType is typed into, even when the row also takes taps.
        typed = inputType != 0;
        if (typed) {
            inputEt.setInputType(inputType);
        }
        inputEt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        inputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(inputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        chooseTv = new AppCompatTextView(context);
        chooseTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        chooseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        chooseTv.setVisibility(GONE);
        addView(chooseTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        switchView = new SwitchCompat(context);
        switchView.setVisibility(GONE);
        // This inner listener is set once. switchListener can be swapped or left null at any time.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchListener != null) {
                    switchListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(switchView, switchParams);
    }

    private int dp(float value) {
        // The result is truncated, e.g. 16 dp at density 1.5 gives 24 px and 52 dp gives 78 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void useChoose() {
        // This runs only once. Text and hint carry over from the input, so anything set earlier
        // shows on the choose text.
        if (chooseTv.getVisibility() != VISIBLE) {
            chooseTv.setText(inputEt.getText());
            chooseTv.setHint(inputEt.getHint());
            inputEt.setVisibility(GONE);
            switchView.setVisibility(GONE);
            chooseTv.setVisibility(VISIBLE);
        }
    }

    private void useSwitch() {
        // This runs only once; later calls leave the layout as it is.
        if (switchView.getVisibility() != VISIBLE) {
            inputEt.setVisibility(GONE);
            chooseTv.setVisibility(GONE);
            // The label takes the free width, the switch sits at the end.
            label.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            switchView.setVisibility(VISIBLE);
        }
    }

    public TextView getLabel() {
        return label;
    }

    public void setLabel(CharSequence text) {
        label.setText(text);
    }

    public void setLabel(int textRes) {
        label.setText(textRes);
    }

    public EditText getInputEt() {
        return inputEt;
    }

    public TextView getChooseTv() {
        useChoose();
        return chooseTv;
    }

    private TextView editor() {
        // setText and getText go to whichever editor is shown. The switch has no text, so a switch
        // row uses the hidden input.
        return chooseTv.getVisibility() == VISIBLE ? chooseTv : inputEt;
    }

    public void setText(CharSequence text) {
        editor().setText(text);
    }

    /** The text of the input (or of the choose text), never null. */
    public String getText() {
        CharSequence text = editor().getText();
        return text == null ? "" : text.toString();
    }

    public void setHint(CharSequence hint) {
        // Both editors get the hint, so it survives a later change to the choose text.
        inputEt.setHint(hint);
        chooseTv.setHint(hint);
    }

    public void setHint(int hintRes) {
        setHint(getResources().getText(hintRes));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Rows with an inputType keep the input visible, and the click only goes to the row.
        if (!typed) {
            useChoose();
        }
        super.setOnClickListener(listener);
        // A tap on the choose text is a tap on the row: listeners tell rows apart by the row view.
        chooseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        useSwitch();
        this.switchListener = listener;
    }

    public void setChecked(boolean checked) {
        useSwitch();
        // This fires switchListener when the state changes, just as a user toggle would.
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        // Unlike the setters, this does not show the switch.
        return switchView.isChecked();
    }

    /** Shows the switch with its current state again (after the row was enabled or disabled). */
    public void refreshSwitchState() {
        useSwitch();
        // Setting the same state fires no change listener. Together with refreshDrawableState, it
        // only redraws the switch.
        switchView.setChecked(switchView.isChecked());
        switchView.refreshDrawableState();
    }

    /** Enables or disables the whole row: label, editors and switch. */
    public void setWholeEnable(boolean enable) {
        setEnabled(enable);
        label.setEnabled(enable);
        inputEt.setEnabled(enable);
        chooseTv.setEnabled(enable);
        switchView.setEnabled(enable);
    }

    public boolean isEmpty() {
        // On a switch row this checks the hidden input.
        return TextUtils.isEmpty(getText());
    }
}
