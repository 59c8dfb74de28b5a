/*
 * Produces bitmaps for printing: a logo decoded from an app drawable and resized, and a QR code
 * built by QrCodeEncoder. getLogoBitmap passes the freshly decoded bitmap to scaleBitmap, which
 * may recycle it, so the returned bitmap is the only one the caller should use.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.qrcode.QrCodeEncoder;
import com.sankuai.erp.mcashier.commonmodule.R;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "778d904863b70daa30cc59c9c5f0c66e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "778d904863b70daa30cc59c9c5f0c66e", new Class[0], Void.TYPE);
        }
    }

    /**
     * 获取Logo图片
     */
    public static Bitmap getLogoBitmap(Context context, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "da1e5b0fbeae106bc6fe0399fc4e3181", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "da1e5b0fbeae106bc6fe0399fc4e3181", new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        // decodeResource returns null when the drawable cannot be decoded, and scaleBitmap then
        // passes that null back to the caller.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_share);
        return scaleBitmap(bitmap, width, height);
    }

    /**
     * 缩放图片
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, "abf49a96790e4be4d771e113cc5fde80", 4611686018427387904L, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, "abf49a96790e4be4d771e113cc5fde80", new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        if (bitmap == null) {
            return null;
        } else {
            // 获得图片的宽高.
            int oldHeight = bitmap.getHeight();
            int oldWidth = bitmap.getWidth();
            // Scaling happens only when either dimension differs; a bitmap already at the
            // requested size is returned as is and not recycled.
            if (bitmap.getHeight() != newHeight || bitmap.getWidth() != newWidth) {
                // 计算缩放比例.
                float scaleWidth = ((float) newWidth) / oldWidth;
                // Each axis gets its own float factor, so the aspect ratio is not kept: 200x100 to
                // 100x100 gives scaleWidth 0.5 and scaleHeight 1.0. The float cast avoids integer
                // division, which would turn 100/200 into 0.
                float scaleHeight = ((float) newHeight) / oldHeight;
                // 取得想要缩放的matrix参数.
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, false);
                // The source is recycled once the scaled copy exists, so a bitmap handed in here
                // must not be drawn again after this call.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return newBitmap;
            } else {
                return bitmap;
            }
        }
    }

    /**
     * 生成二维码
     */
    public static Bitmap generateQrCode(String content, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "e0ef834558f65eb913486ee3cd426f37", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{content, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "e0ef834558f65eb913486ee3cd426f37", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        // Passes content, width and height unchanged to the QrCodeEncoder instance and returns its
        // bitmap.
        return QrCodeEncoder.getInstance().createQrCode(content, width, height);
    }
}
