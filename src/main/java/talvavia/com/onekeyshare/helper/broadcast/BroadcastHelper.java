/*
 * Sends a broadcast whose intent carries only the given action, through the application context,
 * so callers need no Activity.
 */
package talvavia.com.onekeyshare.helper.broadcast;

import android.content.Intent;

import talvavia.com.onekeyshare.base.MBApplication;

/**
 * 通过 application 发送广播
 */
public class BroadcastHelper {

    public static void sendBroadcast(String action) {
        MBApplication.getInstance().sendBroadcast(new Intent(action));
    }
}
