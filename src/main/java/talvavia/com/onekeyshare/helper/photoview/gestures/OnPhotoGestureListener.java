/*
 * Receives gesture results: a scale factor about a focus point, a drag offset, or fling velocities
 * from a start point.
 */
package talvavia.com.onekeyshare.helper.photoview.gestures;

public interface OnPhotoGestureListener {

    void onScale(float scaleFactor, float focusX, float focusY);

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

}
