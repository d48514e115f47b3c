package talvavia.com.onekeyshare.helper.commen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import talvavia.com.onekeyshare.circle.FriendCircleActivity;
import talvavia.com.onekeyshare.helper.gallery.GalleryActivity;
import talvavia.com.onekeyshare.login.LoginActivity;

/**
 * 带跳转的基本工具方法
 */
public class JumpUtil
{
    /**
     * 去登录界面
     */
    public static void gotoLoginActivity(Context ctx)
    {
        // ctx should be an Activity. This intent sets no FLAG_ACTIVITY_NEW_TASK, which a
        // non-Activity context needs to start an activity.
        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(intent);
    }



    /**
     * 去朋友圈
     */
    public static void gotoFriendCircleActivity(Context ctx)
    {
        Intent intent = new Intent(ctx, FriendCircleActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * 前往相册选择
     * @param requestCode
     * @param max   选择的最大数量
     */
    public static void gotoGalleryActivity(Activity ctx, int requestCode, int max)
    {
        // max travels under the extra key KEY_SELECT_NUM. The selection returns to ctx's
        // onActivityResult with requestCode.
        Intent intent = new Intent(ctx, GalleryActivity.class);
        intent.putExtra(GalleryActivity.KEY_SELECT_NUM, max);
        ctx.startActivityForResult(intent, requestCode);
    }


}
