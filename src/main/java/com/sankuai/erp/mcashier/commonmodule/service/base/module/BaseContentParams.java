package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * What BaseContentView reads when it is built: the title and its bar, the first state of the
 * state view with its texts, and how the content area behaves. Screens get it from
 * getBaseContentParams() / createContentOptions() and change it with the fluent setters, which
 * return the instance itself. Every instance is a {@link ContentParams} (the older names
 * BaseContentParams and ContentViewConfig are its supertypes), so a screen may declare any of the
 * three as the return type of its override.
 */
public abstract class BaseContentParams {

    /** Title shown in the title bar; null lets the screen fall back to its own title. */
    public CharSequence title;
    /** Whether the title bar is shown. */
    public boolean titleBarVisible = true;
    /** Whether the back button (left-most slot of the title bar) is shown. */
    public boolean backVisible = true;
    /** Whether the content is wrapped in a ScrollView. */
    public boolean scrollable;
    /** State shown first: 0 content, 1 error, 2 loading, 3 empty. */
    public int initialState;
    /** Whether the content area is shown at all. */
    public boolean contentVisible = true;
    /** Whether showLoading() may put up the loading state. */
    public boolean loadingEnabled = true;
    /** Whether the empty state is used. */
    public boolean emptyEnabled = true;
    /** Whether a touch outside an input hides the soft keyboard. */
    public boolean hideKeyboardOnTouch;
    /**
     * Texts of the empty and error states and of their action buttons; a text set here wins over
     * the matching resource id below, whatever order the setters ran in.
     */
    public CharSequence emptyText;
    public CharSequence errorText;
    public CharSequence emptyActionText;
    public CharSequence errorActionText;
    /** String resources used when the texts above are not given. */
    public int emptyTextRes;
    public int errorTextRes;
    public int emptyActionTextRes;
    public int errorActionTextRes;
    /** Text resource of the right-most title bar slot, 0 for none. */
    public int rrTextRes;
    /** Background colour of the content view; null keeps the window background. */
    public Integer backgroundColor;
    /** Status bar colour; null keeps the screen's page colour. */
    public Integer statusBarColor;
    /** Margin around the content area in pixels; negative keeps the layout's own. */
    public int contentMargin = -1;
    /** Style of the title bar; 0 is the default bar. */
    public int titleBarMode;
    public int headerStyle;


    /**
     * Every setter casts this to ContentParams, so a subclass of BaseContentParams or
     * ContentViewConfig that is not a ContentParams fails with ClassCastException on its first
     * setter call.
     */
    public ContentParams setTitle(CharSequence title) {
        this.title = title;
        return (ContentParams) this;
    }

    /**
     * Resolves the resource to its string now, unlike the state texts, which keep only the id.
     */
    public ContentParams setTitle(int titleRes) {
        this.title = ResourceUtils.getString(titleRes);
        return (ContentParams) this;
    }

    public ContentParams withTitle(CharSequence title) {
        return setTitle(title);
    }

    public ContentParams setTitleBarVisible(boolean visible) {
        this.titleBarVisible = visible;
        return (ContentParams) this;
    }

    /**
     * These four names all set titleBarVisible; the latest call wins, even over a bar turned on by
     * setBackVisible(true).
     */
    public ContentParams setShowTitleBar(boolean show) {
        return setTitleBarVisible(show);
    }

    public ContentParams setShowToolbar(boolean show) {
        return setTitleBarVisible(show);
    }

    public ContentParams setShowTitle(boolean show) {
        return setTitleBarVisible(show);
    }

    public ContentParams setTitleVisible(boolean visible) {
        return setTitleBarVisible(visible);
    }

    /** The flag is the title bar switch (fragments start with it off). */
    public ContentParams setFlag(boolean flag) {
        return setTitleBarVisible(flag);
    }

    public ContentParams withFlag(boolean flag) {
        return setFlag(flag);
    }

