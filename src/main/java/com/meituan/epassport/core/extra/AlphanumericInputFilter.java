/*
 * InputFilter exposed as one shared instance that passes every call to
 * AlphanumericFilters.filterInput, so the accept-or-reject rule lives in one place.
 */
package com.meituan.epassport.core.extra;

import android.text.InputFilter;
import android.text.Spanned;

public final class AlphanumericInputFilter implements InputFilter {

    /**
     * Created eagerly, holds no state, and is reused for every field.
     */
    private final static AlphanumericInputFilter instance = new AlphanumericInputFilter();

    private AlphanumericInputFilter() {
    }

    public static InputFilter getInstance() {
        return instance;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return AlphanumericFilters.filterInput(source, start, end, dest, dstart, dend);
    }
}
