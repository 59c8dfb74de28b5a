/*
 * Wraps a caller's UiConfig and its theme resource into a full style configuration. The
 * constructor copies the title and description, then reads the theme once. If the theme sets the
 * status background color attribute, the business attribute set is loaded; otherwise the base
 * attribute set is loaded along with the AppCompat primary color. Colors live in the inherited
 * fields, where -1 means unset, and each color getter falls back to the superclass default.
 * Drawables are kept as specs and resolved on first request, held through weak references so the
 * garbage collector can drop them and a later call rebuilds them.
 */
package com.meituan.android.yoda.config.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.android.yoda.util.YodaUtils;

import java.lang.ref.WeakReference;

public final class CustomUiConfig extends UiStyleConfig.DefaultUiStyleConfig {

    private static final String emptyText = "";

    /**
     * Caller-supplied input; when it is null, every value stays at the superclass defaults.
     */
    private UiConfig sourceConfig;
    /**
     * Theme resource applied by applyStyleResource. A value of -1 means none, which makes
     * isCustomStyle false and sends getThemeResId to the base theme.
     */
    private int styleResId = -1;
    private String title = null;
    private String description = null;
    private String slideDialogTitle = null;
    /**
     * False only when the applied theme sets the status background color attribute.
     */
    private boolean useDefaultStyle = true;

    /**
     * Each spec records where one drawable comes from, and its paired weak reference caches the
     * drawable built from it. The status and button specs are filled only by the business
     * attributes; the rest are filled only by the base attributes.
     */
    private DrawableSpec statusBackgroundSpec = null;
    private WeakReference<Drawable> statusBackgroundCache;
    private DrawableSpec buttonBackgroundSpec = null;
    private WeakReference<Drawable> buttonBackgroundCache;
    private DrawableSpec containerBackgroundSpec = null;
    private WeakReference<Drawable> containerBackgroundCache;
    private DrawableSpec dialogBackgroundSpec = null;
    private WeakReference<Drawable> dialogBackgroundCache;
    private DrawableSpec slideErrorSpec = null;
    private WeakReference<Drawable> slideErrorCache;
    private DrawableSpec slideProgressSpec = null;
    private WeakReference<Drawable> slideProgressCache;
    private DrawableSpec slideKeySpec;
    private WeakReference<Drawable> slideKeyCache;
    private DrawableSpec slideSuccessSpec;
    private WeakReference<Drawable> slideSuccessCache;
    private DrawableSpec slideFailedSpec;
    private WeakReference<Drawable> slideFailedCache;

    /**
     * The description copied here can be replaced by the theme's snack-bar string when the base
     * attributes load, because applyStyleResource runs after the copy.
     */
    public CustomUiConfig(Context context, UiConfig sourceConfig) {
        this.sourceConfig = sourceConfig;
        if (this.sourceConfig != null) {
            this.title = this.sourceConfig.getTitle();
            this.description = this.sourceConfig.getDescription();
            applyStyleResource(context, sourceConfig.getThemeResId());
        }
    }

    /**
     * Drops the source and the specs and caches assigned below. Getters whose spec is now null
     * return the superclass drawable, while colors and strings keep their loaded values.
     */
    public void release() {
        sourceConfig = null;
        statusBackgroundSpec = null;
        statusBackgroundCache = null;
        buttonBackgroundSpec = null;
        buttonBackgroundCache = null;
        containerBackgroundSpec = null;
        containerBackgroundCache = null;
        dialogBackgroundSpec = null;
        slideErrorSpec = null;
        dialogBackgroundCache = null;
        slideProgressSpec = null;
        slideProgressCache = null;
    }

    private void applyStyleResource(Context context, int resId) {
        // styleResId starts at -1, so a theme id of -1 returns here, leaving useDefaultStyle true
        // and nothing loaded. A repeated id is skipped the same way.
        if (resId == styleResId) {
            return;
        }
        styleResId = resId;
        // The flag must be known before loading because it chooses which attribute set the theme
        // is read with.
        useDefaultStyle = resolveDefaultFlag(context, styleResId);
        if (useDefaultStyle) {
            loadBaseAttributes(context, styleResId);
        } else {
            loadBusinessAttributes(context, styleResId);
        }
    }

