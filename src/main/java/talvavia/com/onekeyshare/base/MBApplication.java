/*
 * Application subclass that, on startup, stores itself in a static field for getInstance, creates
 * the image folder and configures the global image loader once. Android creates the Application
 * before any activity, so code elsewhere can rely on the folder and the loader being ready.
 */
package talvavia.com.onekeyshare.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import talvavia.com.onekeyshare.config.FileConfig;
import talvavia.com.onekeyshare.utils.FileUtil;

public class MBApplication extends Application {

    public static final String TAG = MBApplication.class.getName();

    /**
     * Set only in onCreate, so it is null until the application has been created.
     */
    private static MBApplication mbApplication = null;


    @Override
    public void onCreate() {
        super.onCreate();

        mbApplication = this;
        // The camera helper writes its temp file and its timestamped copies into this folder, so
        // the folder must exist before then.
        FileUtil.safeMkdir(FileConfig.IMAGE_BASE_FOLDER);
        initImageLoader(this);
    }

    /**
     * 获取当前application
     *
     * @return application
     */
    public static MBApplication getInstance() {
        return mbApplication;
    }

    private void initImageLoader(Context context) {

        // Decoding threads run two steps below normal priority, queued tasks run newest-first
        // (LIFO), and disc cache files are named by the hash code of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
