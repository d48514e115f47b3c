/*
 * Lifecycle callback for a request: start and finish hooks, then success or failure with a hint.
 */
package talvavia.com.onekeyshare.http.callback;

public interface CommonCallback {
    void onStart();

    void onFinish();

    void onFailure(String hint);

    void onSuccess();
}
