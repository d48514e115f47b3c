/*
 * Checks Code2WXCode.getWXCodeString. Every token from [emoji_000] through [emoji_069] is replaced
 * by a bracketed text code, and plain text between tokens is kept. Tokens outside that range, or
 * without three digits, pass through unchanged.
 */
package talvavia.com.onekeyshare;

import com.talvavia.emoji.view.Code2WXCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class Code2WXCodeTest {

    @Test
    public void emojiTokensBecomeWeChatCodes() {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < 70; i++) {
            all.append(String.format("[emoji_%03d]", i));
        }
        String converted = Code2WXCode.getWXCodeString(all.toString());
        assertFalse(converted, converted.contains("emoji_"));
        assertEquals("[微笑]a[微笑][闪电]", Code2WXCode.getWXCodeString("[emoji_000]a[emoji_000][emoji_069]"));
        assertEquals("[emoji_070][emoji_1]", Code2WXCode.getWXCodeString("[emoji_070][emoji_1]"));
    }
}
