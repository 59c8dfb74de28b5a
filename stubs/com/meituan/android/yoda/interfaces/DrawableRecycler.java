// Stand-in for the verification SDK's recycling contract for pooled entries and drawables.
package com.meituan.android.yoda.interfaces;

import android.graphics.drawable.Drawable;

public interface DrawableRecycler {

    Utils DEFAULT = new Utils();

    void recycle();

    final class Utils {
        /**
         * Recycles a drawable that knows how (a DrawableRecycler), and leaves others alone.
         */
        public void recycle(Drawable drawable) {
            if (drawable instanceof DrawableRecycler) {
                ((DrawableRecycler) drawable).recycle();
            }
        }

        /**
         * Recycles any recyclable object.
         */
        public static void recycle(Object object) {
            if (object instanceof DrawableRecycler) {
                ((DrawableRecycler) object).recycle();
            }
        }
    }
}
