/*
 * Gives every ViewPager.OnPageChangeListener callback an empty body, so a subclass overrides only
 * the callbacks it needs.
 */
package talvavia.com.onekeyshare.circle;

import android.support.v4.view.ViewPager;

/**
 * 空实现，子类只需覆盖关心的回调
 */
public abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
