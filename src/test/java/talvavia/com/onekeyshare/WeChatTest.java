package talvavia.com.onekeyshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import talvavia.com.onekeyshare.circle.FriendCircleActivity;
import talvavia.com.onekeyshare.helper.share.WeiXinUtil;
import talvavia.com.onekeyshare.login.GeneralAgentLoginActivity;
import talvavia.com.onekeyshare.login.LoginHelper;
import talvavia.com.onekeyshare.model.entity.User;
import talvavia.com.onekeyshare.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite to WeChat, WeChat's answer, and one-key share of a post. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest extends AppTest {

    /**
     * WeiXinUtil's static initializer builds mApi once, from the Application of the first test that
     * touches it; Robolectric makes a new Application per test, so rebuild it the same way here.
     */
    @Before
    public void bindWeChatApiToThisApplication() throws Exception {
        Field appId = WeiXinUtil.class.getDeclaredField("APP_ID");
        appId.setAccessible(true);
        WeiXinUtil.mApi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), (String) appId.get(null));
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Logs the agent in on the login screen and opens the feed it starts. */
    private static Activity agentFeed() throws Exception {
        Activity login = Robolectric.buildActivity(GeneralAgentLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.agent_login_phone_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.agent_login_phone_password_text)).setText("123456");
        login.findViewById(R.id.agent_login_login_bt).performClick();
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(FriendCircleActivity.class, app().getNextStartedActivity()).setup().get();
    }

    private static PopupWindow openInvitePopup(Activity feed) {
        feed.findViewById(R.id.friend_circle_invite_bt).performClick();
        return app().getLatestPopupWindow();
    }

    @Test
    public void inviteSendsTeamTextToWeChatChatOrTimeline() throws Exception {
        Activity feed = agentFeed();
        int[] buttons = {R.id.share_wx_friend, R.id.share_friend_circle};
        for (int scene = 0; scene < 2; scene++) {
            PopupWindow popup = openInvitePopup(feed);
            popup.getContentView().findViewById(buttons[scene]).performClick();
            assertFalse(popup.isShowing());
            Intent request = app().getNextStartedActivity();
            assertEquals("com.tencent.mm", request.getPackage());
            String text = request.getStringExtra(WXTextObject.KEY_TEXT);
            assertTrue(text, text.contains("一键分享团队") && text.contains("1001"));
            assertEquals(scene, request.getIntExtra(SendMessageToWX.Req.KEY_SCENE, -1));
        }
    }

    @Test
    public void inviteWithoutSavedTeamToasts() throws Exception {
        User agent = new User();
        agent.uid = 10001;
        LoginHelper.saveLoginUser(agent);
        Activity feed = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        openInvitePopup(feed).getContentView().findViewById(R.id.share_wx_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取团队信息失败", ShadowToast.getTextOfLatestToast());
        assertNull(app().getNextStartedActivity());
    }

    private static Activity answer(BaseResp resp) {
        Intent intent = new Intent();
        if (resp != null) {
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            intent.putExtras(extras);
        }
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void weChatAnswersToastAndClose() {
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"分享成功", "分享取消", "分享失败"};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            assertTrue(answer(resp).isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(answer(new SendAuth.Resp()).isFinishing());
        assertTrue(answer(null).isFinishing());
    }

    private static String call(String path, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8"))
                .getAsJsonObject().get("result").toString();
    }

    private static String upload() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        return call("storage/upload?name=p.png", png.toByteArray()).replace("\"", "");
    }

    private static void post(String urls, String text) throws Exception {
        User agent = LoginHelper.getLoginUser();
        call("timeline_api/add", ("team_id=1&uid=" + agent.uid + "&sid=" + agent.sid + "&media_urls="
                + URLEncoder.encode(urls, "UTF-8") + "&text_content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
    }

    private static File cached(String url) {
        return ImageLoader.getInstance().getDiskCache().get(url);
    }

    @Test
    public void shareButtonSendsCachedPicturesToWeChatTimeline() throws Exception {
        backend.clearPosts();
        Activity feed = agentFeed();
        final String a = upload(), b = upload();
        post(a + "," + b, "hi[emoji_000]");
        post(a + "," + backend.getBaseUrl() + "storage/missing.png", "x");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ListView list = (ListView) feed.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() == 2 && cached(a).exists() && cached(b).exists());

        list.getChildAt(0).findViewById(R.id.share_to_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在下载图片，请等待...", ShadowToast.getTextOfLatestToast());
        assertNull(app().getNextStartedActivity());

        list.getChildAt(1).findViewById(R.id.share_to_weixin).performClick();
        Intent share = app().getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"), share.getComponent());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(cached(a)), Uri.fromFile(cached(b))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("hi[微笑]", share.getStringExtra("Kdescription"));

        app().checkActivities(true);
        list.getChildAt(1).findViewById(R.id.share_to_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一键分享失败，请检查是否安装微信", ShadowToast.getTextOfLatestToast());
    }
}
