/*
 * Screen measurements from the display metrics: dp to pixels, rounded by adding 0.5 before
 * truncation, and the current width in pixels.
 */
package talvavia.com.onekeyshare.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
