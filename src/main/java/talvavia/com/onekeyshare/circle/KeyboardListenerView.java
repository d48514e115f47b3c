/*
 * Abstract layout that turns the shared keyboard layout listener into keyBoardShow/keyBoardHide
 * callbacks for subclasses. It attaches the listener on attach and removes it on detach, records
 * the keyboard height and state, and forwards events only while detection is enabled and the view
 * is shown.
 */
package talvavia.com.onekeyshare.circle;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 解决是否调起键盘的问题，
 */
public abstract class KeyboardListenerView extends RelativeLayout {
    /**
     * While false, keyboard events are ignored and the stored state is left unchanged.
     */
    private boolean detectEnabled = true;

    private int mKeyBoardHeight;
    private boolean mKeyBoardShow;
    private WPGlobalLayoutListener layoutListener;

    public KeyboardListenerView(Context context) {
        super(context);
        init();
    }

    public KeyboardListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        layoutListener = new WPGlobalLayoutListener(this) {
            @Override
            public void onKeyBoardShow() {
                if (detectEnabled) {
                    mKeyBoardShow = true;
                    mKeyBoardHeight = getKeyBoardHeight();
                    // The first detected show clears the flag even if the view is hidden then, so
                    // keyBoardShow(true) is not sent later.
                    if (firstShowKeyboard) {
                        firstShowKeyboard = false;
                        if (isShown()) {
                            keyBoardShow(true);
                        }
                    } else {
                        if (isShown()) {
                            keyBoardShow(false);
                        }
                    }
                }
            }

            @Override
            public void onKeyBoardHide() {
                if (detectEnabled) {
                    mKeyBoardShow = false;
                    if (isShown()) {
                        keyBoardHide();
                    }
                }
            }
        };
    }

    public void setDetectEnabled(boolean enable) {
        this.detectEnabled = enable;
        if (!enable) {
            // Turning detection off marks the keyboard as hidden; turning it back on does not
            // restore the flag until the next show event.
            this.mKeyBoardShow = false;
        }
    }

    private boolean firstShowKeyboard = true;

    public boolean firstShowKeyboard() {
        return firstShowKeyboard;
    }

    /**
     * 当前键盘是否已经显示
     */
    public boolean isKeyBoardShow() {
        return mKeyBoardShow;
    }

    /**
     * 获得键盘高度
     */
    public int getKeyBoardHeight() {
        // The stored height is 0 only until the first recorded show and is never reset after that,
        // so later calls return the last known height.
        if (mKeyBoardHeight == 0) {
            throw new IllegalStateException("getKeyBoardHeight must be called after keyboard show");
        }

        return mKeyBoardHeight;
    }

    /**
     * 键盘打开的回调
     * true 表示第一次显示，false表示非第一次显示
     */
    public abstract void keyBoardShow(boolean first);

    /**
     * 键盘隐藏的回调
     */
    public abstract void keyBoardHide();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // API 16 renamed the removal method, so the older name is used only below that level.
        if (Build.VERSION.SDK_INT >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
