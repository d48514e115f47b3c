/*
 * Gives CommonCallback empty start and finish hooks, so subclasses implement only the outcomes.
 */
package talvavia.com.onekeyshare.http.callback;

public abstract class SimpleCommonCallback implements CommonCallback {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

}