    /** A back button needs the bar, so showing it also shows the title bar. */
    public ContentParams setBackVisible(boolean visible) {
        this.backVisible = visible;
        // Hiding the back button leaves the title bar as it was.
        if (visible) {
            this.titleBarVisible = true;
        }
        return (ContentParams) this;
    }

    /**
     * Both names set backVisible and, when true, also turn the title bar on.
     */
    public ContentParams setShowBack(boolean show) {
        return setBackVisible(show);
    }

    public ContentParams setShowNavigation(boolean show) {
        return setBackVisible(show);
    }

    public ContentParams setTitleBarMode(int mode) {
        this.titleBarMode = mode;
        return (ContentParams) this;
    }

    public ContentParams setHeaderStyle(int style) {
        this.headerStyle = style;
        return (ContentParams) this;
    }

    /**
     * Stored boxed, so once set it cannot go back to null through a setter; only writing the field
     * directly does that.
     */
    public ContentParams setBackgroundColor(int color) {
        this.backgroundColor = color;
        return (ContentParams) this;
    }

    public ContentParams setStatusBarColor(int color) {
        this.statusBarColor = color;
        return (ContentParams) this;
    }

    /**
     * Any negative value keeps the layout's margin, not only -1; 0 removes the margin.
     */
    public ContentParams setContentMargin(int margin) {
        this.contentMargin = margin;
        return (ContentParams) this;
    }

    public ContentParams setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return (ContentParams) this;
    }

    public ContentParams setHideKeyboardOnTouch(boolean hide) {
        this.hideKeyboardOnTouch = hide;
        return (ContentParams) this;
    }

    /**
     * Expects 0 content, 1 error, 2 loading or 3 empty; the value is stored unchecked.
     */
    public ContentParams setInitialState(int state) {
        this.initialState = state;
        return (ContentParams) this;
    }

    /**
     * Sets loadingEnabled, not the initial state: false keeps showLoading() from putting up the
     * loading state.
     */
    public ContentParams setShowLoading(boolean show) {
        this.loadingEnabled = show;
        return (ContentParams) this;
    }

    public ContentParams setShowContent(boolean show) {
        this.contentVisible = show;
        return (ContentParams) this;
    }

    public ContentParams setEmptyEnabled(boolean enabled) {
        this.emptyEnabled = enabled;
        return (ContentParams) this;
    }

    public ContentParams setEmptyText(CharSequence text) {
        this.emptyText = text;
        return (ContentParams) this;
    }

    /**
     * Only the resource id is stored; it is used while emptyText stays null.
     */
    public ContentParams setEmptyText(int textRes) {
        this.emptyTextRes = textRes;
        return (ContentParams) this;
    }

    public ContentParams setEmptyTextRes(int textRes) {
        return setEmptyText(textRes);
    }

    public ContentParams setEmptyActionText(CharSequence text) {
        this.emptyActionText = text;
        return (ContentParams) this;
    }

    public ContentParams setEmptyActionText(int textRes) {
        this.emptyActionTextRes = textRes;
        return (ContentParams) this;
    }

    public ContentParams setEmptyActionTextRes(int textRes) {
        return setEmptyActionText(textRes);
    }

    public ContentParams setErrorText(CharSequence text) {
        this.errorText = text;
        return (ContentParams) this;
    }

    public ContentParams setErrorText(int textRes) {
        this.errorTextRes = textRes;
        return (ContentParams) this;
    }

    public ContentParams setErrorActionText(CharSequence text) {
        this.errorActionText = text;
        return (ContentParams) this;
    }

    public ContentParams setErrorActionText(int textRes) {
        this.errorActionTextRes = textRes;
        return (ContentParams) this;
    }

    /**
     * Text of the right-most title bar slot; 0 leaves the slot without one.
     */
    public ContentParams setRRText(int textRes) {
        this.rrTextRes = textRes;
        return (ContentParams) this;
    }
}
