/*
 * Serves a fixed list of ready-made page views to a ViewPager. Each page's view is added to the
 * container when the pager instantiates it and removed when the pager destroys it, and that same
 * view is the key the pager gets back.
 */
package com.talvavia.emoji.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 表情页的 adapter，每一页是一个现成的 view
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;

    /**
     * The list is kept by reference, so the pages are the caller's own views.
     */
    public EmojiPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // addView throws if the view still has a parent, so each view may stand in the list only
        // once and must not be attached elsewhere.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