    private boolean resolveDefaultFlag(Context context, int resId) {
        if (resId == -1) {
            return true;
        }
        final StyledAttributes attributes = StyledAttributes.obtain(context, null, R.styleable.YodaUIBusinessConfig, 0, resId);
        int temp = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_status_background_color, -1);
        attributes.recycle();
        // Example: a theme that defines yoda_status_background_color yields a value other than -1,
        // so this returns false and the business attributes are loaded.
        return temp == -1;
    }

    private void loadBaseAttributes(Context context, int resId) {
        StyledAttributes attributes = StyledAttributes.obtain(context, null, R.styleable.YodaBase, 0, resId);
        arrowColor = attributes.getInt(R.styleable.YodaBase_yodaToolbarNavigationIconColor, -1);
        cursorColor = attributes.getInt(R.styleable.YodaBase_yodaCursorColor, -1);
        slideDialogTitle = attributes.getString(R.styleable.YodaBase_yodaSlideDialogTitle);
        description = attributes.getString(R.styleable.YodaBase_yodaSnackBar);
        containerBackgroundSpec = createDrawableSpec(attributes, R.styleable.YodaBase_yodaContainerBackgroundDrawable);
        dialogBackgroundSpec = createDrawableSpec(attributes, R.styleable.YodaBase_yodaDialogBackgroundDrawable);
        slideErrorSpec = createDrawableSpec(attributes, R.styleable.YodaBase_yodaDialogSlideErrorBackgroundDrawable);
        slideProgressSpec = createDrawableSpec(attributes, R.styleable.YodaBase_yodaSlideProgressDrawable);
        slideKeySpec = createDrawableSpec(attributes, R.styleable.YodaBase_yodaSlideKeyDrawable);
        slideSuccessSpec = createDrawableSpec(attributes, R.styleable.YodaBase_yodaSlideSuccessDrawable);
        slideFailedSpec = createDrawableSpec(attributes, R.styleable.YodaBase_yodaSlideFailedDrawable);
        attributes.recycle();
        // A second read with the AppCompat attribute set supplies the primary color. Text color
        // mirrors it, so both fall back to the superclass together when colorPrimary is absent.
        attributes = StyledAttributes.obtain(context, null, R.styleable.AppCompatTheme, 0, resId);
        primaryColor = attributes.getInt(R.styleable.AppCompatTheme_colorPrimary, -1);
        textColor = primaryColor;
        attributes.recycle();
    }

    private void loadBusinessAttributes(Context context, int resId) {
        StyledAttributes attributes = StyledAttributes.obtain(context, null, R.styleable.YodaUIBusinessConfig, 0, resId);
        arrowColor = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_status_backArrow_color, -1);
        titleColor = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_status_title_color, -1);
        statusBackgroundSpec = createDrawableSpec(attributes, R.styleable.YodaUIBusinessConfig_yoda_status_background_color);
        frameColor = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_frame_color, -1);
        textColor = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_text_color, -1);
        buttonActiveColor = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_background_active_color, -1);
        buttonNormalColor = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_background_normal_color, -1);
        cursorColor = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_cursor_color, -1);
        // An unset cursor color borrows the normal button color. That color may itself be -1, in
        // which case getCursorColor defers to the superclass.
        if (cursorColor == -1) {
            cursorColor = buttonNormalColor;
        }
        buttonBanColor = attributes.getInt(R.styleable.YodaUIBusinessConfig_yoda_background_ban_color, -1);
        buttonBackgroundSpec = createDrawableSpec(attributes, R.styleable.YodaUIBusinessConfig_yoda_button_background_drawable);
        attributes.recycle();
        // In the business path, the primary color follows the text color.
        primaryColor = textColor;
    }

    @Override
    public int getThemeResId() {
        if (styleResId != -1) {
            return styleResId;
        }
        return super.getThemeResId();
    }

    /**
     * A themed config can still report the default style when its theme lacks the status
     * background attribute; isCustomStyle only says whether a theme was applied.
     */
    @Override
    public boolean isDefaultStyle() {
        return useDefaultStyle;
    }

    @Override
    public boolean isCustomStyle() {
        return styleResId != -1;
    }

    /**
     * As in every color getter here, -1 defers to the superclass. The superclass loads the
     * resource default and stores it in the same inherited field, so later calls return it
     * directly.
     */
    @Override
    public int getPrimaryColor() {
        return primaryColor != -1 ? primaryColor : super.getPrimaryColor();
    }

    @Override
    public int getStatusArrowColor() {
        return arrowColor != -1 ? arrowColor : super.getStatusArrowColor();
    }

    @Override
    public int getStatusTitleColor() {
        return titleColor != -1 ? titleColor : super.getStatusTitleColor();
    }

    /**
     * Returns the cached drawable while the weak reference still holds it. Otherwise it resolves
     * the spec and caches a non-null result, falling back to the superclass when there is no spec
     * or the spec resolves to null. The fallback is not cached, so each such call asks the
     * superclass again.
     */
    @Override
    public Drawable getStatusBackground() {
        if (statusBackgroundCache != null && statusBackgroundCache.get() != null) {
            return statusBackgroundCache.get();
        }
        Drawable drawable = null;
        if (statusBackgroundSpec != null) {
            drawable = resolveDrawable(statusBackgroundSpec);
            if (drawable != null) {
                statusBackgroundCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getStatusBackground();
            }
        } else {
            drawable = super.getStatusBackground();
        }
        return drawable;
    }

    @Override
    public int getFrameColor() {
        return frameColor != -1 ? frameColor : super.getFrameColor();
    }

    @Override
    public int getCursorColor() {
        return cursorColor != -1 ? cursorColor : super.getCursorColor();
    }

    @Override
    public int getTextColor() {
        return textColor != -1 ? textColor : super.getTextColor();
    }

    @Override
    public int getButtonActiveColor() {
        return buttonActiveColor != -1 ? buttonActiveColor : super.getButtonActiveColor();
    }

    @Override
    public int getButtonNormalColor() {
        return buttonNormalColor != -1 ? buttonNormalColor : super.getButtonNormalColor();
    }

    @Override
    public int getButtonBanColor() {
        return buttonBanColor != -1 ? buttonBanColor : super.getButtonBanColor();
    }

    /**
     * Same cache-then-resolve pattern as getStatusBackground; the superclass returns null here, so
     * a missing or unresolvable spec yields null.
     */
    @Override
    public Drawable getButtonBackgroundDrawable() {
        if (buttonBackgroundCache != null && buttonBackgroundCache.get() != null) {
            return buttonBackgroundCache.get();
        }
        Drawable drawable = null;
        if (buttonBackgroundSpec != null) {
            drawable = resolveDrawable(buttonBackgroundSpec);
            if (drawable != null) {
                buttonBackgroundCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getButtonBackgroundDrawable();
            }
        } else {
            drawable = super.getButtonBackgroundDrawable();
        }
        return drawable;
    }

    /**
     * Resolved as in getStatusBackground; without a usable spec this returns the superclass null.
     */
    @Override
    public Drawable getContainerBackgroundDrawable() {
        if (containerBackgroundCache != null && containerBackgroundCache.get() != null) {
            return containerBackgroundCache.get();
        }
        Drawable drawable = null;
        if (containerBackgroundSpec != null) {
            drawable = resolveDrawable(containerBackgroundSpec);
            if (drawable != null) {
                containerBackgroundCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getContainerBackgroundDrawable();
            }
        } else {
            drawable = super.getContainerBackgroundDrawable();
        }
        return drawable;
    }

    /**
     * A null title from the source falls back to the superclass, which gives an empty string
     * rather than null.
     */
    @Override
    public String getTitle() {
        return title == null ? super.getTitle() : title;
    }

    @Override
    public String getDescription() {
        return description == null ? super.getDescription() : description;
    }

    @Override
    public String getSlideDialogTitle() {
        // Set only by the base attributes; otherwise the superclass null is returned.
        return slideDialogTitle == null ? super.getSlideDialogTitle() : slideDialogTitle;
    }

    /**
     * The spec comes only from the base attributes; resolution and caching match
     * getStatusBackground.
     */
    @Override
    public Drawable getDialogBackgroundDrawable() {
        if (dialogBackgroundCache != null && dialogBackgroundCache.get() != null) {
            return dialogBackgroundCache.get();
        }
        Drawable drawable = null;
        if (dialogBackgroundSpec != null) {
            drawable = resolveDrawable(dialogBackgroundSpec);
            if (drawable != null) {
                dialogBackgroundCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getDialogBackgroundDrawable();
            }
        } else {
            drawable = super.getDialogBackgroundDrawable();
        }
        return drawable;
    }

    @Override
    public Drawable getSlideErrorDrawable() {
        if (slideErrorCache != null && slideErrorCache.get() != null) {
            return slideErrorCache.get();
        }
        Drawable drawable = null;
        if (slideErrorSpec != null) {
            drawable = resolveDrawable(slideErrorSpec);
            if (drawable != null) {
                slideErrorCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getSlideErrorDrawable();
            }
        } else {
            drawable = super.getSlideErrorDrawable();
        }
        return drawable;
    }

    /**
     * The spec comes only from the base attributes; a drawable the garbage collector has cleared
     * is rebuilt from the spec on the next call.
     */
    @Override
    public Drawable getSlideProgressDrawable() {
        if (slideProgressCache != null && slideProgressCache.get() != null) {
            return slideProgressCache.get();
        }
        Drawable drawable = null;
        if (slideProgressSpec != null) {
            drawable = resolveDrawable(slideProgressSpec);
            if (drawable != null) {
                slideProgressCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getSlideProgressDrawable();
            }
        } else {
            drawable = super.getSlideProgressDrawable();
        }
        return drawable;
    }

    @Override
    public Drawable getSlideKeyDrawable() {
        if (slideKeyCache != null && slideKeyCache.get() != null) {
            return slideKeyCache.get();
        }
        Drawable drawable = null;
        if (slideKeySpec != null) {
            drawable = resolveDrawable(slideKeySpec);
            if (drawable != null) {
                slideKeyCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getSlideKeyDrawable();
            }
        } else {
            drawable = super.getSlideKeyDrawable();
        }
        return drawable;
    }

    @Override
    public Drawable getSlideSuccessDrawable() {
        if (slideSuccessCache != null && slideSuccessCache.get() != null) {
            return slideSuccessCache.get();
        }
        Drawable drawable = null;
        if (slideSuccessSpec != null) {
            drawable = resolveDrawable(slideSuccessSpec);
            if (drawable != null) {
                slideSuccessCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getSlideSuccessDrawable();
            }
        } else {
            drawable = super.getSlideSuccessDrawable();
        }
        return drawable;
    }

    /**
     * Same pattern as the other slide drawables; the superclass fallback is null.
     */
    @Override
    public Drawable getSlideFailedDrawable() {
        if (slideFailedCache != null && slideFailedCache.get() != null) {
            return slideFailedCache.get();
        }
        Drawable drawable = null;
        if (slideFailedSpec != null) {
            drawable = resolveDrawable(slideFailedSpec);
            if (drawable != null) {
                slideFailedCache = new WeakReference<>(drawable);
            } else {
                drawable = super.getSlideFailedDrawable();
            }
        } else {
            drawable = super.getSlideFailedDrawable();
        }
        return drawable;
    }

    // a drawable resource id if the attribute has one, otherwise its color value
    private DrawableSpec createDrawableSpec(StyledAttributes attributes, int index) {
        DrawableSpec spec = new DrawableSpec();
        spec.resourceId = attributes.getResourceId(index, -1);
        // Without a resource id, the attribute's integer value is read as a color. If neither is
        // set, the spec stays at -1 and -1, which resolveDrawable turns into null.
        if (spec.resourceId == -1) {
            spec.fallbackColor = attributes.getInt(index, -1);
        }
        return spec;
    }

    private Drawable resolveDrawable(DrawableSpec spec) {
        if (spec == null) {
            return null;
        }
        Drawable drawable = null;
        // The resource id is tried first. A color is only recorded when there is no resource id,
        // so a spec {resourceId=R, fallbackColor=-1} whose lookup gives null resolves to null and
        // the getter falls back to the superclass.
        if (spec.resourceId != -1) {
            drawable = YodaUtils.getDrawable(spec.resourceId);
        }
        if (drawable == null && spec.fallbackColor != -1) {
            try {
                drawable = new ColorDrawable(spec.fallbackColor);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    /**
     * Source of one drawable: a resource id, or a color used when there is no resource id; -1
     * marks each as absent.
     */
    private static class DrawableSpec {

        int resourceId = -1;
        int fallbackColor = -1;
    }
}
