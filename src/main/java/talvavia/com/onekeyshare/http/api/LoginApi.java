/*
 * Posts login and team lookup requests through WPHttpClient: generalAgentLogin sends a phone and
 * password, and getTeamInfo sends a team number. Each response is handled by a dedicated handler
 * built around the caller's callback.
 */
package talvavia.com.onekeyshare.http.api;

import com.loopj.android.http.RequestParams;

import talvavia.com.onekeyshare.config.UrlConfig;
import talvavia.com.onekeyshare.http.WPHttpClient;
import talvavia.com.onekeyshare.http.callback.GetTeamInfoCallback;
import talvavia.com.onekeyshare.http.callback.LoginCallback;
import talvavia.com.onekeyshare.http.handler.GetTeamInfoHandler;
import talvavia.com.onekeyshare.http.handler.LoginHandler;

public class LoginApi {
    public static void generalAgentLogin(String phone, String password, LoginCallback callback) {
        RequestParams params = new RequestParams();
        // Values go into the form as given; no trimming or validation happens here.
        params.put("phone", phone);
        params.put("password", password);
        WPHttpClient.post(UrlConfig.LOGIN_API_LOGIN, params, new LoginHandler(callback));
    }

    public static void getTeamInfo(String teamNumber, GetTeamInfoCallback callback) {
        RequestParams params = new RequestParams();
        params.put("number", teamNumber);
        WPHttpClient.post(UrlConfig.TEAM_API_GET_TEAM_INFO, params, new GetTeamInfoHandler(callback));
    }

}
