/*
 * The static block creates the shared API and registers the app id once, the first time the class
 * is touched. sendToWeiXin wraps the text into a text object, a media message and a send request,
 * and hands the request to that same API.
 */
package talvavia.com.onekeyshare.helper.share;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

import talvavia.com.onekeyshare.base.MBApplication;

/**
 * Holds the app's WeChat API and sends text shares through it. WeChat's answers arrive in
 * WXEntryActivity, which reads them with the same mApi.
 */
public class WeiXinUtil {

    /**
     * The app's id on the WeChat open platform.
     */
    private static final String APP_ID = "wx4f6c2e8a1b3d5907";

    /**
     * Created when the class is first used, which is after MBApplication.onCreate, so the
     * application context is available.
     */
    public static IWXAPI mApi;

    static {
        mApi = WXAPIFactory.createWXAPI(MBApplication.getInstance(), APP_ID);
        // Registration sits in the class initialiser, which any call to sendToWeiXin triggers
        // first, so it always precedes the first sendReq.
        mApi.registerApp(APP_ID);
    }

    /**
     * Shares text through WeChat; scene 0 sends it to a chat, 1 posts it to the timeline.
     */
    public static void sendToWeiXin(Context ctx, String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unique per request, so each answer can be matched to its share.
        req.transaction = "text" + UUID.randomUUID().toString();
        req.message = message;
        // The scene is passed through unchecked, so any other value reaches the SDK as given.
        req.scene = scene;
        mApi.sendReq(req);
    }
}
