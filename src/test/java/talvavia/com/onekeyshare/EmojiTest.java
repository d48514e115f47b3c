/*
 * Drives the emoji popup. The screen's emoji button opens a PopupWindow whose ViewPager holds
 * three pages of 28-cell grids. A cell inserts an [emoji_NNN] token at the cursor with an
 * ImageSpan over it, the last cell of the first page deletes, and a row of dots follows the
 * current page. The second test shows that FriendCircleSendActivity uses the same panel for its
 * text field. pager is set by openPanel and read by currentGrid and tap, so openPanel must run
 * before either of them.
 */
package talvavia.com.onekeyshare;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import talvavia.com.onekeyshare.circle.EmojiTestActivity;
import talvavia.com.onekeyshare.circle.FriendCircleSendActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The emoji panel of EmojiTestActivity, driven through its grids. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest extends AppTest {

    private ViewPager pager;

    @Test
    public void panelInsertsAndDeletesAtTheCursor() throws Exception {
        Activity activity = Robolectric.buildActivity(EmojiTestActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.edit);
        ViewGroup dots = (ViewGroup) openPanel(activity).findViewById(R.id.dots);
        assertEquals(3, pager.getAdapter().getCount());
        // Only the grid on screen is asked, so this counts the cells of page 0.
        assertEquals(28, currentGrid().getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isSelected());

        edit.setText("abcd");
        edit.setSelection(2);
        tap(5);
        // The cursor is at 2, so cell 5 inserts [emoji_005] between "ab" and "cd", giving 2 + 11 +
        // 2 = 15 characters.
        assertEquals("ab[emoji_005]cd", edit.getText().toString());
        // The range 0..15 covers the whole text. One span starting at offset 2 means the picture
        // covers exactly the inserted token.
        ImageSpan[] spans = edit.getText().getSpans(0, 15, ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, edit.getText().getSpanStart(spans[0]));

        tap(27); // delete: the whole token before the cursor (then the cursor is at 2)
        assertEquals("abcd", edit.getText().toString());
        tap(27); // delete: one plain character
        assertEquals("acd", edit.getText().toString());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(0).isSelected());
        // Cell 20 of the last page adds nothing.
        tap(20); // a blank cell
        assertEquals("acd", edit.getText().toString());
        // The cursor is still at 1 after the deletes. Cell 0 of page 2 gives emoji_054, which fits
        // 27 emoji per page on pages 0 and 1 (2 × 27 = 54).
        tap(0);
        assertEquals("a[emoji_054]cd", edit.getText().toString());
    }

    @Test
    public void sendScreenUsesThePanel() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FriendCircleSendActivity.go(host, new ArrayList<String>());
        Activity send = Robolectric.buildActivity(FriendCircleSendActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        openPanel(send);
        tap(3);
        assertEquals("[emoji_003]", ((EditText) send.findViewById(R.id.friend_circle_send_text)).getText().toString());
    }

    /** Taps the screen's emoji button; returns the popup's content. */
    private View openPanel(Activity activity) {
        activity.findViewById(R.id.emoji_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is found as the latest PopupWindow the application has shown, since the button
        // does not hand it back.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        pager = (ViewPager) popup.getContentView().findViewById(R.id.wp_emoji_pager);
        return popup.getContentView();
    }

    /** The grid laid out at the pager's scroll position is the page on screen. */
    private GridView currentGrid() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) return (GridView) child;
        }
        // Reached only if no child is aligned with the scroll offset, for instance while a page
        // change is still running.
        throw new AssertionError("no page on screen");
    }

    private void tap(int cell) {
        GridView grid = currentGrid();
        // The cell's view, position and id are all given the same index, so the handler sees the
        // same cell whichever of them it reads.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }
}
