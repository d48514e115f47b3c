/*
 * File-system helpers: directory creation, file creation with parents, and a stream copy that
 * reports failure through its return value and the log.
 */
package talvavia.com.onekeyshare.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 创建目录（含父目录），已存在时什么都不做
     */
    public static void safeMkdir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 创建文件，父目录不存在时一并创建；文件已存在时保留原文件
     */
    public static void createFile(String path) throws IOException {
        File file = new File(path);
        // getParentFile is null for a bare file name, which is then resolved against the working
        // directory.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /**
     * 复制文件，dst 已存在时被覆盖。成功返回 true，任何异常返回 false
     */
    public static boolean safeCopyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // The source is opened first, so a missing source fails before the destination is
            // created or truncated.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            // Each read is written with its actual length, so a short last chunk adds no stray
            // bytes from the 8192-byte buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * A failing close is logged instead of thrown, so the second stream in safeCopyFile still gets
     * closed.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }
    }
}
