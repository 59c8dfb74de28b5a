/*
 * Declares the colors, drawables and texts of a style configuration, with DefaultUiStyleConfig as
 * the baseline. Colors load lazily from resources into protected fields where -1 means not yet
 * resolved. A subclass can preset those fields, and the first lookup of an unset field stores the
 * resource value so later calls skip the lookup. The default status background is a fresh
 * ColorDrawable on each call; the other drawables, the description and the slide dialog title are
 * null; and the title is an empty string.
 */
package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.YodaUtils;

public interface UiStyleConfig extends UiConfig {

    /**
     * isDefaultStyle and isCustomStyle are independent: CustomUiConfig can report both as true.
     */
    boolean isDefaultStyle();

    boolean isCustomStyle();

    int getPrimaryColor();

    int getStatusArrowColor();

    int getStatusTitleColor();

    Drawable getStatusBackground();

    int getFrameColor();

    int getCursorColor();

    int getTextColor();

    int getButtonActiveColor();

    int getButtonNormalColor();

    int getButtonBanColor();

    Drawable getButtonBackgroundDrawable();

    Drawable getContainerBackgroundDrawable();

    Drawable getDialogBackgroundDrawable();

    Drawable getSlideErrorDrawable();

    Drawable getSlideProgressDrawable();

    Drawable getSlideKeyDrawable();

    Drawable getSlideSuccessDrawable();

    Drawable getSlideFailedDrawable();

    String getSlideDialogTitle();

    class DefaultUiStyleConfig implements UiStyleConfig {

        /**
         * -1 marks a color as unresolved; CustomUiConfig writes theme values into these fields in
         * its constructor, before any getter runs.
         */
        protected int primaryColor = -1;
        protected int arrowColor = -1;
        protected int titleColor = -1;
        protected int frameColor = -1;
        protected int cursorColor = -1;
        protected int textColor = -1;
        protected int buttonActiveColor = -1;
        protected int buttonNormalColor = -1;
        protected int buttonBanColor = -1;

        @Override
        public int getThemeResId() {
            // The base theme, also used by CustomUiConfig when no theme was applied.
            return R.style.YodaThemeBase;
        }

        @Override
        public int getPrimaryColor() {
            if (primaryColor != -1) {
                return primaryColor;
            }
            // Stored in the field so later calls skip the resource lookup.
            primaryColor = YodaUtils.getColor(R.color.yoda_colorPrimary);
            return primaryColor;
        }

        @Override
        public int getStatusArrowColor() {
            if (arrowColor != -1) {
                return arrowColor;
            }
            arrowColor = YodaUtils.getColor(R.color.yoda_default_status_arrow_color);
            return arrowColor;
        }

        @Override
        public int getStatusTitleColor() {
            if (titleColor != -1) {
                return titleColor;
            }
            titleColor = YodaUtils.getColor(R.color.yoda_default_status_title_color);
            return titleColor;
        }

        @Override
        public Drawable getStatusBackground() {
            // Builds a new drawable on each call; nothing is cached.
            return new ColorDrawable(YodaUtils.getColor(R.color.yoda_default_status_background_color));
        }

        @Override
        public int getFrameColor() {
            if (frameColor != -1) {
                return frameColor;
            }
            frameColor = YodaUtils.getColor(R.color.yoda_default_frame_color);
            return frameColor;
        }

        @Override
        public int getCursorColor() {
            // Reads and caches primaryColor rather than cursorColor, so this returns the same
            // value as getPrimaryColor and leaves cursorColor untouched.
            if (primaryColor != -1) {
                return primaryColor;
            }
            primaryColor = YodaUtils.getColor(R.color.yoda_colorPrimary);
            return primaryColor;
        }

        @Override
        public int getTextColor() {
            if (textColor != -1) {
                return textColor;
            }
            textColor = YodaUtils.getColor(R.color.yoda_default_text_color);
            return textColor;
        }

        @Override
        public int getButtonActiveColor() {
            if (buttonActiveColor != -1) {
                return buttonActiveColor;
            }
            buttonActiveColor = YodaUtils.getColor(R.color.yoda_default_btn_background_active_color);
            return buttonActiveColor;
        }

        @Override
        public int getButtonNormalColor() {
            if (buttonNormalColor != -1) {
                return buttonNormalColor;
            }
            buttonNormalColor = YodaUtils.getColor(R.color.yoda_default_btn_background_normal_color);
            return buttonNormalColor;
        }

        @Override
        public int getButtonBanColor() {
            if (buttonBanColor != -1) {
                return buttonBanColor;
            }
            buttonBanColor = YodaUtils.getColor(R.color.yoda_default_btn_background_ban_color);
            return buttonBanColor;
        }

        @Override
        public boolean isDefaultStyle() {
            return true;
        }

        @Override
        public String getTitle() {
            // Empty rather than null, unlike the description and the slide dialog title.
            return "";
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public boolean isCustomStyle() {
            return false;
        }

        /**
         * CustomUiConfig returns these null values when its spec is missing or cannot be resolved.
         */
        @Override
        public Drawable getButtonBackgroundDrawable() {
            return null;
        }

        @Override
        public Drawable getContainerBackgroundDrawable() {
            return null;
        }

        @Override
        public Drawable getDialogBackgroundDrawable() {
            return null;
        }

        @Override
        public Drawable getSlideErrorDrawable() {
            return null;
        }

        @Override
        public Drawable getSlideProgressDrawable() {
            return null;
        }

        @Override
        public Drawable getSlideKeyDrawable() {
            return null;
        }

        @Override
        public Drawable getSlideSuccessDrawable() {
            return null;
        }

        @Override
        public Drawable getSlideFailedDrawable() {
            return null;
        }

        @Override
        public String getSlideDialogTitle() {
            return null;
        }
    }
}
