/*
 * The constructor wires three things to the ImageView: the MATRIX scale type, a touch listener
 * that feeds every event to a GestureDetector whose single-tap callback calls the registered
 * listener, and a layout listener that refits the image when the view's size changes. update turns
 * one scale and one centring translation into mMatrix and sets it as the image matrix. The layout
 * listener reacts only to size changes, so a caller that puts a new drawable into a view that is
 * already laid out must call update itself.
 */
package talvavia.com.onekeyshare.helper.photoview.photoview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Takes over an ImageView: its drawable is shown centred and scaled to fit the view, and a single
 * tap on it is reported to the registered listener.
 */
public class PhotoViewAttacher {

    public interface OnSingleTapUpListener {
        void onSingleTapUp();
    }

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private final Matrix mMatrix = new Matrix();
    /**
     * Null until registered; taps before that are still consumed but reported to no one.
     */
    private OnSingleTapUpListener mSingleTapUpListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);

        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mSingleTapUpListener != null) {
                    mSingleTapUpListener.onSingleTapUp();
                }
                return true;
            }
        });
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Claims the whole gesture, so the tap's up event reaches the detector.
                return true;
            }
        });
        // A drawable loaded before the view was laid out is fitted once the view has its size.
        mImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of width or height triggers a refit; a pure move, where both edges
                // shift by the same amount, does not.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    update();
                }
            }
        });
    }

    public void registerOnSingleTapUpListener(OnSingleTapUpListener listener) {
        // A later call replaces the earlier listener, and passing null stops the reports.
        mSingleTapUpListener = listener;
    }

    /**
     * Fits the current drawable into the view: scaled to fit within the padded area and centred.
     * Does nothing until both the view and the drawable have a size.
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return;
        }
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // This covers a view not yet laid out, padding that fills the whole view, and drawables
        // with no intrinsic size, which report -1; the previous matrix then stays as it was.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }

        // For example, a 200x100 picture in a 400x400 view is scaled by 2 and moved 100 px down.
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        // Resetting first keeps the new fit from composing with the previous one, so repeated
        // calls give the same matrix.
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                (viewHeight - drawableHeight * scale) / 2f);
        // The scale type is set again in case it was changed after construction, because the image
        // matrix only takes effect in MATRIX mode.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageMatrix(mMatrix);
    }
}
