/*
 * Builds form parameters for the discover feed endpoints and posts them through WPHttpClient.
 * Posting and deleting are refused locally with "非法操作" unless the logged-in user is a general
 * agent. Those two requests carry the user's uid and sid, while refresh sends only the team id and
 * the caller's version. Responses are handled by CommonHandler or DiscoverRefreshHandler, each
 * built around the given callback.
 */
package talvavia.com.onekeyshare.http.api;

import com.loopj.android.http.RequestParams;

import java.util.List;

import talvavia.com.onekeyshare.config.UrlConfig;
import talvavia.com.onekeyshare.http.WPHttpClient;
import talvavia.com.onekeyshare.http.callback.CommonCallback;
import talvavia.com.onekeyshare.http.callback.DiscoverRefreshCallback;
import talvavia.com.onekeyshare.http.handler.CommonHandler;
import talvavia.com.onekeyshare.http.handler.DiscoverRefreshHandler;
import talvavia.com.onekeyshare.login.LoginHelper;
import talvavia.com.onekeyshare.login.TeamInfoHelper;

public class DiscoverApi {

    public static void sharePost(List<String> mediaUrls, String content, CommonCallback callback) {

        // The failure is reported synchronously, and the method returns before any request is
        // built or sent.
        if (!LoginHelper.isGeneralAgent()) {
            callback.onFailure("非法操作");
            return;
        }

        RequestParams params = new RequestParams();

        // Joins the URLs with commas and no trailing comma: [a, b, c] gives "a,b,c", and an empty
        // list gives an empty string.
        String urls = "";
        for (int i = 0; i < mediaUrls.size(); i++) {
            urls += mediaUrls.get(i);
            if (i != mediaUrls.size() - 1) {
                urls += ",";
            }
        }
        params.put("media_urls", urls);
        params.put("text_content", content);
        params.put("team_id", "" + TeamInfoHelper.getTeamInfo().getTeam_id());
        params.put("uid", "" + LoginHelper.getLoginUser().uid);
        params.put("sid", "" + LoginHelper.getLoginUser().sid);
        WPHttpClient.post(UrlConfig.DISCOVER_API_SHARE_POST, params, new CommonHandler(callback));
    }

    public static void deleteDiscover(long timeline_id, CommonCallback callback) {
        if (!LoginHelper.isGeneralAgent()) {
            callback.onFailure("非法操作");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("timeline_id", "" + timeline_id);
        params.put("uid", "" + LoginHelper.getLoginUser().uid);
        params.put("sid", "" + LoginHelper.getLoginUser().sid);
        WPHttpClient.post(UrlConfig.DISCOVER_API_DELETE_DISCOVER_INFO, params, new CommonHandler(callback));

    }

    public static void refresh(long version, DiscoverRefreshCallback callback) {
        RequestParams params = new RequestParams();
        params.put("team_id", "" + TeamInfoHelper.getTeamInfo().getTeam_id());
        // Sent unchanged as a decimal string under old_version.
        params.put("old_version", "" + version);
        WPHttpClient.post(UrlConfig.DISCOVER_API_REFRESH, params, new DiscoverRefreshHandler(callback));
    }
}
