/*
 * Fills one cell of the picker grid. init inflates the cell layout into this view and keeps its
 * thumbnail and mark ImageViews. update loads a picture into the thumbnail, and
 * setSelectIconVisible shows or hides the mark. Thumbnail loading falls back to the full picture
 * file and records failed thumbnail paths in GalleryUtil, so later updates for the same path skip
 * the failing thumbnail straight away.
 */
package talvavia.com.onekeyshare.helper.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.helper.gallery.GalleryUtil.ImageInfo;
import talvavia.com.onekeyshare.utils.ImageLoaderUtil;

/**
 * One square cell of the picker grid: the image's thumbnail with a select mark over it.
 */
public class GalleyItemView extends FrameLayout {
    private Context mContext;
    private ImageView image;
    private ImageView checkImage;

    public GalleyItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children to this FrameLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.gallery_detail_item, this);
        image = (ImageView) findViewById(R.id.gallery_detail_item_image);
        checkImage = (ImageView) findViewById(R.id.gallery_detail_item_check_image);
    }

    /**
     * Shows the image's thumbnail. A thumbnail that failed once is remembered in GalleryUtil, and
     * from then on the picture itself is loaded instead.
     */
    public void update(final ImageInfo info) {
        final String thumbPath = info.thumbPath;
        if (GalleryUtil.isFailedThumb(thumbPath)) {
            // This load passes no listener, so a failure of the picture file itself is neither
            // recorded nor retried.
            ImageLoaderUtil.loadFileThumbnail(info.path, image, null);
            return;
        }
        ImageLoaderUtil.loadFileThumbnail(thumbPath, image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // The path is recorded before the reload, so the next update for this thumbnail
                // takes the early branch and goes straight to info.path.
                GalleryUtil.saveFailedThumb(thumbPath);
                ImageLoaderUtil.loadFileThumbnail(info.path, image, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    public void setSelectIconVisible(boolean visible) {
        checkImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
