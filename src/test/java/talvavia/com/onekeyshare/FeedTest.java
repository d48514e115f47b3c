/*
 * End-to-end tests of the team feed against the backend that AppTest provides. Posts are added
 * through the backend's HTTP API, the user logs in through the real login screens, and the
 * FriendCircleActivity that login starts is driven by finger drags on its pull-to-refresh list.
 * Asynchronous results are awaited with waitFor. FriendCircleManager's singleton is checked as the
 * in-memory copy of the feed and the Discover table in WPStore as the stored copy. The tests cover
 * paging, the stored copy shown on restart, refresh errors, deleting as an agent, and the cleanup
 * done by logout.
 */
package talvavia.com.onekeyshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.list.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import talvavia.com.onekeyshare.circle.FriendCircleActivity;
import talvavia.com.onekeyshare.circle.FriendCircleManager;
import talvavia.com.onekeyshare.login.GeneralAgentLoginActivity;
import talvavia.com.onekeyshare.login.LoginActivity;
import talvavia.com.onekeyshare.login.LoginHelper;
import talvavia.com.onekeyshare.login.TeamInfoHelper;
import talvavia.com.onekeyshare.model.WPStore;
import talvavia.com.onekeyshare.model.entity.Discover;
import talvavia.com.onekeyshare.model.entity.TeamInfo;
import talvavia.com.onekeyshare.model.entity.WPModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppTest {

    /**
     * Sends the form as the request body; setDoOutput makes HttpURLConnection use POST. The reply
     * is parsed as a JSON object. getInputStream throws on an error status, so a failed call fails
     * the test.
     */
    private static JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("utf-8"));
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "utf-8")).getAsJsonObject();
    }

    /** The agent of team 1001 posts texts p{from}..p{to}, oldest first, through the backend's API. */
    private static void addPosts(int from, int to) throws Exception {
        // Logs in as the agent first, because every add call needs its sid. The password field is
        // sent exactly as written.
        String sid = call("login_api/login", "phone=13800000000&password=e14fcd72fc01736928c70c08a0328de5")
                .getAsJsonObject("result").getAsJsonObject("user_info").get("sid").getAsString();
        for (int i = from; i <= to; i++) {
            // Each call adds one text post without media for uid 10001 in team 1. Adding in
            // ascending order makes p{to} the newest post.
            call("timeline_api/add", "uid=10001&team_id=1&media_urls=&text_content=p" + i + "&sid=" + sid);
        }
    }

    /** Logs in from the launcher (agent, or visitor of team 1001) and opens the feed it starts. */
    private static FriendCircleActivity openFeed(boolean agent) throws Exception {
        // AppStartTest.launch returns the launcher's login screen, which carries both the
        // team-number field and the agent button.
        Activity login = AppStartTest.launch();
        if (agent) {
            login.findViewById(R.id.micro_buss_login_bt).performClick();
            login = Robolectric.buildActivity(GeneralAgentLoginActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.agent_login_phone_number)).setText("13800000000");
            ((EditText) login.findViewById(R.id.agent_login_phone_password_text)).setText("123456");
            login.findViewById(R.id.agent_login_login_bt).performClick();
        } else {
            ((EditText) login.findViewById(R.id.activity_login_team_number_edit)).setText("1001");
            login.findViewById(R.id.activity_login_team_number_commit).performClick();
        }
        final Activity from = login;
        // The login screen finishes only after the reply has arrived. Only then has it started the
        // feed, so the intent is taken after the wait.
        waitFor(() -> from.isFinishing());
        return startFeed(shadowOf(from).getNextStartedActivity());
    }

    private static FriendCircleActivity startFeed(Intent intent) {
        return Robolectric.buildActivity(FriendCircleActivity.class, intent).setup().get();
    }

    private static PullToRefreshListView pullList(Activity feed) {
        return (PullToRefreshListView) feed.findViewById(R.id.friend_circle_list);
    }

    /** A finger drag over the view between two heights (fractions of its height). */
    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Touches run down the vertical centre line. Heights are fractions of the view's height,
        // so the same drag fits any layout size.
        float x = v.getWidth() / 2f, h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from * h, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves, each 10 ms apart, spread evenly between the two heights. For example,
            // from 0.8 to 0.2 of a 1000 px view the moves land at 680, 560, 440, 320 and 200.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, (from + (to - from) * i / 5) * h, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to * h, 0));
    }

    private static String item(int i) {
        // Reads the feed from FriendCircleManager rather than from the rows, so it also covers
        // items that have not been laid out.
        return FriendCircleManager.getInstance().getItem(i).text_content;
    }

    @Test
    public void feedShowsPagesCachesAndRefreshes() throws Exception {
        backend.clearPosts();
        addPosts(1, 12);
        FriendCircleActivity feed = openFeed(false);
        final ListView list = pullList(feed).getRefreshableView();
        // Moves the main-looper clock on by 100 ms so that delayed work posted by the feed at
        // start can run before waiting for the first page.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The first page holds 10 of the 12 posts, newest first, and row 0 is laid out.
        waitFor(() -> list.getCount() == 10 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("一键分享团队", ((TextView) row.findViewById(R.id.user_nick)).getText().toString());
        assertEquals("p12", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // A visitor gets no delete button on any post.
        assertEquals(View.GONE, row.findViewById(R.id.delete_btn).getVisibility());

        // Scrolls to the last row, then drags up from 80% to 20% of the height. That pulls from
        // the bottom and loads the next page, so the remaining 2 posts bring the count to 12.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        drag(pullList(feed), 0.8f, 0.2f);
        waitFor(() -> list.getCount() == 12);
        // Items run newest first: index 0 is p12 and index 11 is p1.
        for (int i = 0; i < 12; i++) {
            assertEquals("p" + (12 - i), item(i));
        }

        // A new start shows the saved items before its first refresh goes out.
        FriendCircleManager.clear();
        // The in-memory manager was cleared, so the 12 items present right after setup come from
        // storage. The delayed refresh then replaces them with the first page of 10.
        feed = startFeed(feed.getIntent());
        final ListView list2 = pullList(feed).getRefreshableView();
        assertEquals(12, list2.getCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitFor(() -> list2.getCount() == 10);

        addPosts(13, 13);
        // Dragging down from near the top pulls to refresh, and the new post p13 becomes item 0.
        drag(pullList(feed), 0.2f, 0.8f);
        waitFor(() -> "p13".equals(item(0)));

        // Points the saved team at id 99, so the next refresh fails and the backend's message is
        // shown as a toast.
        TeamInfo gone = TeamInfoHelper.getTeamInfo();
        gone.setTeam_id(99);
        TeamInfoHelper.saveTeamInfo(gone);
        drag(pullList(feed), 0.2f, 0.8f);
        waitFor(() -> "团队不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agentDeletesAPostAfterConfirming() throws Exception {
        backend.clearPosts();
        addPosts(1, 2);
        final ListView list = pullList(openFeed(true)).getRefreshableView();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Both posts are shown, and each of them has a delete button for the agent.
        waitFor(() -> list.getChildCount() == 2);
        View cancelled = list.getChildAt(0).findViewById(R.id.delete_btn);
        assertEquals(View.VISIBLE, cancelled.getVisibility());
        cancelled.performClick();
        // The left button cancels, and nothing is deleted. The later count of 1 after a single
        // confirmed delete depends on this.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();

        // Row 1 is the older post, p1. Its confirm dialog carries the right button label 确定.
        list.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.button_right)).getText().toString());
        confirm.findViewById(R.id.button_right).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // The post is gone from the list, from the stored Discover table and from the backend's
        // refresh reply; only p2 is left in each.
        assertEquals(1, list.getCount());
        assertEquals("p2", item(0));
        List<WPModel> saved = WPStore.getInstance().fetchListSync(new Discover(), "select * from Discover");
        assertEquals("1 p2", saved.size() + " " + ((Discover) saved.get(0)).text_content);
        JsonArray left = call("timeline_api/refresh", "team_id=1&old_version=" + Long.MAX_VALUE).getAsJsonArray("result");
        assertEquals("1 p2", left.size() + " " + left.get(0).getAsJsonObject().get("text_content").getAsString());
    }

    @Test
    public void logoutClearsTheLoginAndTheStoredFeed() throws Exception {
        backend.clearPosts();
        addPosts(1, 2);
        FriendCircleActivity feed = openFeed(true);
        final ListView list = pullList(feed).getRefreshableView();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitFor(() -> list.getCount() == 2);
        // Keeps the current manager so the test can show that logout replaces the singleton.
        FriendCircleManager cache = FriendCircleManager.getInstance();
        feed.findViewById(R.id.friend_circle_logout_bt).performClick();

        // Logout clears the login, resets the saved team id to 0, replaces the manager, empties
        // the Discover table and hands over to LoginActivity.
        assertFalse(LoginHelper.isLogin());
        assertEquals(0, TeamInfoHelper.getTeamInfo().getTeam_id());
        assertNotSame(cache, FriendCircleManager.getInstance());
        assertEquals(0, WPStore.getInstance().fetchListSync(new Discover(), "select * from Discover").size());
        assertTrue(feed.isFinishing());
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Another team enters: its feed starts with none of the first team's posts.
        final Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_team_number_edit)).setText("1002");
        // A second team, 1002, logs in through the LoginActivity that logout started.
        login.findViewById(R.id.activity_login_team_number_commit).performClick();
        waitFor(login::isFinishing);
        FriendCircleActivity other = startFeed(shadowOf(login).getNextStartedActivity());
        // Zero rows right after setup, before any refresh, means nothing of team 1001's stored
        // feed survived the logout.
        assertEquals(0, pullList(other).getRefreshableView().getCount());
    }
}
