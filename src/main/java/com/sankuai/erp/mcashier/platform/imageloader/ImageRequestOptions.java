/*
 * Wraps the image library's RequestOptions so that each setter returns ImageRequestOptions,
 * letting callers chain image-load settings without losing the subtype. Each typed method first
 * asks PatchProxy whether a replacement is registered against the shared static patchRedirect. If
 * one is, the result of accessDispatch is returned in place of the method body. Otherwise the call
 * goes to the matching RequestOptions method, and its result is cast back to this class. The
 * one-letter methods at the bottom each forward to one typed method, so a call through either name
 * takes the same path, and clone() is routed through copy().
 */
package com.sankuai.erp.mcashier.platform.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片加载option，请根据实际需要给图片加载对象添加option
 */
public final class ImageRequestOptions extends RequestOptions {


    /**
     * Every guard in this class reads this field on each call. The shown code never assigns it, so
     * whatever sets it controls redirection for all instances at once.
     */
    public static ChangeQuickRedirect patchRedirect;

    public ImageRequestOptions() {
        // If a redirect is reported, accessDispatch runs but its result is discarded and
        // construction carries on. The RequestOptions constructor has already run by this point
        // either way.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "14dfa06ee5a671f225deebc4a324361a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "14dfa06ee5a671f225deebc4a324361a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Every typed method uses this guard pattern. isSupport receives the boxed arguments, their
     * declared types and the return type. When it returns true, the dispatched object is cast and
     * returned, and the body below is skipped.
     */
    public ImageRequestOptions sizeMultiplier(float multiplier) {
        if (PatchProxy.isSupport(new Object[]{new Float(multiplier)}, this, patchRedirect, false, "05cc9d3d97edb44bfda4c070a2dbe255", 4611686018427387904L, new Class[]{Float.TYPE}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{new Float(multiplier)}, this, patchRedirect, false, "05cc9d3d97edb44bfda4c070a2dbe255", new Class[]{Float.TYPE}, ImageRequestOptions.class);
        }
        // The cast relies on the base method returning an instance of this class, such as this
        // instance. Any other RequestOptions would throw ClassCastException here, and the same
        // holds for every cast in this class.
        return (ImageRequestOptions) super.sizeMultiplier(multiplier);
    }

    /**
     * The strategy is handed on unchecked. Whether null is accepted is decided by the base method.
     */
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        if (PatchProxy.isSupport(new Object[]{strategy}, this, patchRedirect, false, "9ebd192519ac98307e94d9c6af3515ed", 4611686018427387904L, new Class[]{DiskCacheStrategy.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{strategy}, this, patchRedirect, false, "9ebd192519ac98307e94d9c6af3515ed", new Class[]{DiskCacheStrategy.class}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * The priority only affects the order in which queued loads are started; it does not change
     * the resulting image.
     */
    public ImageRequestOptions priority(Priority priority) {
        if (PatchProxy.isSupport(new Object[]{priority}, this, patchRedirect, false, "7535f241d0bb9da3cdf7c4b40081e097", 4611686018427387904L, new Class[]{Priority.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{priority}, this, patchRedirect, false, "7535f241d0bb9da3cdf7c4b40081e097", new Class[]{Priority.class}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.priority(priority);
    }

    /**
     * The Drawable overload and the resource-id overload below each forward to the base
     * placeholder with the same argument type.
     */
    public ImageRequestOptions placeholder(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, "24c3cf08f4b82cfbb8749ec481d701f2", 4611686018427387904L, new Class[]{Drawable.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, "24c3cf08f4b82cfbb8749ec481d701f2", new Class[]{Drawable.class}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    public ImageRequestOptions placeholder(int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, "5a8d0c84ec5aee4bb9a429b0e59b1487", 4611686018427387904L, new Class[]{Integer.TYPE}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, "5a8d0c84ec5aee4bb9a429b0e59b1487", new Class[]{Integer.TYPE}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    /**
     * Only a resource id is accepted for the error image; unlike placeholder, there is no Drawable
     * overload.
     */
    public ImageRequestOptions error(int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, "fa84a747b42e00637ea2d9ec00e4f75a", 4611686018427387904L, new Class[]{Integer.TYPE}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, "fa84a747b42e00637ea2d9ec00e4f75a", new Class[]{Integer.TYPE}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.error(resourceId);
    }

    public ImageRequestOptions useAnimation(boolean enabled) {
        // For the dispatcher, the flag is boxed as a Byte of 1 or 0, while the declared parameter
        // type passed alongside is boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3586efe92d6634d968e72d3a2cc02af2", 4611686018427387904L, new Class[]{Boolean.TYPE}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3586efe92d6634d968e72d3a2cc02af2", new Class[]{Boolean.TYPE}, ImageRequestOptions.class);
        }
        // true returns this untouched, so it does not undo an earlier dontAnimate. Only false
        // changes the options, and it does so by calling dontAnimate.
        return enabled ? this : (ImageRequestOptions) super.dontAnimate();
    }

    /**
     * Width and height go to the base method unchecked. The image library uses them as the target
     * size in pixels instead of the view's size.
     */
    public ImageRequestOptions override(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, "c02518024e3de3031831b4132e12cd5c", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, "c02518024e3de3031831b4132e12cd5c", new Class[]{Integer.TYPE, Integer.TYPE}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.override(width, height);
    }

    /**
     * The key becomes part of the cache key, so giving a different key makes an earlier cached
     * image miss.
     */
    public ImageRequestOptions signature(Key key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, "44f06cf4c115b938073664707a45b395", 4611686018427387904L, new Class[]{Key.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, "44f06cf4c115b938073664707a45b395", new Class[]{Key.class}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.signature(key);
    }

    public ImageRequestOptions copy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0264f856b416809d104223160323307c", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0264f856b416809d104223160323307c", new Class[0], ImageRequestOptions.class);
        }
        // super.clone is called directly rather than clone(), because clone() below forwards here.
        // Calling the override instead would loop until the stack overflows.
        return (ImageRequestOptions) super.clone();
    }

    /**
     * The type parameter T ties the value to the option's type at compile time. The raw a(Option,
     * Object) overload below skips that check.
     */
    public <T> ImageRequestOptions set(Option<T> option, T value) {
        if (PatchProxy.isSupport(new Object[]{option, value}, this, patchRedirect, false, "e674bfef40566aee79fb2442578e1cb4", 4611686018427387904L, new Class[]{Option.class, Object.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{option, value}, this, patchRedirect, false, "e674bfef40566aee79fb2442578e1cb4", new Class[]{Option.class, Object.class}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.set(option, value);
    }

    public ImageRequestOptions resourceClass(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, patchRedirect, false, "2f3a6629edac4e1ee78ede6e97828d3a", 4611686018427387904L, new Class[]{Class.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{cls}, this, patchRedirect, false, "2f3a6629edac4e1ee78ede6e97828d3a", new Class[]{Class.class}, ImageRequestOptions.class);
        }
        // Despite its name, this forwards to decode(cls), which sets the class the resource is
        // decoded into.
        return (ImageRequestOptions) super.decode(cls);
    }

    /**
     * The decode format is passed straight through and only affects how bitmaps are decoded.
     */
    public ImageRequestOptions format(DecodeFormat decodeFormat) {
        if (PatchProxy.isSupport(new Object[]{decodeFormat}, this, patchRedirect, false, "b81a52f39b8ad70ca0c43499dffea90b", 4611686018427387904L, new Class[]{DecodeFormat.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{decodeFormat}, this, patchRedirect, false, "b81a52f39b8ad70ca0c43499dffea90b", new Class[]{DecodeFormat.class}, ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    public ImageRequestOptions noAnimationCopy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e9ab46c7aeae616a42570244c91f099a", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e9ab46c7aeae616a42570244c91f099a", new Class[0], ImageRequestOptions.class);
        }
        // The body is the same as useAnimation(false), minus the check of a flag.
        return (ImageRequestOptions) super.dontAnimate();
    }

    public ImageRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        if (PatchProxy.isSupport(new Object[]{downsampleStrategy}, this, patchRedirect, false, "7cd5c2f57af59e5628d180f739814de3", 4611686018427387904L, new Class[]{DownsampleStrategy.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{downsampleStrategy}, this, patchRedirect, false, "7cd5c2f57af59e5628d180f739814de3", new Class[]{DownsampleStrategy.class}, ImageRequestOptions.class);
        }
        // The strategy decides how a source larger than the target is scaled down while decoding.
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    public ImageRequestOptions noTransformCopy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8ff9880e6665bf62bf377e661d7e4a67", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8ff9880e6665bf62bf377e661d7e4a67", new Class[0], ImageRequestOptions.class);
        }
        // Calls the base dontTransform, exactly as transforms() does further down.
        return (ImageRequestOptions) super.dontTransform();
    }

    public ImageRequestOptions centerCropCopy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "38f774a0478568733361d44e289ff698", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "38f774a0478568733361d44e289ff698", new Class[0], ImageRequestOptions.class);
        }
        // This and the fitCenter, centerInside and circleCrop methods below each call one base
        // method and cast the result. Whether a new object or this is returned is decided by the
        // base method, whatever the Copy suffix suggests.
        return (ImageRequestOptions) super.centerCrop();
    }

    public ImageRequestOptions fitCenterCopy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "71a1d11aa3db054eb1b6b8d1e057161f", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "71a1d11aa3db054eb1b6b8d1e057161f", new Class[0], ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.fitCenter();
    }

    public ImageRequestOptions centerInsideCopy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3e01d48113d586d45b09317ba65beb71", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3e01d48113d586d45b09317ba65beb71", new Class[0], ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.centerInside();
    }

    public ImageRequestOptions circleCropCopy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "51174b4c3376b5dd7e8749a533a7c365", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "51174b4c3376b5dd7e8749a533a7c365", new Class[0], ImageRequestOptions.class);
        }
        return (ImageRequestOptions) super.circleCrop();
    }

