/*
 * Keeps touch interception from crashing: the two exceptions the base method throws are caught and
 * logged, and the event is then treated as not intercepted.
 */
package talvavia.com.onekeyshare.helper.photoview.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages. Multi-touch on a zooming page can leave the pager's pointer
 * tracking out of step, so its onInterceptTouchEvent throws; such an event is simply not
 * intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event with the child page, so the zooming view keeps the
            // gesture instead of the pager turning the page.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }
}
