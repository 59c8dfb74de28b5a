/*
 * A Glide RequestManager subclass that hands out ImageRequestBuilder objects and keeps one
 * process-wide instance. Glide's as and load are overridden to forward to createBuilder and
 * getLoadBuilder, so builders Glide makes through as are ImageRequestBuilders too. Every static
 * with overload reduces its argument to a Context and reaches the synchronized with(Context). On
 * its first call, that method builds the single instance against a lifecycle that is always
 * started and a tree with no child managers. setRequestOptions keeps the stored default options of
 * type ImageRequestOptions.
 */
package com.sankuai.erp.mcashier.platform.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Set;

public class ImageRequestManager extends RequestManager {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public RequestBuilder as(Class resourceClass) {
        return createBuilder(resourceClass);
    }

    @Override
    public RequestBuilder load(Object model) {
        return getLoadBuilder(model);
    }

    /**
     * Returns the same builder as getBitmapBuilder.
     */
    public RequestBuilder f() {
        return getBitmapBuilder();
    }

    /**
     * Returns the same builder as getDrawableBuilder.
     */
    public RequestBuilder g() {
        return getDrawableBuilder();
    }

    public ImageRequestManager(Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode) {
        // The super call must come first, so the redirect check follows it; the context is taken
        // from the Glide instance.
        super(glide, lifecycle, treeNode, glide.getContext());
        if (PatchProxy.isSupport(new Object[]{glide, lifecycle, treeNode}, this, patchRedirect, false, "b56de83703aef173c6ea901b7588c091", 6917529027641081856L, new Class[]{Glide.class, Lifecycle.class, RequestManagerTreeNode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{glide, lifecycle, treeNode}, this, patchRedirect, false, "b56de83703aef173c6ea901b7588c091", new Class[]{Glide.class, Lifecycle.class, RequestManagerTreeNode.class}, Void.TYPE);
            return;
        }
    }

    @SuppressWarnings("unchecked")
    public <ResourceType> ImageRequestBuilder<ResourceType> createBuilder(Class<ResourceType> resourceTypeClass) {
        if (PatchProxy.isSupport(new Object[]{resourceTypeClass}, this, patchRedirect, false, "e30ef41c2b667f8afb2e8de633500115", 4611686018427387904L, new Class[]{Class.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{resourceTypeClass}, this, patchRedirect, false, "e30ef41c2b667f8afb2e8de633500115", new Class[]{Class.class}, ImageRequestBuilder.class);
        }
        // Built raw with this manager as its owner, which is why the unchecked warning is
        // suppressed.
        return new ImageRequestBuilder(glide, this, resourceTypeClass);
    }

    public ImageRequestBuilder<Bitmap> getBitmapBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d756f20b714fb3d32f442ee38e860c2", 4611686018427387904L, new Class[0], ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d756f20b714fb3d32f442ee38e860c2", new Class[0], ImageRequestBuilder.class);
        }
        return (ImageRequestBuilder<Bitmap>) as(Bitmap.class);
    }

    public ImageRequestBuilder<Drawable> getDrawableBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b01f8d084501f2e8ff950c0a27a7a4f8", 4611686018427387904L, new Class[0], ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b01f8d084501f2e8ff950c0a27a7a4f8", new Class[0], ImageRequestBuilder.class);
        }
        return (ImageRequestBuilder<Drawable>) as(Drawable.class);
    }

    public ImageRequestBuilder<Drawable> getLoadBuilder(Object s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "e3250bb184f90e646221482cc45b2d29", 4611686018427387904L, new Class[]{Object.class}, ImageRequestBuilder.class)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "e3250bb184f90e646221482cc45b2d29", new Class[]{Object.class}, ImageRequestBuilder.class);
        }
        // The cast holds because Glide's load builds through as, which this class routes to
        // createBuilder.
        return (ImageRequestBuilder<Drawable>) super.load(s);
    }

    @Override
    public void setRequestOptions(RequestOptions toSet) {
        if (PatchProxy.isSupport(new Object[]{toSet}, this, patchRedirect, false, "e314ba62381f7ba402a777e5ea16fee0", 4611686018427387904L, new Class[]{RequestOptions.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toSet}, this, patchRedirect, false, "e314ba62381f7ba402a777e5ea16fee0", new Class[]{RequestOptions.class}, Void.TYPE);
            return;
        }
        // Whatever options type a caller passes in, the stored default ends up as an
        // ImageRequestOptions.
        if (toSet instanceof ImageRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new ImageRequestOptions().thumbnail(toSet));
        }
    }

    /**
     * The single shared instance, guarded by the lock of the synchronized with(Context).
     */
    private static ImageRequestManager appManager;

    /**
     * The app's request manager (one for the process, bound to the application's lifecycle, so it
     * is always started). Every kind of source the loader accepts resolves to it.
     */
    public static synchronized ImageRequestManager with(Context context) {
        // Only the first call reads the context, and only its application context is kept, so no
        // Activity is held. Later calls return the same manager whatever they pass.
        if (appManager == null) {
            Context app = context.getApplicationContext();
            // StartedLifecycle calls onStart as soon as the manager registers, so its requests are
            // never paused by a lifecycle. NoDescendants gives the manager no child managers.
            appManager = new ImageRequestManager(Glide.get(app), new StartedLifecycle(), new NoDescendants());
        }
        return appManager;
    }

    public static ImageRequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static ImageRequestManager with(FragmentActivity activity) {
        return with((Context) activity);
    }

    public static ImageRequestManager with(android.app.Fragment fragment) {
        // getActivity serves as the Context; it needs to be non-null only on the call that creates
        // the manager.
        return with((Context) fragment.getActivity());
    }

    public static ImageRequestManager with(android.support.v4.app.Fragment fragment) {
        // The same applies to getContext of the support fragment.
        return with(fragment.getContext());
    }

    public static ImageRequestManager with(View view) {
        // Uses the view's context, which leads to the same single manager.
        return with(view.getContext());
    }

    /** Lifecycle of the application: started from the first listener on, never stopped. */
    private static final class StartedLifecycle implements Lifecycle {
        @Override
        public void addListener(LifecycleListener listener) {
            // onStart reaches each listener as it is added. No list is kept, so no listener ever
            // gets onStop or onDestroy, and removal has nothing to undo.
            listener.onStart();
        }

        @Override
        public void removeListener(LifecycleListener listener) {
        }
    }

    /**
     * Reports no child request managers, so operations Glide applies across a manager's tree reach
     * only this one.
     */
    private static final class NoDescendants implements RequestManagerTreeNode {
        @Override
        public Set<RequestManager> getDescendants() {
            return Collections.emptySet();
        }
    }
}
