/*
 * Receives the logged-in User together with its TeamInfo on success, or a failure message.
 */
package talvavia.com.onekeyshare.http.callback;

import talvavia.com.onekeyshare.model.entity.TeamInfo;
import talvavia.com.onekeyshare.model.entity.User;

public abstract class LoginCallback {
    public abstract void onSuccess(User user, TeamInfo teamInfo);

    public abstract void onFail(String msg);
}
