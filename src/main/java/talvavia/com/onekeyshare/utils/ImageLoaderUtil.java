/*
 * Sends image requests to the shared Universal Image Loader singleton, with options chosen per
 * call. Network images get caller-given fail and placeholder resources, album images use a shared
 * cached builder, and local files load through a file URI. A disk-cache lookup maps a URL back to
 * its cached file path.
 */
package talvavia.com.onekeyshare.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageLoaderUtil {

    public static final String BIG_IMAGE_SUFFIX = "?imageView/2/w/320/h/320";
    public static final String MEDIUM_IMAGE_SUFFIX = "?imageView/1/w/148/h/148";
    public static final String HEAD_IMAGE_SUFFIX = "?imageView/1/w/76/h/76";

    public final static int SMALL = 1;
    public final static int MEDIUM = 2;
    public final static int BIG = 3;
    public final static int ORIGIN = 4;

    private static ImageLoader imageLoader = ImageLoader.getInstance();
    private static DisplayImageOptions.Builder albumOptionBuilder;
    private static DisplayImageOptions.Builder fileThumbnailOptionBuilder;


    static {
        // Each call to build() on these shared builders makes fresh options; the null empty-URI
        // and failure drawables leave no fallback image, while disk and memory caching stay on.
        albumOptionBuilder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheOnDisc()
                .cacheInMemory();
        fileThumbnailOptionBuilder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheOnDisc()
                .cacheInMemory();
    }

    public static void loadImageNoRound(String url, ImageView view, int size, int failImageResource, int stubImageResource) {
        // A null URL becomes empty, so failImageResource shows through the empty-URI rule.
        if (url == null) url = "";
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(failImageResource)
                .showImageOnFail(failImageResource)
                .showStubImage(stubImageResource)
                .cacheOnDisc()
                .cacheInMemory();
        imageLoader.displayImage(url, view, builder.build());
    }

    /**
     * 获取图片在磁盘缓存中的路径
     */
    public static String getImagePath(String url) {
        File file = imageLoader.getDiskCache().get(url);
        // Returns null when nothing is cached for this exact URL or the cached file is gone.
        return (file != null && file.exists()) ? file.getAbsolutePath() : null;
    }

    public static void loadAlbumSmallImage(String url, ImageView view) {
        // url must be non-null because contains is called on it; matching URLs get the medium
        // query suffix appended, and all others load unchanged.
        if(url.contains("qiniudn")){
            url += MEDIUM_IMAGE_SUFFIX;
        }
        imageLoader.displayImage(url, view, albumOptionBuilder.build());
    }

    public static void loadAlbumImage(String url, ImageView view, ImageLoadingListener listener) {
        imageLoader.displayImage(url, view, albumOptionBuilder.build(), listener);
    }

    /**
     * 加载文件预览图
     */
    public static void loadFileThumbnail(String path, ImageView view, ImageLoadingListener listener) {
        imageLoader.displayImage("file://" + path, view, fileThumbnailOptionBuilder.build(), listener);
    }
}
