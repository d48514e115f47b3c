/*
 * Drives BrowseImageActivity end to end. The send screen is started with three picture paths, and
 * clicking the view friend_circle_send_image_2 opens the browser on page 1. The row of dots shows
 * one dot per picture, and the selected dot follows the pager. A single tap on the big image
 * finishes the screen. The second test shows that one URL hides the dot row altogether, and that
 * starting with no intent extras finishes the activity during setup.
 */
package talvavia.com.onekeyshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import talvavia.com.onekeyshare.circle.BrowseImageActivity;
import talvavia.com.onekeyshare.circle.FriendCircleSendActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Full-screen browsing of pictures, opened from the send grid. */
@RunWith(RobolectricTestRunner.class)
public class BrowseImageTest extends AppTest {

    @Test
    public void tappedPictureOpensAndASingleTapCloses() throws Exception {
        // A plain Activity serves as the context for go. The intent it starts is then taken from
        // its shadow and used to build the next screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FriendCircleSendActivity.go(host, new ArrayList<String>(Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg")));
        Activity sendScreen = Robolectric.buildActivity(FriendCircleSendActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        sendScreen.findViewById(R.id.friend_circle_send_image_2).performClick();
        // start first asserts that the intent targets BrowseImageActivity.
        Activity browse = start(shadowOf(sendScreen).getNextStartedActivity());

        ViewPager pager = (ViewPager) browse.findViewById(R.id.browse_pager);
        ViewGroup dots = (ViewGroup) browse.findViewById(R.id.dots);
        assertEquals(1, pager.getCurrentItem());
        // The dots container has more children than there are pictures. Only the first three (one
        // per path) are visible, and only the dot of the current page is selected.
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, dots.getChildAt(i).getVisibility());
            assertEquals(i == 1, dots.getChildAt(i).isSelected());
        }
        pager.setCurrentItem(2, false);
        // Idling the main looper lets the page-change callback run before the dots are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(1).isSelected());

        // ViewPager keeps neighbouring pages as children too. The page on screen is the child
        // whose left edge equals the pager's scroll offset.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        View big = page.findViewById(R.id.big_image);
        long t = SystemClock.uptimeMillis();
        // A down followed 50 ms later by an up at the same point, with no movement between them,
        // is a single tap. Idling delivers it, and the activity then finishes.
        big.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        big.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browse.isFinishing());
    }

    @Test
    public void oneUrlHasNoDotsAndNoListCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowseImageActivity.go(host, new String[]{"http://x/a.jpg"}, 0);
        Activity one = start(shadowOf(host).getNextStartedActivity());
        assertEquals(View.GONE, one.findViewById(R.id.dots).getVisibility());

        // Built without an intent, so there is no list of pictures and the screen finishes at
        // once.
        assertTrue(Robolectric.buildActivity(BrowseImageActivity.class).setup().get().isFinishing());
    }

    private static Activity start(Intent intent) {
        assertEquals(BrowseImageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrowseImageActivity.class, intent).setup().get();
    }
}
