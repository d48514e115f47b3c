/*
 * Shows emoji codes as images inside text views and edits the text of an EditText one emoji at a
 * time. parseEmoji keeps the raw "[emoji_NNN]" text and overlays an image span on each code.
 * insertEmoji and deleteEmoji rebuild the plain string and then pass it back through parseEmoji,
 * so the codes stay in the text and getText().toString() still returns them.
 */
package com.talvavia.emoji.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字解析
 * 在需要显示而表情的地方调用：
 * EmojiHelper.parseEmoji(this, textView, "呵呵[emoji_001]");
 * EmojiHelper.insertEmoji(this, EditText, 2, "[emoji_001]");
 */
public class EmojiHelper {

    /**
     * Matches the 11-character codes "[emoji_000]" to "[emoji_069]", and group 1 is the name
     * without brackets, which is also the drawable name.
     */
    public static final Pattern EMOJI_PATTERN = Pattern.compile("\\[(emoji_0[0-6][0-9])\\]");


    /**
     * Image spans cover the code's characters without replacing them, so the text length and the
     * cursor offsets still count each emoji as 11 characters.
     */
    public static void parseEmoji(Context context, TextView textView, String content){

        if(textView == null || content == null) {
            throw new RuntimeException("null pointer");
        }

        int start, end;
        String name;

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        Matcher matcher = EMOJI_PATTERN.matcher(content);
        while (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
            name = matcher.group(1);

            int drawableResourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            Drawable drawable = context.getResources().getDrawable(drawableResourceId);
            // One size serves as width and height, so each icon is drawn square.
            int right = Utils.dip2px(context, 24);
            drawable.setBounds(0, 0, right, right);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置过去的内容
        textView.setText(ssb);
    }




    /**
     * 插入表情
     */
    protected static void insertEmoji(Context context, EditText edit, int selIndex, String emojiCode){
        // The whole text is rebuilt and re-parsed. For "ab" with selIndex 1 the new text is
        // "a[emoji_001]b", and the cursor moves to 12, just after the code.
        String oldContent = edit.getText().toString();
        String preStr = "", sufStr = oldContent;
        if (selIndex > 0) {
            preStr = oldContent.substring(0, selIndex);
            sufStr = oldContent.substring(selIndex);
        }
        String curContent = preStr + emojiCode + sufStr;
        parseEmoji(context, edit, curContent);
        // 设置光标的位置
        edit.setSelection(emojiCode.length() + selIndex);
    }

    /**
     * 删除表情
     * @param selIndex 光标所在的位置
     */
    public static void deleteEmoji(Context context, EditText edit, int selIndex){
        // With the cursor at the start there is nothing before it to delete.
        if (selIndex == 0) return;
        // 处理删除事件
        String content = edit.getText().toString();
        boolean deleteEmoji = false;
        // A code is 11 characters, so only a cursor at 11 or later can sit right after a whole
        // code. For "hi[emoji_005]" at 13 the slice "[emoji_005]" matches and the text becomes
        // "hi" with the cursor at 2.
        if (selIndex >= 11) {
            String toMatch = content.substring(selIndex - 11, selIndex);
            if (EmojiHelper.EMOJI_PATTERN.matcher(toMatch).matches()) {
                deleteEmoji = true;
            }
        }
        if (deleteEmoji) {
            selIndex -= 11;
        } else {
            // Otherwise only the single character before the cursor is removed.
            selIndex--;
        }
        content = content.substring(0, selIndex) + content.substring(selIndex + (deleteEmoji?11:1));
        parseEmoji(context, edit, content);
        // 设置光标的位置
        edit.setSelection(selIndex);
    }

}
