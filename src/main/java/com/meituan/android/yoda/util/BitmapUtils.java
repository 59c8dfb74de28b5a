package com.meituan.android.yoda.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bitmap helpers of the verification screens: tinting, drawable to bitmap, and loading the deal
 * images of the history lists (init before, release after).
 */
public final class BitmapUtils {

    /**
     * Null before init and after release; loadImage does nothing then.
     */
    private static ExecutorService loader;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BitmapUtils() {
    }

    public static synchronized void init() {
        if (loader == null) {
            // At most two downloads run at once; calling init again keeps the same pool.
            loader = Executors.newFixedThreadPool(2);
        }
    }

    public static synchronized void release() {
        if (loader != null) {
            // Running downloads are interrupted and queued ones are dropped; a later init makes a
            // new pool.
            loader.shutdownNow();
            loader = null;
        }
    }

    /**
     * Downloads the image and sets it on the view if the view is still there.
     */
    public static synchronized void loadImage(final String url, final WeakReference<ImageView> target) {
        // A null or empty URL, or a call outside init/release, loads nothing and gives no error.
        if (url == null || url.isEmpty() || loader == null) {
            return;
        }
        loader.execute(() -> {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // 10 s to connect and 10 s to read, so a stalled download can't hold one of the
                // two threads for long.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                // On failure the bitmap stays null and the view keeps what it shows.
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final Bitmap result = bitmap;
            // The view is set on the main thread, and only if it hasn't been collected and
            // decoding worked.
            MAIN.post(() -> {
                ImageView view = target.get();
                if (view != null && result != null) {
                    view.setImageBitmap(result);
                }
            });
        });
    }

    /**
     * The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none).
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned as is, not copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size (-1) is drawn at 1x1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the bitmap with every pixel in the color, keeping its alpha.
     */
    public static Bitmap tintBitmap(Bitmap source, int color) {
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN paints the color only where the source has alpha, so the shape and its edges
        // stay.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The tinted bitmap as a drawable.
     */
    @SuppressWarnings("deprecation")
    public static Drawable tint(Bitmap source, int color) {
        Bitmap tinted = tintBitmap(source, color);
        return tinted == null ? null : new BitmapDrawable(tinted);
    }

    /**
     * A mutated copy of the drawable with the color filter; null for a null drawable.
     */
    public static Drawable tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // mutate keeps the filter off other drawables that share this one's state; the result may
        // be the same object as the input.
        Drawable result = drawable.mutate();
        result.setColorFilter(new PorterDuffColorFilter(color, mode));
        return result;
    }
}
