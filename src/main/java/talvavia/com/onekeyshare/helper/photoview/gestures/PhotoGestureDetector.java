/*
 * Consumes MotionEvents, reports scale, drag and fling to the registered OnPhotoGestureListener,
 * and says whether scaling is in progress.
 */
package talvavia.com.onekeyshare.helper.photoview.gestures;

import android.view.MotionEvent;

public interface PhotoGestureDetector {

    boolean onTouchEvent(MotionEvent event);

    void setOnGestureListener(OnPhotoGestureListener listener);

    boolean isScaling();
}
