/*
 * ImageView that forces a fixed 200 dp height and a width of screen width minus 128 dp (40 dp × 2
 * + 48 dp). It scales its drawable uniformly so the image height fills the 200 dp. Excess width is
 * clipped past the right edge, and a narrower image leaves empty space. onAttachedToWindow sets
 * the size, and onMeasure rebuilds the matrix only when the drawable's size changes.
 */
package talvavia.com.onekeyshare.circle;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import talvavia.com.onekeyshare.utils.ScreenUtil;

/**
 * 设置ImageView固定高度，宽度拉伸
 */

public class FixedHeightImageView extends ImageView {

    public FixedHeightImageView(Context context) {
        super(context);
        init();
    }

    public FixedHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Drawable size the matrix was last built for. Both start at 0, which never matches a real
     * size, because zero sizes return early.
     */
    private Matrix m = new Matrix();
    private int lastDrawableWidth;
    private int lastDrawableHeight;

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 40f * 2 + 48);
        int height = ScreenUtil.dip2px(getContext(), 200f);

        // The cast requires a LinearLayout parent.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) getLayoutParams();
        ll.width = width;
        ll.height = height;
        setLayoutParams(ll);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable mDrawable = getDrawable();
        if (mDrawable == null) {
            return;
        }

        int drawableWidth = mDrawable.getIntrinsicWidth();
        int drawableHeight = mDrawable.getIntrinsicHeight();

        if (drawableWidth == 0 || drawableHeight == 0) {
            return;
        }

        if (lastDrawableWidth == drawableWidth && lastDrawableHeight == drawableHeight) {
            return;     // 避免重复执行计算
        }
        lastDrawableWidth = drawableWidth;
        lastDrawableHeight = drawableHeight;

        int viewHeight = ScreenUtil.dip2px(getContext(), 200f);

        // The same factor is used on both axes to keep the aspect ratio. At 3x density 200 dp is
        // 600 px, so a 600 px tall image gets a scale of 1.0 and a 300 px one gets 2.0.
        float heightScale = (float) viewHeight / drawableHeight;
        float widthScale = heightScale;

        // The matrix is reset to identity before postScale, so factors from an earlier drawable do
        // not compound.
        m.setScale(1, 1);
        m.postScale(widthScale, heightScale);
        setImageMatrix(m);
    }
}
