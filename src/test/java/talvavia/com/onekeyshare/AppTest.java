/*
 * Base class for the Robolectric tests. Before each test it starts the backend server, once per
 * run, and publishes its base URL as a system property. After each test it resets the app's
 * singletons, the activity stack and the ImageLoader. waitFor lets a test pump the main looper
 * until an asynchronous result arrives.
 */
package talvavia.com.onekeyshare;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;
import talvavia.com.onekeyshare.circle.FriendCircleManager;
import talvavia.com.onekeyshare.helper.pref.LoginPrefUtil;
import talvavia.com.onekeyshare.helper.pref.TeamInfoPref;
import talvavia.com.onekeyshare.helper.prefrence.PrefUserUtil;
import talvavia.com.onekeyshare.login.TaskManager;
import talvavia.com.onekeyshare.model.WPStore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in backend runs on 127.0.0.1 and UrlConfig points at it; the app's
 * singletons, which outlive Robolectric's per-test application, are dropped after every test.
 */
public abstract class AppTest {
    /**
     * The field is static, so one server serves every test in the JVM.
     */
    protected static BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("onekeyshare.base_url", backend.getBaseUrl());
        }
    }

    @After
    public void dropSingletons() throws Exception {
        FriendCircleManager.clear();
        // Clearing sInstance makes the next getInstance build a new object for the next test's
        // application, so each listed class must keep a static field with exactly that name.
        for (Class<?> c : new Class<?>[]{LoginPrefUtil.class, TeamInfoPref.class, PrefUserUtil.class, WPStore.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field stack = TaskManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((java.util.Stack<?>) stack.get(TaskManager.getInstance())).clear();
        ImageLoader.getInstance().destroy();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms from the call. Each round runs the queued main-thread tasks,
        // then sleeps 10 ms so that background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs any tasks posted between the final idle and the condition turning
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
