/*
 * Checks that the reply handlers turn a raw HTTP body into exactly one callback. A code 200 with a
 * well-formed result goes to onSuccess with the parsed entity; anything else goes to onFail with a
 * message. The first test feeds bodies straight into GetTeamInfoHandler.onRequestSuccess. The
 * second drives DiscoverRefreshHandler through onSuccess and onFailure, and shows that nothing
 * reaches its callback until LoginHelper.saveVisitorUser has stored a login.
 */
package talvavia.com.onekeyshare;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import talvavia.com.onekeyshare.http.callback.DiscoverRefreshCallback;
import talvavia.com.onekeyshare.http.callback.GetTeamInfoCallback;
import talvavia.com.onekeyshare.http.handler.DiscoverRefreshHandler;
import talvavia.com.onekeyshare.http.handler.GetTeamInfoHandler;
import talvavia.com.onekeyshare.login.LoginHelper;
import talvavia.com.onekeyshare.model.entity.Discover;
import talvavia.com.onekeyshare.model.entity.TeamInfo;

import static org.junit.Assert.assertEquals;

/** The reply codes BaseHandler tells apart, and its rule of delivering only while logged in. */
@RunWith(RobolectricTestRunner.class)
public class BaseHandlerTest extends AppTest {

    /**
     * Shared sink for both tests. Every callback appends one string, so the number and order of
     * deliveries can be asserted.
     */
    private final List<String> got = new ArrayList<String>();

    private String answer(String body) throws Exception {
        got.clear();
        new GetTeamInfoHandler(new GetTeamInfoCallback() {
            public void onSuccess(TeamInfo teamInfo) { got.add("team " + teamInfo.getName()); }
            public void onFail(String msg) { got.add(msg); }
        }).onRequestSuccess(body.getBytes("utf-8"));
        // Exactly one delivery per body. If a handler both fails and succeeds, or stays silent,
        // the test fails here with the recorded list as the message.
        assertEquals(got.toString(), 1, got.size());
        return got.get(0);
    }

    @Test
    public void replyCodesBecomeResultOrMessage() throws Exception {
        assertEquals("team 一键分享团队",
                answer("{\"code\":200,\"result\":{\"team_id\":1,\"number\":\"1001\",\"name\":\"一键分享团队\"}}"));
        assertEquals("团队不存在", answer("{\"code\":500,\"result\":\"团队不存在\"}"));
        // A 401 is answered with a fixed message even though the body carries no result.
        assertEquals("您的账号已在其他设备上登录", answer("{\"code\":401}"));
        assertEquals("服务器出错", answer("{\"code\":403,\"result\":\"x\"}"));
        // A body that is not JSON falls back to the generic server-error message, as do a 500
        // without a result and a 200 whose result is not a team object.
        assertEquals("服务器出错", answer("<html>502</html>"));
        assertEquals("服务器出错", answer("{\"code\":500}"));
        assertEquals("服务器出错", answer("{\"code\":200,\"result\":\"not a team\"}"));
    }

    @Test
    public void feedRepliesAreDeliveredOnlyWhileLoggedIn() throws Exception {
        DiscoverRefreshHandler handler = new DiscoverRefreshHandler(new DiscoverRefreshCallback() {
            public void onSuccess(List<Discover> list) { got.add("list " + list.size()); }
            public void onFail(String msg) { got.add(msg); }
        });
        byte[] body = "{\"code\":200,\"result\":[]}".getBytes("utf-8");
        // With no login stored, both the success and the failure are dropped, so got stays empty.
        handler.onSuccess(200, new Header[0], body);
        handler.onFailure(500, new Header[0], null, new Exception());
        assertEquals(0, got.size());

        // Storing the visitor user is enough to count as logged in, and the same empty-array reply
        // now arrives as a list of size 0.
        LoginHelper.saveVisitorUser();
        handler.onSuccess(200, new Header[0], body);
        assertEquals("[list 0]", got.toString());
    }
}
