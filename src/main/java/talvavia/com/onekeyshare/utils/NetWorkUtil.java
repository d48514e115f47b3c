/*
 * Reports whether the device currently has a connected network, using the application's
 * ConnectivityManager.
 */
package talvavia.com.onekeyshare.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import talvavia.com.onekeyshare.base.MBApplication;

public class NetWorkUtil {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MBApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no default network, getActiveNetworkInfo returns null, which counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
