/*
 * Receives either the parsed TeamInfo on success or a failure message.
 */
package talvavia.com.onekeyshare.http.callback;

import talvavia.com.onekeyshare.model.entity.TeamInfo;

public abstract class GetTeamInfoCallback {
    public abstract void onSuccess(TeamInfo teamInfo);

    public abstract void onFail(String msg);
}
