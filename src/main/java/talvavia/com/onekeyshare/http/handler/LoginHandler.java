/*
 * Parses an OK login response into a User and a TeamInfo and hands both to the callback together,
 * while failures are forwarded unchanged.
 */
package talvavia.com.onekeyshare.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import talvavia.com.onekeyshare.http.callback.LoginCallback;
import talvavia.com.onekeyshare.model.entity.TeamInfo;
import talvavia.com.onekeyshare.model.entity.User;

public class LoginHandler extends BaseHandler {
    LoginCallback callback;

    public LoginHandler(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOK(JsonObject object) throws Exception {
        JsonObject result = object.get("result").getAsJsonObject();
        // Both user_info and team_info must be objects inside result; if either is missing, the
        // exception makes the base class report a server error and no success is sent.
        JsonObject user_info = result.get("user_info").getAsJsonObject();

        Gson gson = new Gson();
        User user = gson.fromJson(user_info, User.class);

        JsonObject team_info = result.get("team_info").getAsJsonObject();
        TeamInfo teamInfo = gson.fromJson(team_info, TeamInfo.class);
        callback.onSuccess(user, teamInfo);
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }

    @Override
    public boolean needInvokeCallback() {
        return true;
    }
}
