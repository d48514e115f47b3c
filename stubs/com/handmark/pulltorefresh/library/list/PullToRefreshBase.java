// Stands in for the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh): a
// header-less version that only detects the pull gesture and reports it, without animations.
package com.handmark.pulltorefresh.library.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A LinearLayout holding one refreshable view. A vertical drag that starts while the view is at
 * its start (pulling down) or at its end (pulling up), in a mode that allows it, is taken over
 * from the child and reported once on release; further pulls are ignored until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Lacks the MANUAL_REFRESH_ONLY value that the library's Mode also has.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;

    private final int mTouchSlop;
    private float mInitialX;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private boolean mPullingFromStart;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very beginning, so a downward pull may start.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its very end, so an upward pull may start.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Only clears the flag. The library also animates its loading header back out of sight; this
     * stub has no header to hide.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            mIsBeingDragged = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkDragStart(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            mIsBeingDragged = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the press, e.g. below the last list item.
                mInitialX = event.getX();
                mInitialY = event.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkDragStart(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Any release beyond the touch slop starts a refresh here. The library
                    // refreshes only when the pull has gone past its header's height, and
                    // otherwise springs back without refreshing.
                    float dy = event.getY() - mInitialY;
                    // The drag must still be past the threshold, in its own direction, when let go.
                    if (mPullingFromStart ? dy > mTouchSlop : -dy > mTouchSlop) {
                        startRefresh(mPullingFromStart);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                return true;
        }
        return false;
    }

    /**
     * Starts a pull once the finger has moved mostly vertically past the touch slop in a direction
     * the mode allows and the view is at that edge.
     */
    private void checkDragStart(MotionEvent event) {
        float dx = event.getX() - mInitialX;
        float dy = event.getY() - mInitialY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mPullingFromStart = true;
            mIsBeingDragged = true;
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mPullingFromStart = false;
            mIsBeingDragged = true;
        }
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            if (fromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
