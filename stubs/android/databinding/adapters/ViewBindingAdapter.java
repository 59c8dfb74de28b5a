// Stand-in for the databinding runtime's ViewBindingAdapter: the background setter used by bindings.
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        // The library calls setBackgroundDrawable below API 16; this stub never does.
        view.setBackground(drawable);
    }
}
