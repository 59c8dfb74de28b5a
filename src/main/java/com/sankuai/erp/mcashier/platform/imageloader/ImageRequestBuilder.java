/*
 * A Glide RequestBuilder subclass whose setters each write one option into the inherited
 * requestOptions field and return the same builder for chaining. Every option setter follows one
 * pattern. If the current mutable options are already an ImageRequestOptions, the setting is
 * applied to them. Otherwise a new ImageRequestOptions is created, given the current options
 * through its thumbnail method, and the setting is applied to that. Either way, the result is
 * stored back into requestOptions. Glide's own thumbnail, listener, apply, load and clone are
 * overridden to forward to setThumbnail, setListener, setOptions, setLoad and copyBuilder, which
 * call the superclass versions. Each body is skipped when PatchProxy reports a redirect for it.
 */
package com.sankuai.erp.mcashier.platform.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Glide's method names are routed through the set* methods, so a call under either name runs
     * the same code, including its PatchProxy check.
     */
    @Override
    public RequestBuilder thumbnail(RequestBuilder thumbnailRequest) {
        return setThumbnail(thumbnailRequest);
    }

    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        return setListener(requestListener);
    }

    @Override
    public RequestBuilder apply(RequestOptions requestOptions) {
        return setOptions(requestOptions);
    }

    @Override
    public RequestBuilder load(Object o) {
        return setLoad(o);
    }

    /**
     * Returns the copy made by copyBuilder, the same as clone.
     */
    public RequestBuilder b() {
        return copyBuilder();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return copyBuilder();
    }

    public ImageRequestBuilder(Glide glide, RequestManager requestManager,
                               Class<TranscodeType> transcodeClass) {
        // Java requires the super call to come first, which is why the redirect check follows it.
        // When the check dispatches, only the superclass setup has run; Glide's context is taken
        // from the Glide instance passed in.
        super(glide, requestManager, transcodeClass, glide.getContext());
        if (PatchProxy.isSupport(new Object[]{glide, requestManager, transcodeClass}, this, patchRedirect, false, "938ab5e8b9e710ce3375e9a61048ed9f", 6917529027641081856L, new Class[]{Glide.class, RequestManager.class, Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{glide, requestManager, transcodeClass}, this, patchRedirect, false, "938ab5e8b9e710ce3375e9a61048ed9f", new Class[]{Glide.class, RequestManager.class, Class.class}, Void.TYPE);
            return;
        }
    }

    /**
     * GlideImageLoader calls this with DiskCacheStrategy.NONE when its config asks for no
     * animation, so that request skips the disk cache.
     */
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(
            DiskCacheStrategy diskCacheStrategy) {
        if (PatchProxy.isSupport(new Object[]{diskCacheStrategy}, this, patchRedirect, false, "d190cc3ae68ba29e7095dfadefe9f282", 4611686018427387904L, new Class[]{DiskCacheStrategy.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{diskCacheStrategy}, this, patchRedirect, false, "d190cc3ae68ba29e7095dfadefe9f282", new Class[]{DiskCacheStrategy.class}, ImageRequestBuilder.class);
        }
        // The return value of the options call is stored back rather than relied on to change the
        // object in place, so the builder always holds whatever instance the options method hands
        // back.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).diskCacheStrategy(
                    diskCacheStrategy);
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * Sets the placeholder shown while loading, as a Drawable. GlideImageLoader calls the
     * resource-id form first and this one second when both are configured.
     */
    public ImageRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, "43c2372bac9c0e598a507d32c6ad6391", 4611686018427387904L, new Class[]{Drawable.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, "43c2372bac9c0e598a507d32c6ad6391", new Class[]{Drawable.class}, ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).placeholder(drawable);
        }
        return this;
    }

    /**
     * Sets the placeholder as a resource id; GlideImageLoader skips this call for id 0.
     */
    public ImageRequestBuilder<TranscodeType> placeholderResource(int drawableRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableRes)}, this, patchRedirect, false, "419a9584a0a7075a972d6dfb14698d96", 4611686018427387904L, new Class[]{Integer.TYPE}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(drawableRes)}, this, patchRedirect, false, "419a9584a0a7075a972d6dfb14698d96", new Class[]{Integer.TYPE}, ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).placeholder(drawableRes);
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).placeholder(
                    drawableRes);
        }
        return this;
    }

    /**
     * Sets the resource shown when the load fails. A Drawable for the error case does not come
     * through here; GlideImageLoader sends it through setOptions with RequestOptions.errorOf.
     */
    public ImageRequestBuilder<TranscodeType> errorResource(int drawableRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableRes)}, this, patchRedirect, false, "d61d3dc4f4d839ceb29a9ace5f3bb31a", 4611686018427387904L, new Class[]{Integer.TYPE}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(drawableRes)}, this, patchRedirect, false, "d61d3dc4f4d839ceb29a9ace5f3bb31a", new Class[]{Integer.TYPE}, ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).error(drawableRes);
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).error(drawableRes);
        }
        return this;
    }

    /**
     * The flag maps straight to useAnimation. GlideImageLoader may call this with true for fade-in
     * and then with false for no-animation, so the last call decides.
     */
    public ImageRequestBuilder<TranscodeType> setFadeEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "dd655c181eb6c232c59804821e43b1d2", 4611686018427387904L, new Class[]{Boolean.TYPE}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "dd655c181eb6c232c59804821e43b1d2", new Class[]{Boolean.TYPE}, ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).useAnimation(enable);
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).useAnimation(enable);
        }
        return this;
    }

    /**
     * Sets a fixed target size in pixels through override; for example, resize(200, 100) asks for
     * a 200 by 100 result. GlideImageLoader calls it only when both sides are positive.
     */
    public ImageRequestBuilder<TranscodeType> resize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, "361746a7abacd91e26c512e6e7f1981c", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, "361746a7abacd91e26c512e6e7f1981c", new Class[]{Integer.TYPE, Integer.TYPE}, ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * 固定区域，裁剪图片缩放至fill
     */
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        // Scale modes are applied through centerCropCopy, fitCenterCopy and centerInsideCopy.
        // GlideImageLoader calls at most one of the three per request, chosen from the config's
        // scale type.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "55ebcf5303fc37f7c43bc216cc9dd17b", 4611686018427387904L, new Class[0], ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "55ebcf5303fc37f7c43bc216cc9dd17b", new Class[0], ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).centerCropCopy();
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).centerCropCopy();
        }
        return this;
    }

    /**
     * GlideImageLoader picks this for any scale type other than CenterCrop and CenterInside.
     */
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "30e66c67bcd105c52a18b22a2f24d48c", 4611686018427387904L, new Class[0], ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "30e66c67bcd105c52a18b22a2f24d48c", new Class[0], ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).fitCenterCopy();
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).fitCenterCopy();
        }
        return this;
    }

    /**
     * GlideImageLoader picks this for CenterInside.
     */
    public ImageRequestBuilder<TranscodeType> centerInside() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1795a1e81690a4a07b1f203165bafb57", 4611686018427387904L, new Class[0], ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1795a1e81690a4a07b1f203165bafb57", new Class[0], ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).centerInsideCopy();
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).centerInsideCopy();
        }
        return this;
    }

    /**
     * Takes a single Bitmap transformation; GlideImageLoader passes a MultiTransformation, so a
     * whole list arrives as one.
     */
    public ImageRequestBuilder<TranscodeType> transform(
            Transformation<Bitmap> transformation) {
        if (PatchProxy.isSupport(new Object[]{transformation}, this, patchRedirect, false, "95e4345d7a9a7d13e38c27e18ac0eee4", 4611686018427387904L, new Class[]{Transformation.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{transformation}, this, patchRedirect, false, "95e4345d7a9a7d13e38c27e18ac0eee4", new Class[]{Transformation.class}, ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).transform(
                    transformation);
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * Turns animation off through noAnimationCopy; unlike setFadeEnabled, it takes no flag and
     * cannot turn animation back on.
     */
    public ImageRequestBuilder<TranscodeType> dontAnimate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a32d63c4e20e2027ae8b1a174361c189", 4611686018427387904L, new Class[0], ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a32d63c4e20e2027ae8b1a174361c189", new Class[0], ImageRequestBuilder.class);
        }
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).noAnimationCopy();
        } else {
            requestOptions = new ImageRequestOptions().thumbnail(requestOptions).noAnimationCopy();
        }
        return this;
    }

    /**
     * Goes through Glide's apply, which merges the given options into the builder's own. The cast
     * holds because apply returns this builder.
     */
    public ImageRequestBuilder<TranscodeType> setOptions(RequestOptions requestOptions) {
        if (PatchProxy.isSupport(new Object[]{requestOptions}, this, patchRedirect, false, "6fff527836be96d8ffb95521fc8adca5", 4611686018427387904L, new Class[]{RequestOptions.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{requestOptions}, this, patchRedirect, false, "6fff527836be96d8ffb95521fc8adca5", new Class[]{RequestOptions.class}, ImageRequestBuilder.class);
        }
        // Calls super for the same reason as setThumbnail.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * GlideImageLoader passes its ListenerWrapper here, and Glide calls it for both load outcomes.
     */
    public ImageRequestBuilder<TranscodeType> setListener(RequestListener<TranscodeType> requestListener) {
        if (PatchProxy.isSupport(new Object[]{requestListener}, this, patchRedirect, false, "e7abb3e914b85c385243c6c30287f872", 4611686018427387904L, new Class[]{RequestListener.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{requestListener}, this, patchRedirect, false, "e7abb3e914b85c385243c6c30287f872", new Class[]{RequestListener.class}, ImageRequestBuilder.class);
        }
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * GlideImageLoader passes a second load builder here, keyed by the config's cache key.
     */
    public ImageRequestBuilder<TranscodeType> setThumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        if (PatchProxy.isSupport(new Object[]{thumbnailRequest}, this, patchRedirect, false, "6501496d29a841a31113beefae842c5b", 4611686018427387904L, new Class[]{RequestBuilder.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{thumbnailRequest}, this, patchRedirect, false, "6501496d29a841a31113beefae842c5b", new Class[]{RequestBuilder.class}, ImageRequestBuilder.class);
        }
        // This must call super: this.thumbnail forwards back to setThumbnail, so calling it here
        // would recurse until the stack overflows.
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    /**
     * Sets the model, such as the path string or the Integer resource id produced by
     * GlideImageLoader.buildRequest.
     */
    public ImageRequestBuilder<TranscodeType> setLoad(Object model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, patchRedirect, false, "ddaee2fdac62b5ec743353cbfaffb6ca", 4611686018427387904L, new Class[]{Object.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{model}, this, patchRedirect, false, "ddaee2fdac62b5ec743353cbfaffb6ca", new Class[]{Object.class}, ImageRequestBuilder.class);
        }
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    public ImageRequestBuilder<TranscodeType> copyBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "299a5e74973684eae08119cdcdc38570", 4611686018427387904L, new Class[0], ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "299a5e74973684eae08119cdcdc38570", new Class[0], ImageRequestBuilder.class);
        }
        // The cast holds because clone keeps the runtime class, so the copy is still an
        // ImageRequestBuilder.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

}