    public ImageRequestOptions skipMemoryCopy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e1189f9e988f3960a19c53e279ba91c0", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e1189f9e988f3960a19c53e279ba91c0", new Class[0], ImageRequestOptions.class);
        }
        // Always passes true to skipMemoryCache. No method in this class passes false.
        return (ImageRequestOptions) super.skipMemoryCache(true);
    }

    public ImageRequestOptions transform(Transformation<Bitmap> transformation) {
        if (PatchProxy.isSupport(new Object[]{transformation}, this, patchRedirect, false, "9f81a54564ce6ea459a941001e0c8d32", 4611686018427387904L, new Class[]{Transformation.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{transformation}, this, patchRedirect, false, "9f81a54564ce6ea459a941001e0c8d32", new Class[]{Transformation.class}, ImageRequestOptions.class);
        }
        // Sets a transformation that applies to Bitmap resources only. The class-keyed overload
        // below covers other resource types.
        return (ImageRequestOptions) super.transform(transformation);
    }

    public ImageRequestOptions dontTransform(Transformation<Bitmap> transformation) {
        if (PatchProxy.isSupport(new Object[]{transformation}, this, patchRedirect, false, "f5207f866bdd27f6b2eaed8845f96f18", 4611686018427387904L, new Class[]{Transformation.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{transformation}, this, patchRedirect, false, "f5207f866bdd27f6b2eaed8845f96f18", new Class[]{Transformation.class}, ImageRequestOptions.class);
        }
        // Maps to the base optionalTransform, not to dontTransform, so despite its name the given
        // transformation is still set.
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    public <T> ImageRequestOptions transform(Class<T> cls, Transformation<T> transformation) {
        if (PatchProxy.isSupport(new Object[]{cls, transformation}, this, patchRedirect, false, "e4ea192226b2c44ec4c7885065ccfd11", 4611686018427387904L, new Class[]{Class.class, Transformation.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{cls, transformation}, this, patchRedirect, false, "e4ea192226b2c44ec4c7885065ccfd11", new Class[]{Class.class, Transformation.class}, ImageRequestOptions.class);
        }
        // cls and transformation share T, so the compiler rejects a transformation whose type does
        // not match the class it is registered for.
        return (ImageRequestOptions) super.transform(cls, transformation);
    }

    public ImageRequestOptions transforms() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "69c2ba22dc0c63394f5ca5c2789fb582", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "69c2ba22dc0c63394f5ca5c2789fb582", new Class[0], ImageRequestOptions.class);
        }
        // Takes no arguments and ends in the base dontTransform, which removes the transformations
        // set so far.
        return (ImageRequestOptions) super.dontTransform();
    }

    public ImageRequestOptions thumbnail(RequestOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, patchRedirect, false, "2036a4e215c8eb5736cb7238acf42da1", 4611686018427387904L, new Class[]{RequestOptions.class}, ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[]{options}, this, patchRedirect, false, "2036a4e215c8eb5736cb7238acf42da1", new Class[]{RequestOptions.class}, ImageRequestOptions.class);
        }
        // Calls apply, which copies the settings made in options onto this object. Nothing here
        // builds a separate thumbnail request.
        return (ImageRequestOptions) super.apply(options);
    }

    public ImageRequestOptions fallback() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "01557c73001a4a9db4aa8f242663fd76", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "01557c73001a4a9db4aa8f242663fd76", new Class[0], ImageRequestOptions.class);
        }
        // Same body as copy and plainCopy: a super.clone of the current settings. No fallback
        // image is set.
        return (ImageRequestOptions) super.clone();
    }

    public ImageRequestOptions plainCopy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "989edcfe60f86cbd55a07b962e99e91d", 4611686018427387904L, new Class[0], ImageRequestOptions.class)) {
            return (ImageRequestOptions) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "989edcfe60f86cbd55a07b962e99e91d", new Class[0], ImageRequestOptions.class);
        }
        // The third method whose body is only super.clone; copy, fallback and this one differ only
        // in their patch keys.
        return (ImageRequestOptions) super.clone();
    }

    // Overrides of the base options methods, routed to the typed variants above.

    public RequestOptions a(float multiplier) {
        // Each one-letter method forwards to exactly one typed method, so its result passes
        // through that method's patch guard and cast. The return type is only widened to
        // RequestOptions.
        return sizeMultiplier(multiplier);
    }

    public RequestOptions a(int resourceId) {
        return placeholder(resourceId);
    }

    public RequestOptions a(int width, int height) {
        return override(width, height);
    }

    public RequestOptions a(Drawable drawable) {
        return placeholder(drawable);
    }

    public RequestOptions a(Priority priority) {
        return priority(priority);
    }

    public RequestOptions a(DecodeFormat decodeFormat) {
        return format(decodeFormat);
    }

    public RequestOptions a(Option option, Object value) {
        // The raw Option and Object are handed on without a compile-time check. A value of the
        // wrong type for the option is not rejected here.
        return set(option, value);
    }

    public RequestOptions a(Transformation transformation) {
        // Reaches the Bitmap-only transform. The class-keyed variant is reached through the
        // two-argument overload below.
        return transform(transformation);
    }

    public RequestOptions a(DownsampleStrategy downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    public RequestOptions a(RequestOptions options) {
        return thumbnail(options);
    }

    public RequestOptions a(Class cls, Transformation transformation) {
        return transform(cls, transformation);
    }

    public RequestOptions a(boolean enabled) {
        // Follows the same rule as useAnimation: true leaves the options unchanged.
        return useAnimation(enabled);
    }

    public RequestOptions b() {
        // Ends in super.clone by way of copy.
        return copy();
    }

    public RequestOptions b(int resourceId) {
        return error(resourceId);
    }

    public RequestOptions b(Key key) {
        return signature(key);
    }

    public RequestOptions b(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    public RequestOptions b(Transformation transformation) {
        // Reaches optionalTransform, not the base dontTransform, by way of the typed
        // dontTransform.
        return dontTransform(transformation);
    }

    public RequestOptions b(Class cls) {
        // Reaches decode by way of resourceClass.
        return resourceClass(cls);
    }

    public RequestOptions f() {
        // Reaches dontAnimate by way of noAnimationCopy.
        return noAnimationCopy();
    }

    public RequestOptions g() {
        // g and m both end in the base dontTransform, through different typed methods.
        return noTransformCopy();
    }

    public RequestOptions h() {
        return centerCropCopy();
    }

    public RequestOptions i() {
        return fitCenterCopy();
    }

    public RequestOptions j() {
        return centerInsideCopy();
    }

    public RequestOptions k() {
        return circleCropCopy();
    }

    public RequestOptions l() {
        // Reaches skipMemoryCache(true); like skipMemoryCopy, it has no way to turn memory-cache
        // skipping off.
        return skipMemoryCopy();
    }

    public RequestOptions m() {
        return transforms();
    }

    public RequestOptions n() {
        // n and o, like b(), each end in super.clone through a different typed method.
        return fallback();
    }

    public RequestOptions o() {
        return plainCopy();
    }

    @Override
    public ImageRequestOptions clone() {
        // This covariant override means clone() on this type needs no cast. It goes through copy,
        // whose guard and direct super.clone call keep this method from being called again.
        return copy();
    }
}
