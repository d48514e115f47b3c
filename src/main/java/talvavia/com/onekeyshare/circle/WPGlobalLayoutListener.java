/*
 * Global layout listener that detects the soft keyboard by comparing the root view's height with
 * the window's visible frame. A gap under 100px is taken as the status bar, and a larger one as
 * the keyboard plus that status bar. The callbacks fire only when the gap crosses the threshold,
 * while the stored height keeps tracking later resizes.
 */
package talvavia.com.onekeyshare.circle;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class WPGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private int lastHeightDifference = 0;
    private int statusBarHeight = 0;
    private int keyboardHeight = 0;

    private View mContextView;

    public WPGlobalLayoutListener(View contextView) {
        this.mContextView = contextView;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getKeyBoardHeight() {
        return keyboardHeight;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContextView.getWindowVisibleDisplayFrame(r);
        int rootHeight = mContextView.getRootView().getHeight();
        // With a 1920px root, a 75px status bar and an 800px keyboard, the gap is 1920 - 1045 =
        // 875.
        int heightDifference = (rootHeight - (r.bottom - r.top));
        // Below the threshold the gap is stored as the status bar height, which stays 0 until such
        // a layout has been seen.
        if (heightDifference < 100) {
            statusBarHeight = heightDifference;
            //此处表示键盘隐藏
            if (lastHeightDifference >= 100) {
                onKeyBoardHide();
            }
            lastHeightDifference = heightDifference;
        } else {
            //此处表示键盘显示
            if (lastHeightDifference < 100) {
                lastHeightDifference = heightDifference;
                // The height is set before the callback so that getKeyBoardHeight() inside it sees
                // the new value: 875 - 75 = 800.
                keyboardHeight = heightDifference - statusBarHeight;
                onKeyBoardShow();
            }
            // Later layouts while the keyboard is open update the height without firing another
            // callback.
            lastHeightDifference = heightDifference;
            keyboardHeight = heightDifference - statusBarHeight;
        }
    }

    /**
     * 键盘隐藏
     */
    public abstract void onKeyBoardHide();

    /**
     * 键盘显示
     */
    public abstract void onKeyBoardShow();
}
