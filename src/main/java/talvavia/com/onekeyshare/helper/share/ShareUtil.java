/*
 * Shows a dropdown popup under a given view with two share targets and sends a fixed invitation
 * text to WeChat, either to the timeline scene or to a chat session. The text is built from the
 * current team's name and number at click time. If no team is loaded, an error toast appears and
 * the popup stays open; a send dismisses it.
 */
package talvavia.com.onekeyshare.helper.share;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.login.TeamInfoHelper;
import talvavia.com.onekeyshare.model.entity.TeamInfo;
import talvavia.com.onekeyshare.utils.ToastUtil;

public class ShareUtil {

    private static final String SHARE_TEXT_PREFIX = "小伙伴们看过来！发现一个微商神器——微商助手！我每天会在上面更新产品素材，你们可以一键转发到自己的朋友圈。下载地址：安卓http://download.example/android，苹果http://download.example/ios。";

    public static void showSharePop(final Activity context, View parent) {


        final PopupWindow popup = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.web_share_popup_window, null);
        popup.setContentView(view);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable, focusable and a background drawable together let a touch outside the
        // popup or the back key close it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_trasparent));
        // Placed directly beneath parent, shifted 20 pixels right of its left edge.
        popup.showAsDropDown(parent, 20, 0);


        View share_friend_circle = view.findViewById(R.id.share_friend_circle);
        View share_wx_friend = view.findViewById(R.id.share_wx_friend);
        share_friend_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String share_text = getShareText();
                if (share_text == null) {
                    ToastUtil.show("获取团队信息失败");
                } else {
                    WeiXinUtil.sendToWeiXin(context, share_text, SendMessageToWX.Req.WXSceneTimeline);
                    popup.dismiss();
                }
            }
        });

        share_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String share_text = getShareText();
                if (share_text == null) {
                    ToastUtil.show("获取团队信息失败");
                } else {
                    WeiXinUtil.sendToWeiXin(context, share_text, SendMessageToWX.Req.WXSceneSession);
                    popup.dismiss();
                }
            }
        });

    }

    /**
     * Returns null when no team info is loaded, which both click handlers treat as the failure
     * case. Otherwise it appends the team name and number to the fixed prefix.
     */
    private static String getShareText() {
        TeamInfo teamInfo = TeamInfoHelper.getTeamInfo();
        if (teamInfo == null) {
            return null;
        }
        return SHARE_TEXT_PREFIX + teamInfo.getName() + "的编号是" + teamInfo.getNumber() + "，大家搜索这个编号可以加入。";
    }
}
