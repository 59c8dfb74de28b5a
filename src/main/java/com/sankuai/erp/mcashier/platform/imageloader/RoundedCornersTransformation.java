package com.sankuai.erp.mcashier.platform.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the chosen corners of a picture with the given radius, inset by margin pixels.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private final int radius;
    private final int margin;
    private final MTTransformationCreator.CornerType cornerType;

    /**
     * A null corner type means all four corners are rounded.
     */
    public RoundedCornersTransformation(int radius, int margin, MTTransformationCreator.CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType == null ? MTTransformationCreator.CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // square off the corners that stay sharp
        float r = radius;
        if (!rounds(true, true)) {
            canvas.drawRect(margin, margin, margin + r, margin + r, paint);
        }
        if (!rounds(true, false)) {
            canvas.drawRect(right - r, margin, right, margin + r, paint);
        }
        if (!rounds(false, true)) {
            canvas.drawRect(margin, bottom - r, margin + r, bottom, paint);
        }
        if (!rounds(false, false)) {
            canvas.drawRect(right - r, bottom - r, right, bottom, paint);
        }
        return bitmap;
    }

    /**
     * top picks the upper or lower row of corners, and left picks the left or right column.
     */
    private boolean rounds(boolean top, boolean left) {
        switch (cornerType) {
            case ALL:
                return true;
            case TOP:
                return top;
            case BOTTOM:
                return !top;
            case LEFT:
                return left;
            case RIGHT:
                return !left;
            case TOP_LEFT:
                return top && left;
            case TOP_RIGHT:
                return top && !left;
            case BOTTOM_LEFT:
                return !top && left;
            case BOTTOM_RIGHT:
                return !top && !left;
            default:
                return true;
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key, hashCode and equals all use radius, margin and corner type. Instances
        // that agree on all three share cached results.
        messageDigest.update((getClass().getName() + radius + "/" + margin + "/" + cornerType).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + radius + "/" + margin + "/" + cornerType).hashCode();
    }
}
