/*
 * Converts dp to pixels from the display density, and replaces a character range of a string.
 */
package com.talvavia.emoji.view;

import android.content.Context;

public class Utils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results: at density 1.5, 3 dp gives 4.5
        // + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把 content 中 [start, end) 这一段替换为 replacement
     */
    public static String replaceString(String content, int start, int end, String replacement) {
        // replaceString("abcdef", 1, 3, "X") gives "aXdef"; start above end, or indices outside
        // 0..length, throw.
        return content.substring(0, start) + replacement + content.substring(end);
    }
}
