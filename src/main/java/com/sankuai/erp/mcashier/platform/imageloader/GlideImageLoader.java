/*
 * Turns one ImageRequestBuilder2 configuration into a Glide request and starts it into an
 * ImageView. load calls applyConfig, which gets a drawable builder from buildRequest for the
 * parsed URL; buildRequest gets its ImageRequestManager from getRequestManager, chosen by the
 * configured source object. applyConfig then adds scale, placeholder, error, fade, transformation,
 * listener, cache and size settings to that builder in a fixed order. Load outcomes reach the
 * configured LoadListener through the inner ListenerWrapper. Each method first asks PatchProxy
 * whether to take over the call, and when it does, it returns the dispatched result instead of
 * running its own body.
 */
package com.sankuai.erp.mcashier.platform.imageloader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片加载
 */
public class GlideImageLoader implements ViewImageLoader {
    /**
     * Passed to each PatchProxy.isSupport check in this class; when a check succeeds, the method
     * returns what accessDispatch gives instead of running its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read afresh on every load call; no setting from it is cached in this object.
     */
    private ImageRequestBuilder2 config;

    public GlideImageLoader(ImageRequestBuilder2 config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "80c3ddf31b203587932c7cc06f1d170d", 6917529027641081856L, new Class[]{ImageRequestBuilder2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "80c3ddf31b203587932c7cc06f1d170d", new Class[]{ImageRequestBuilder2.class}, Void.TYPE);
            return;
        }
        // Kept by reference, not copied.
        this.config = config;
    }

    @Override
    public void load(ImageView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "a6920c908d0348ae3f8bf2cb1b643792", 4611686018427387904L, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "a6920c908d0348ae3f8bf2cb1b643792", new Class[]{ImageView.class}, Void.TYPE);
            return;
        }
        // Any IllegalArgumentException from building or starting the request ends the call
        // quietly. A source of an unsupported type therefore leaves the view untouched, and the
        // listener is never called, because the listener is attached only after the manager lookup
        // succeeds.
        try {
            applyConfig().into(view);
        } catch (IllegalArgumentException e) {
            // 忽略无法发起加载的异常，例如不支持的来源类型
        }
    }

    private ImageRequestManager getRequestManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "57febe486170608318183c628ce0e777", 4611686018427387904L, new Class[0], ImageRequestManager.class)) {
            return (ImageRequestManager) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "57febe486170608318183c628ce0e777", new Class[0], ImageRequestManager.class);
        }
        // The branch order matters because the types overlap: FragmentActivity is an Activity, and
        // both are Contexts, so the narrower checks must come first.
        ImageRequestManager manager = null;
        Object target = config.getSource();
        if (target instanceof FragmentActivity) {
            manager = ImageRequestManager.with((FragmentActivity) target);
        } else if (target instanceof Activity) {
            manager = ImageRequestManager.with((Activity) target);
        } else if (target instanceof Fragment) {
            manager = ImageRequestManager.with((Fragment) target);
        } else if (target instanceof android.support.v4.app.Fragment) {
            manager = ImageRequestManager.with((android.support.v4.app.Fragment) target);
        } else if (target instanceof View) {
            View view = (View) target;
            manager = ImageRequestManager.with(view);
        } else if (target instanceof Context) {
            Context context = (Context) target;
            manager = ImageRequestManager.with(context);
        } else {
            // A null source also ends up here, because instanceof is false for null.
            throw new IllegalArgumentException("Argument only support FragmentActivity,Activity,Fragment,View,Context.");
        }
        return manager;
    }

    private ImageRequestBuilder<Drawable> buildRequest(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "5432fa49c0033123c3b84e0ab0c1aa9d", 4611686018427387904L, new Class[]{String.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "5432fa49c0033123c3b84e0ab0c1aa9d", new Class[]{String.class}, ImageRequestBuilder.class);
        }
        // A null URL becomes the empty string so the startsWith checks cannot throw; the empty
        // string is then passed on as the model like any other.
        url = url == null ? "" : url;
        ImageRequestBuilder<Drawable> builder;
        if (url.startsWith("file://")) {
            builder = getRequestManager().getLoadBuilder(url.replaceFirst("file://", ""));
        } else if (url.startsWith("resource://")) {
            try {
                builder = getRequestManager().getLoadBuilder(Integer.parseInt(url.replaceFirst("resource://", "")));
            } catch (NumberFormatException e) {
                builder = getRequestManager().getLoadBuilder(url);
            }
        } else {
            builder = getRequestManager().getLoadBuilder(url);
        }
        return builder;
    }

    private ImageRequestBuilder<Drawable> applyConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fb8303a6d7e2b551e8f9fe81d71aa438", 4611686018427387904L, new Class[0], ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fb8303a6d7e2b551e8f9fe81d71aa438", new Class[0], ImageRequestBuilder.class);
        }
        ImageRequestBuilder builder = buildRequest(config.getUrl());

        // With no scale type, nothing is set; any value other than CenterCrop or CenterInside
        // falls to fitCenter.
        if (config.getScaleType() != null) {
            switch (config.getScaleType()) {
                case CenterCrop:
                    builder.centerCrop();
                    break;
                case CenterInside:
                    builder.centerInside();
                    break;
                default:
                    builder.fitCenter();
            }
        }
        // Zero means no resource id. When both an id and a drawable are configured, both calls are
        // made, and the drawable call comes second.
        if (config.getPlaceholderId() != 0) {
            builder.placeholderResource(config.getPlaceholderId());
        }
        if (config.getPlaceholder() != null) {
            builder.placeholder(config.getPlaceholder());
        }
        if (config.getErrorId() != 0) {
            builder.errorResource(config.getErrorId());
        }
        // The error drawable goes in as a separate RequestOptions merged through setOptions, not
        // through one of the builder's own setters.
        if (config.getError() != null) {
            builder.setOptions(RequestOptions.errorOf(config.getError()));
        }
        // Fade is only switched on here; a false isFadeIn leaves the builder's default.
        if (config.isFadeIn()) {
            builder.setFadeEnabled(true);
        }
        // Several transformations are combined into one MultiTransformation and applied in list
        // order; an empty list is skipped.
        if (config.getTransformations() != null && !config.getTransformations().isEmpty()) {
            builder.transform(new MultiTransformation(MTTransformations.toGlideTransformations(config.getTransformations())));
        }
        if (config.getListener() != null) {
            builder.setListener(new ListenerWrapper(config.getListener()));
        }
        // This step runs after the fade step, so when both isFadeIn and isNoAnimation are true,
        // fade ends up disabled. It also turns off the disk cache for this request.
        if (config.isNoAnimation()) {
            builder.setFadeEnabled(false);
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // The cache key is loaded as a second request, from another getRequestManager call, and
        // shown as a thumbnail while the main image loads.
        if (!TextUtils.isEmpty(config.getCacheKey())) {
            builder.setThumbnail(getRequestManager().getLoadBuilder(config.getCacheKey()));
        }
        // Both sides must be positive: a width of 200 with a height of 0 skips the resize and
        // leaves Glide's own sizing.
        if (config.getWidth() > 0 && config.getHeight() > 0) {
            builder.resize(config.getWidth(), config.getHeight());
        }
        return builder;
    }

    /**
     * Adapts Glide's RequestListener callbacks to the configured LoadListener.
     */
    private class ListenerWrapper implements RequestListener<Object> {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * If this is null, both callbacks do nothing except return false.
         */
        public com.sankuai.erp.mcashier.platform.imageloader.LoadListener callback;

        public ListenerWrapper(com.sankuai.erp.mcashier.platform.imageloader.LoadListener callback) {
            if (PatchProxy.isSupport(new Object[]{GlideImageLoader.this, callback}, this, patchRedirect, false, "18871519f248a2d43a5cfa35ecbb3469", 6917529027641081856L, new Class[]{GlideImageLoader.class, com.sankuai.erp.mcashier.platform.imageloader.LoadListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{GlideImageLoader.this, callback}, this, patchRedirect, false, "18871519f248a2d43a5cfa35ecbb3469", new Class[]{GlideImageLoader.class, com.sankuai.erp.mcashier.platform.imageloader.LoadListener.class}, Void.TYPE);
                return;
            }
            this.callback = callback;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Object> target,
                                    boolean isFirstResource) {
            if (PatchProxy.isSupport(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ec0e652fab79e86d4eceb96292db5be3", 4611686018427387904L, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ec0e652fab79e86d4eceb96292db5be3", new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
            }
            if (callback != null) {
                callback.onLoadFailed(model, e);
            }
            // Returning false lets Glide continue its usual failure handling, such as showing the
            // error drawable.
            return false;
        }

        @Override
        public boolean onResourceReady(Object bitmap, Object model, Target<Object> target,
                                       DataSource dataSource, boolean isFirstResource) {
            if (PatchProxy.isSupport(new Object[]{bitmap, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b9f15e8bff1867dc22cdc20b72e45ed7", 4611686018427387904L, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b9f15e8bff1867dc22cdc20b72e45ed7", new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
            }
            if (callback != null) {
                // A null resource is reported as a failure with a new Exception, so the callback
                // never gets onResourceReady with null.
                if (bitmap != null) {
                    callback.onResourceReady(model, bitmap);
                } else {
                    callback.onLoadFailed(model, new Exception("bitmap is null!"));
                }
            }
            // Returning false lets Glide still deliver the resource to the target as usual.
            return false;
        }
    }

}
