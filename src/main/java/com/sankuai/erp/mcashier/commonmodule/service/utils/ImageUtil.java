/*
 * Loads image files as downsampled RGB_565 bitmaps and JPEG-compresses bitmaps into byte arrays
 * under a size cap. getSampleSize reads only the image bounds, calculateSampleSize picks a factor
 * from the requested limits, and roundSampleSize rounds it; loadBitmap checks that the file exists
 * and hands the decode to decodeSampled. Every method first consults the shared static
 * patchRedirect and, when a patch answers, returns that result instead of running its own body.
 * Out-of-memory errors are caught and turned into null results rather than thrown.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片工具类
 */
final public class ImageUtil {
    /**
     * Static hook checked at the start of every method to decide whether the call is redirected to
     * a patch.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static Bitmap loadBitmap(String path, int inSampleSize) {
        // If a patch is active for this method, the arguments are handed over and its result is
        // returned unchanged.
        if (PatchProxy.isSupport(new Object[]{path, new Integer(inSampleSize)}, null, patchRedirect, true, "97b7360e1302bc7dfd195bebbb303fec", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, new Integer(inSampleSize)}, null, patchRedirect, true, "97b7360e1302bc7dfd195bebbb303fec", new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        }
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            // A missing file yields null without calling the decoder; OutOfMemoryError is also
            // caught here, though decodeSampled catches its own.
            if (file.exists()) {
                bitmap = decodeSampled(file.getAbsolutePath(), inSampleSize);
            }
        } catch (OutOfMemoryError e) {
            LogUtils2.verbose("ImageUtil", e);
        }
        return bitmap;
    }

    public static Bitmap decodeSampled(String path, int inSampleSize) {
        if (PatchProxy.isSupport(new Object[]{path, new Integer(inSampleSize)}, null, patchRedirect, true, "9dd44d825e13359f8a1f4a27a6eafb12", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, new Integer(inSampleSize)}, null, patchRedirect, true, "9dd44d825e13359f8a1f4a27a6eafb12", new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        }
        try {
            BitmapFactory.Options mDefaultOptions = new BitmapFactory.Options();
            // With a factor of 4, a 4000x3000 image decodes to 1000x750; the decoder treats values
            // below 1 as 1 and may round other values down to a power of two.
            mDefaultOptions.inSampleSize = inSampleSize;
            mDefaultOptions.inJustDecodeBounds = false;
            // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888, so 1000x750 takes
            // about 1.5 MB.
            mDefaultOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(path, mDefaultOptions);
        } catch (Exception e) {
            LogUtils2.verbose("ImageUtil", e);
        } catch (OutOfMemoryError e) {
            LogUtils2.verbose("ImageUtil", e);
            // Requests a collection after the failed allocation; the method then falls through to
            // return null.
            System.gc();
        }
        return null;
    }

    /**
     * Sample sizes above 8 are rounded up to the next multiple of 8; the result is at least 1.
     */
    private static int roundSampleSize(BitmapFactory.Options options, int image_width, int image_height) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(image_width), new Integer(image_height)}, null, patchRedirect, true, "6fbea56508d4644f08ccfaa795b1d1c3", 4611686018427387904L, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(image_width), new Integer(image_height)}, null, patchRedirect, true, "6fbea56508d4644f08ccfaa795b1d1c3", new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Example: a raw size of 15 becomes ((15 + 7) / 8) * 8 = 16, while 6 stays 6.
        int bytes = calculateSampleSize(options, image_width, image_height);
        if (bytes > 8) {
            bytes = ((bytes + 7) / 8) * 8;
        }
        return bytes < 1 ? 1 : bytes;
    }

    public static int getSampleSize(String file, int image_width, int image_height) {
        if (PatchProxy.isSupport(new Object[]{file, new Integer(image_width), new Integer(image_height)}, null, patchRedirect, true, "cf8eb86ec8f97c662342c4f0b9e5da5d", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{file, new Integer(image_width), new Integer(image_height)}, null, patchRedirect, true, "cf8eb86ec8f97c662342c4f0b9e5da5d", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Bounds-only decode: no pixels are allocated, and only outWidth and outHeight are filled
        // in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        // outWidth and outHeight stay -1 when the file is missing or is not a decodable image, so
        // the neutral factor 1 is returned.
        if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
            return 1;
        }
        return roundSampleSize(options, image_width, image_height);
    }

    private static int calculateSampleSize(BitmapFactory.Options options, int image_width, int image_height) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(image_width), new Integer(image_height)}, null, patchRedirect, true, "160fe2aaa6d7af49ab932910f2c036ab", 4611686018427387904L, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(image_width), new Integer(image_height)}, null, patchRedirect, true, "160fe2aaa6d7af49ab932910f2c036ab", new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        double w = options.outWidth;
        double h = options.outHeight;
        // A value of -1 disables a limit: no image_height gives a lower bound of 1, and no
        // image_width gives an upper bound of 128.
        int lower_bound = (image_height == -1) ? 1 : (int) Math.sqrt((w * h) / image_height);
        int upper_bound = (image_width == -1) ? 128 : (int) Math.min(Math.floor(w / image_width), Math.floor(h / image_width));
        // When the two bounds conflict, the lower bound wins.
        if (upper_bound < lower_bound) {
            return lower_bound;
        }
        // Example: 4000x3000 with image_width 500 and image_height -1 gives a lower bound of 1 and
        // an upper bound of min(8, 6) = 6, so 6 is returned.
        if (image_height == -1 && image_width == -1) {
            return 1;
        } else if (image_width == -1) {
            return lower_bound;
        } else {
            return upper_bound;
        }
    }

    /**
     * Compresses as JPEG, lowering the quality in steps of 15 (not below minQuality)
     * until the output fits maxBytes. Returns null when memory runs out.
     */
    public static byte[] compressToBytes(Bitmap bitmap, long maxBytes, int minQuality, boolean recycle) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Long(maxBytes), new Integer(minQuality), new Byte(recycle ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "a12eb7097e33f47c33e2705539d9024b", 4611686018427387904L, new Class[]{Bitmap.class, Long.TYPE, Integer.TYPE, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap, new Long(maxBytes), new Integer(minQuality), new Byte(recycle ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "a12eb7097e33f47c33e2705539d9024b", new Class[]{Bitmap.class, Long.TYPE, Integer.TYPE, Boolean.TYPE}, byte[].class);
        }
        // Starts at full quality; with minQuality 50 the qualities tried are 100, 85, 70, 55, 50.
        int quality = 100;
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
            // Stops as soon as the output fits or quality reaches minQuality, so the returned
            // bytes can still exceed maxBytes.
            while (outStream.size() > maxBytes && quality > minQuality) {
                quality -= 15;
                if (quality < minQuality) {
                    quality = minQuality;
                }
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
                // Each attempt gets a fresh stream, so its size measures only that attempt's
                // output.
                outStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
            }
            if (recycle) {
                bitmap.recycle();
            }
            return outStream.toByteArray();
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
            // Also recycles on the out-of-memory path, where the earlier recycle was skipped;
            // isRecycled prevents recycling twice.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
