/*
 * Glide bitmap transformation that rotates each bitmap by a fixed angle given at construction. It
 * folds that angle into the disk cache key, so bitmaps rotated by different angles are cached
 * apart.
 */
package com.sankuai.erp.mcashier.platform.imageloader;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Degrees, as taken by Matrix.postRotate; 0 leaves the orientation unchanged.
     */
    private float angle = 0.0f;

    public RotateTransformation(float angle) {
        if (PatchProxy.isSupport(new Object[]{new Float(angle)}, this, changeQuickRedirect, false, "508e0395570b86896eef3fd763404b4b", 6917529027641081856L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(angle)}, this, changeQuickRedirect, false, "508e0395570b86896eef3fd763404b4b", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.angle = angle;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, "67682083a9436da01cf7a2c5edd00931", 4611686018427387904L, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, "67682083a9436da01cf7a2c5edd00931", new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        // The pool and the requested outWidth and outHeight go unused, and the output size comes
        // from the rotated bounds. A 100x50 bitmap at angle 90 comes back 50x100, while at 45
        // degrees the bounding box grows. Passing true for filter smooths the resampled pixels.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, "57e0fd41bdf3b2247382294bb896bd97", 4611686018427387904L, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, "57e0fd41bdf3b2247382294bb896bd97", new Class[]{MessageDigest.class}, Void.TYPE);
            return;
        }
        // The key text is the class name followed by the angle; angle 90 appends "90.0". Two
        // instances with equal angles therefore give the same key, and differing angles give
        // different keys. The text is encoded with Glide's CHARSET.
        messageDigest.update((this.getClass().getName() + angle).getBytes(CHARSET));
    }
}
