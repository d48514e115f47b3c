/*
 * Sends every POST through one shared AsyncHttpClient, created on first use, and logs each URL
 * before dispatch. The response is delivered asynchronously to the supplied handler.
 */
package talvavia.com.onekeyshare.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import talvavia.com.onekeyshare.utils.LogUtil;

public class WPHttpClient {
    private static AsyncHttpClient client;
    public final static String TAG = WPHttpClient.class.getName();

    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // The client is kept after creation, so all later requests share its thread pool and
        // settings.
        if (client == null) {
            client = new AsyncHttpClient();
        }
        LogUtil.d(TAG, "网络请求-->" + url);
        client.post(url, params, responseHandler);
    }


}
