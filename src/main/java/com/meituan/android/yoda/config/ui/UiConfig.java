/*
 * Caller-supplied customization: a theme resource id, a title and a description.
 */
package com.meituan.android.yoda.config.ui;

public interface UiConfig {

    int getThemeResId();

    String getTitle();

    String getDescription();
}
