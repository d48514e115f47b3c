/*
 * Decodes image files downsampled so that the long side stays within MAX_SIDE, and writes bitmaps
 * back to files as JPEG at JPEG_QUALITY.
 */
package talvavia.com.onekeyshare.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * 解码后长边不超过这个像素数
     */
    private static final int MAX_SIDE = 1280;

    private static final int JPEG_QUALITY = 80;

    /**
     * 按 2 的幂缩小采样解码图片，使长边不超过 MAX_SIDE；无法解码时返回 null
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass reads the size without allocating pixels; for an unreadable file
        // both sizes are -1, so sampleSize stays 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, options);

        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // For a 4000 px side, sampleSize goes 1, 2, 4 and stops because 4000 is not above 5120, so
        // the bitmap decodes at 1000 px.
        while (longSide > MAX_SIDE * sampleSize) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 JPEG 格式写入文件（覆盖原内容），成功返回 true
     */
    public static boolean compressBmpToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            // Opening the stream truncates an existing file; a missing folder throws
            // FileNotFoundException, which ends up returning false.
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
    }
}
