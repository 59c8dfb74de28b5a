/*
 * Single-method strategy that loads an image into a given ImageView.
 */
package com.sankuai.erp.mcashier.platform.imageloader;

import android.widget.ImageView;

public interface ViewImageLoader {
    void load(ImageView imageView);
}
