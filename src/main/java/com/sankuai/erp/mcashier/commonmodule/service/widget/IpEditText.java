package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

/**
 * An input for an IPv4 address (digits and dots).
 */
public class IpEditText extends AppCompatEditText {

    public IpEditText(Context context) {
        this(context, null);
    }

    public IpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        setSingleLine(true);
    }

    /** The address as typed, without surrounding blanks. */
    public String getIpAddress() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setIpAddress(String ip) {
        setText(ip);
    }

    /** Whether the text is four dot-separated numbers from 0 to 255. */
    public boolean isValid() {
        String[] parts = getIpAddress().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
