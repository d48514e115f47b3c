package talvavia.com.onekeyshare.http.api;

import com.loopj.android.http.RequestParams;

import talvavia.com.onekeyshare.http.WPHttpClient;
import talvavia.com.onekeyshare.http.callback.GetTeamInfoCallback;
import talvavia.com.onekeyshare.http.callback.LoginCallback;
import talvavia.com.onekeyshare.http.handler.GetTeamInfoHandler;
import talvavia.com.onekeyshare.http.handler.LoginHandler;

public class LoginApi {
    public static void generalAgentLogin(String phone, String password, LoginCallback callback) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        WPHttpClient.post("http://api.example/login_api/login", params, new LoginHandler(callback));
    }

    public static void getTeamInfo(String teamNumber, GetTeamInfoCallback callback) {
        RequestParams params = new RequestParams();
        params.put("number", teamNumber);
        WPHttpClient.post("http://api.example/team_api/get_team_info", params, new GetTeamInfoHandler(callback));
    }

}
