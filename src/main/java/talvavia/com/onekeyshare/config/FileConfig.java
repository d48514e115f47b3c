/*
 * Derives an image folder path, ending in a slash, under mbtool in public Downloads.
 */
package talvavia.com.onekeyshare.config;

import android.os.Environment;

public class FileConfig
{
    private static final String BASE_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/mbtool/";
    public static final String IMAGE_BASE_FOLDER = BASE_FOLDER + "image/";
}
