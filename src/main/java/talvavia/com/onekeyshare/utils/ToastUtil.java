/*
 * Shows short toasts from any thread by posting them to a handler on the main looper, with the
 * application instance as context.
 */
package talvavia.com.onekeyshare.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import talvavia.com.onekeyshare.base.MBApplication;

public class ToastUtil {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        // Null or empty messages are dropped before posting, and calling equals on the literal
        // avoids a null dereference.
        if ("".equals(msg) || msg == null) return;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MBApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static void showInCenter(final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MBApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                // Centers the toast with no offset instead of using the default position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
