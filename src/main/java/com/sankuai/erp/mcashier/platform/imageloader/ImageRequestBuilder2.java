/*
 * Collects the options for one image load through chained setters, each returning this same
 * builder, and then hands the work to a loader. init runs from the constructor or from(); it
 * stores the source and creates a GlideImageLoader that is given this builder. into(ImageView)
 * then passes the target view to that loader, and the getters expose the collected options, so
 * every option meant for a load should be set before into is called. When a PatchProxy.isSupport
 * check accepts, the call goes through PatchProxy.accessDispatch and the body below it is skipped.
 */
package com.sankuai.erp.mcashier.platform.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public final class ImageRequestBuilder2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    private String cacheKey;
    private int placeholderId;
    private Drawable placeholder;
    private int errorId;
    private Drawable error;
    private boolean fadeIn;
    private boolean noAnimation;
    private int width;
    private int height;
    private List<MTTransformationCreator> transformations;
    private LoadListener listener;
    private MTImageLoader.ScaleType scaleType;

    /**
     * Created once in init for this builder; into sends every load through it, so all loads from
     * one builder share one loader instance.
     */
    private ViewImageLoader loadStrategy;

    /**
     * The object handed to from() or the constructor, kept as a plain Object and read back only
     * through getSource.
     */
    private Object source;

    public ImageRequestBuilder2(Object source) {
        // If this redirect is taken, the dispatched code stands in for the call to init below.
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "46682279153db30350498b79db48d002", 6917529027641081856L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "46682279153db30350498b79db48d002", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        init(source);
    }

    /**
     * Static factory with the same effect as the constructor; each call yields a new builder, so
     * two requests never share options.
     */
    public static ImageRequestBuilder2 from(Object source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, "bc7c32f75ccb1c2bc63a78d04089bdec", 4611686018427387904L, new Class[]{Object.class}, ImageRequestBuilder2.class)) {
            return (ImageRequestBuilder2) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, "bc7c32f75ccb1c2bc63a78d04089bdec", new Class[]{Object.class}, ImageRequestBuilder2.class);
        }
        return new ImageRequestBuilder2(source);
    }

    private void init(Object source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "2d81fe2db8849fab93a633550daa64c8", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "2d81fe2db8849fab93a633550daa64c8", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        this.source = source;
        // Binding GlideImageLoader here fixes the loading backend for the builder's whole life,
        // since no setter replaces loadStrategy.
        loadStrategy = new GlideImageLoader(this);
    }

    public ImageRequestBuilder2 url(String url) {
        // Stored as given, null included; a later call to url or load overwrites it.
        this.url = url;
        return this;
    }

    public ImageRequestBuilder2 fadeIn() {
        // Only sets the flag; nothing on this builder clears it once set.
        this.fadeIn = true;
        return this;
    }

    public ImageRequestBuilder2 placeholder(int placeholderResId) {
        // Stays 0 when never called; a later call replaces the earlier id.
        this.placeholderId = placeholderResId;
        return this;
    }

    /**
     * set error image by res id
     *
     * @param errorId res id
     * @return ImageRequestBuilder
     */
    public ImageRequestBuilder2 error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    /**
     * set transformations for bitmap
     *
     * @param tfs tfs
     * @return ImageRequestBuilder
     */
    public ImageRequestBuilder2 transformations(MTTransformationCreator... tfs) {
        if (PatchProxy.isSupport(new Object[]{tfs}, this, changeQuickRedirect, false, "a1541b0f18c78f9f912b07a10fd3280d", 4611686018427387904L, new Class[]{MTTransformationCreator[].class}, ImageRequestBuilder2.class)) {
            return (ImageRequestBuilder2) PatchProxy.accessDispatch(new Object[]{tfs}, this, changeQuickRedirect, false, "a1541b0f18c78f9f912b07a10fd3280d", new Class[]{MTTransformationCreator[].class}, ImageRequestBuilder2.class);
        }
        // Arrays.asList wraps the varargs array in a fixed-size list that keeps the given order. A
        // later call replaces the whole list rather than adding to it. Calling with no arguments
        // gives an empty list, while passing an explicit null array throws NullPointerException.
        this.transformations = Arrays.asList(tfs);
        return this;
    }

    /**
     * listen to loading process
     *
     * @param listener listener
     * @return ImageRequestBuilder
     */
    public ImageRequestBuilder2 listener(LoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * load image and to imageview
     *
     * @param imageView where it will hold
     */
    public void into(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, "bebb5d14c916733ea1d3e8b9ecca61e1", 4611686018427387904L, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, "bebb5d14c916733ea1d3e8b9ecca61e1", new Class[]{ImageView.class}, Void.TYPE);
            return;
        }
        // Each call passes the view to the same loader, so one configured builder can be loaded
        // into several ImageViews in turn.
        loadStrategy.load(imageView);
    }

    public String getUrl() {
        return this.url;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public int getPlaceholderId() {
        return this.placeholderId;
    }

    public Drawable getPlaceholder() {
        return this.placeholder;
    }

    public int getErrorId() {
        return this.errorId;
    }

    public Drawable getError() {
        return this.error;
    }

    public boolean isFadeIn() {
        return this.fadeIn;
    }

    public boolean isNoAnimation() {
        return this.noAnimation;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Null until transformations or transform is called; otherwise it is the fixed-size list made
     * there, so callers cannot add or remove entries.
     */
    public List<MTTransformationCreator> getTransformations() {
        return this.transformations;
    }

    public LoadListener getListener() {
        return this.listener;
    }

    public MTImageLoader.ScaleType getScaleType() {
        return this.scaleType;
    }

    public Object getSource() {
        return this.source;
    }

    /** Same as url. */
    public ImageRequestBuilder2 load(String url) {
        return url(url);
    }

    /** Same as transformations. */
    public ImageRequestBuilder2 transform(MTTransformationCreator... tfs) {
        return transformations(tfs);
    }

    /** The request is complete; into() loads it. */
    public ImageRequestBuilder2 build() {
        // No copy or check is made, so setters called after build still change what into loads.
        return this;
    }
}
