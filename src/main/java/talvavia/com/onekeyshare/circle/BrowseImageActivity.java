/*
 * Full-screen pager for browsing a list of image URLs, started through either go overload with the
 * list and a starting index passed as intent extras. onCreate reads those extras and finishes at
 * once if there is no list; otherwise it builds a pager adapter whose single tap closes the
 * screen. A row of indicator dots from the layout follows the current page: the page-change
 * listener stores the position, asks the adapter to reload that page and moves the selected dot.
 */
package talvavia.com.onekeyshare.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.base.WPBaseActivity;
import talvavia.com.onekeyshare.helper.photoview.photoview.HackyViewPager;
import talvavia.com.onekeyshare.helper.photoview.photoview.PhotoViewAttacher;

public class BrowseImageActivity extends WPBaseActivity {

    /**
     * Keys shared by go, which writes the extras, and getIntentParams, which reads them back.
     */
    private static final String EXTRA_IMAGE_INDEX = "EXTRA_IMAGE_INDEX";
    private static final String EXTRA_ALBUM_URLS = "EXTRA_ALBUM_URLS";

    private HackyViewPager mPager;
    private int pagerPosition;
    private ArrayList<String> urls;

    private LinearLayout mDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.browse_image_activity);

        mPager = (HackyViewPager) findViewById(R.id.browse_pager);
        mDots = (LinearLayout) findViewById(R.id.dots);

        if (!getIntentParams()) {
            finish();
        } else {

            final ImagePagerAdapter mAdapter = new ImagePagerAdapter(this, urls, new PhotoViewAttacher.OnSingleTapUpListener() {
                @Override
                public void onSingleTapUp() {
                    finish();
                }
            });
            mPager.setAdapter(mAdapter);
            mPager.setOffscreenPageLimit(0);
            mPager.setOnPageChangeListener(new SimplePageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    pagerPosition = i;
                    // The adapter reloads the newly selected page as it comes into view.
                    mAdapter.reload(i);
                    setDot(i);
                }
            });
            mPager.setCurrentItem(pagerPosition);

            // Selects the starting dot directly, so the indicator matches the initial page before
            // any swipe.
            setDot(pagerPosition);

            // A single image hides the indicator. Otherwise only the first urls.size() dots stay
            // visible; with 3 URLs and a row of 9 dots, dots 0 to 2 are shown and 3 to 8 are gone.
            if (urls.size() == 1) {
                mDots.setVisibility(View.GONE);
            } else {
                mDots.setVisibility(View.VISIBLE);
                int dotSize = mDots.getChildCount();
                for (int i = 0; i < dotSize; i++) {
                    mDots.getChildAt(i).setVisibility(i >= urls.size() ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * Walks the first urls.size() children of the dot row and selects only the one at index. The
     * row therefore needs at least that many children.
     */
    private void setDot(int index) {
        for (int j = 0; j < urls.size(); j++) {
            if (index == j) {
                mDots.getChildAt(j).setSelected(true);
            } else {
                mDots.getChildAt(j).setSelected(false);
            }
        }
    }

    /**
     * Returns true only when an intent exists and carries a URL list. The index defaults to 0 when
     * the extra is absent, and both fields are filled as a side effect.
     */
    private boolean getIntentParams() {
        boolean valid = false;
        Intent intent = getIntent();
        if (intent != null) {
            pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
            urls = intent.getStringArrayListExtra(EXTRA_ALBUM_URLS);
            if (urls != null) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Array form of go: it wraps the array into an ArrayList, because the extra is stored as a
     * string ArrayList.
     */
    public static void go(Context context, String []urls, int pagerPosition ) {
        go(context, new ArrayList<String>(Arrays.asList(urls)), pagerPosition);
    }

    public static void go(Context context, ArrayList<String> urls, int pagerPosition) {
        Intent intent = new Intent(context, BrowseImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, pagerPosition);
        intent.putExtra(EXTRA_ALBUM_URLS, urls);
        context.startActivity(intent);
    }

}
