/*
 * Slide-up panel that lists image buckets, led by a synthetic bucket holding every image, so the
 * user can pick one to browse. init(listener) must run after GalleryUtil.initSystemImages has
 * filled its static lists; it rebuilds mBuckets from them and preselects the synthetic bucket.
 * Tapping a row stores it in selectBucket and reports it through onBucketSelect. It then refreshes
 * the check marks and slides the panel away. show and hide animate the panel and will not start
 * while another slide runs, and onHideDown fires only after the hide slide ends.
 */
package talvavia.com.onekeyshare.helper.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.helper.gallery.GalleryUtil.ImageBucket;
import talvavia.com.onekeyshare.utils.ImageLoaderUtil;

public class GalleryThumbView extends LinearLayout {
    private Context mContext;
    private ListView mListView;
    private TRGalleryAdapter mAdapter;
    private ArrayList<ImageBucket> mBuckets = new ArrayList<>();

    /**
     * Callbacks to the owner: onBucketSelect fires at once on a tap, before the panel starts
     * hiding; onHideDown fires when the hide slide has finished and the panel is GONE.
     */
    public interface OnEventListener {
        void onHideDown();

        void onBucketSelect(ImageBucket bucket);
    }

    public GalleryThumbView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GalleryThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Both constructors call this, so mAdapter exists before init(listener) notifies it.
     */
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.gallery_thumbnail_view, this);
        mListView = (ListView) findViewById(R.id.gallery_thumb_list);
        mAdapter = new TRGalleryAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
    }

    public OnEventListener mOnEventListener;

    /**
     * Clears first so a repeated call does not duplicate buckets; index 0 is the synthetic bucket,
     * followed by GalleryUtil.imageBuckets in their sorted order.
     */
    public void init(OnEventListener mOnEventListener) {
        this.mOnEventListener = mOnEventListener;
        mBuckets.clear();
        selectBucket = getFirstBucket();
        mBuckets.add(selectBucket);
        mBuckets.addAll(GalleryUtil.imageBuckets);
        mAdapter.notifyDataSetChanged();
    }

    // Pseudo bucket that holds every image on the device
    private ImageBucket getFirstBucket() {
        ImageBucket firstBucket = new ImageBucket();
        firstBucket.imageArray = new ArrayList<>();
        // Copies the current contents of allImageInfos, so this bucket keeps its
        // newest-added-first order as of this call.
        firstBucket.imageArray.addAll(GalleryUtil.allImageInfos);
        firstBucket.bucketName = "所有照片";

        // With no images the cover path is an empty string rather than null.
        if (firstBucket.imageArray.size() > 0) {
            firstBucket.firstThumbPath = firstBucket.imageArray.get(0).thumbPath;
        } else {
            firstBucket.firstThumbPath = "";
        }
        return firstBucket;
    }


    /**
     * Bucket whose row shows the check mark; compared with equals, which ImageBucket does not
     * override, so this is a reference match.
     */
    private ImageBucket selectBucket;

    class TRGalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBuckets.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every shown field is set again below, so content from
            // another bucket is overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_thumbnail_item, null);
            }

            final ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_thumb_item_image);
            final ImageView selectImage = (ImageView) convertView.findViewById(R.id.gallery_thumb_item_select_image);
            TextView displayName = (TextView) convertView.findViewById(R.id.gallery_thumb_item_desc);

            final ImageBucket bucket = mBuckets.get(position);


            displayName.setText(bucket.bucketName);
            // Only the selected bucket's row shows the mark; notifyDataSetChanged rebinds every
            // row, which is how the old mark clears after a tap.
            selectImage.setVisibility(bucket.equals(selectBucket) ? View.VISIBLE : View.INVISIBLE);

            ImageLoaderUtil.loadFileThumbnail(bucket.firstThumbPath, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // If the cover thumbnail fails, retries once with the first image's full file
                    // path; the retry passes no listener, so a second failure is not retried.
                    if (bucket.imageArray.size() > 0) {
                        String firstThumbPath = bucket.imageArray.get(0).path;
                        ImageLoaderUtil.loadFileThumbnail(firstThumbPath, imageView, null);
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEventListener != null) {
                        mOnEventListener.onBucketSelect(bucket);
                    }
                    // Marks this row at once, rebinds the list so the previously marked row
                    // clears, then slides the panel away.
                    selectBucket = bucket;
                    selectImage.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    hide();
                }
            });

            return convertView;
        }
    }

    /**
     * True while a slide runs; show and hide return early while it is set, so taps during the 200
     * ms slide are ignored.
     */
    private boolean isAniming = false;

    public void show() {
        if (isAniming || isShown()) return;
        // Starts one full panel height below its resting place (Y offset 1 of its own size) and
        // moves up to offset 0.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Made visible before the animation starts, otherwise the slide-in would not be drawn.
        setVisibility(View.VISIBLE);
        isAniming = true;
        startAnimation(anim);
    }

    public void hide() {
        if (isAniming || !isShown()) return;
        // Slides down by its own height; the view becomes GONE only when the slide ends, so the
        // motion stays visible.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        );
        anim.setDuration(200);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                isAniming = false;
                // The owner is told only once the panel is gone, so GalleryView removes its
                // dimming background at that moment.
                if (mOnEventListener != null) {
                    mOnEventListener.onHideDown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        isAniming = true;
        startAnimation(anim);
    }
}
