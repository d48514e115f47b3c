/*
 * Parses an OK response's "result" object into a TeamInfo for the callback and forwards failures
 * unchanged.
 */
package talvavia.com.onekeyshare.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import talvavia.com.onekeyshare.http.callback.GetTeamInfoCallback;
import talvavia.com.onekeyshare.model.entity.TeamInfo;

public class GetTeamInfoHandler extends BaseHandler {

    GetTeamInfoCallback callback;

    public GetTeamInfoHandler(GetTeamInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOK(JsonObject object) throws Exception {

        // A missing or non-object result throws, and the base class then reports a server error.
        JsonObject rootJsonObject = object.get("result").getAsJsonObject();

        Gson gson = new Gson();
        TeamInfo teamInfo = gson.fromJson(rootJsonObject, TeamInfo.class);
        callback.onSuccess(teamInfo);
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
