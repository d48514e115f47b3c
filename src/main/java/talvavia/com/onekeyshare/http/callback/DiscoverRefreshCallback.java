/*
 * Receives either the parsed list of Discover items or a failure message.
 */
package talvavia.com.onekeyshare.http.callback;

import java.util.List;

import talvavia.com.onekeyshare.model.entity.Discover;

public interface DiscoverRefreshCallback {
    void onSuccess(List<Discover> discoverList);

    void onFail(String msg);
}
