/*
 * Pager adapter for a full-screen image viewer that cycles three preinflated page views across any
 * number of URLs. Each view holds a small image loaded as a placeholder and a zoomable big image
 * driven by its own PhotoViewAttacher. A position picks its view by pos % 3, and instantiating a
 * page moves that view out of whatever pager held it before and reloads both images.
 */
package talvavia.com.onekeyshare.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.helper.photoview.photoview.PhotoViewAttacher;
import talvavia.com.onekeyshare.utils.ImageLoaderUtil;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Three views serve all positions: positions 1, 4 and 7 all share views[1].
     */
    private View[] views = new View[3];
    private PhotoViewAttacher[] attachers = new PhotoViewAttacher[3];

    private ArrayList<String> urls;
    private PhotoViewAttacher.OnSingleTapUpListener listener;

    public ImagePagerAdapter(Context context, ArrayList<String> urls, PhotoViewAttacher.OnSingleTapUpListener listener) {
        this.urls = urls;
        this.listener = listener;
        for (int i = 0; i < views.length; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.album_big_image_item, null);
            views[i] = view;
            ImageView bigImage = (ImageView) view.findViewById(R.id.big_image);
            // One attacher per view, created once here and reused whenever that view shows another
            // URL.
            attachers[i] = new PhotoViewAttacher(bigImage);
        }
    }

    public void clear() {
        for (View v : views) {
            ImageView smallImage = (ImageView) v.findViewById(R.id.small_image);
            ImageView bigImage = (ImageView) v.findViewById(R.id.big_image);

            smallImage.setImageResource(R.drawable.transparent_background);
            bigImage.setImageResource(R.drawable.transparent_background);
        }
    }

    public void reload(int pos) {
        // Unlike instantiateItem(), this reloads the images in place without first clearing them
        // or moving the view.
        int index = pos % views.length;

        View v = views[index];
        ImageView bigImage = (ImageView) v.findViewById(R.id.big_image);
        ImageView smallImage = (ImageView) v.findViewById(R.id.small_image);

        // Loading the small image first gives the page something to show while the big image
        // loads.
        ImageLoaderUtil.loadAlbumSmallImage(urls.get(pos), smallImage);
        PhotoViewAttacher mAttacher = attachers[index];
        mAttacher.registerOnSingleTapUpListener(listener);
        ImageLoaderUtil.loadAlbumImage(urls.get(pos), bigImage, new MyImageLoadingListener(bigImage, mAttacher));
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        // For pos 4 this gives index 1, so the page reuses the view last used for position 1.
        int index = pos % views.length;

        View v = views[index];
        ImageView bigImage = (ImageView) v.findViewById(R.id.big_image);
        ImageView smallImage = (ImageView) v.findViewById(R.id.small_image);

        // A shared view may still be attached from an earlier position; it has to be removed
        // before it can be added again.
        if (v.getParent() != null) {
            ((ViewPager) v.getParent()).removeView(v);
        }
        container.addView(v);

        // Clearing both images first keeps the previous URL's pictures from showing while the new
        // ones load.
        smallImage.setImageResource(R.drawable.transparent_background);
        bigImage.setImageResource(R.drawable.transparent_background);

        ImageLoaderUtil.loadAlbumSmallImage(urls.get(pos), smallImage);
        PhotoViewAttacher mAttacher = attachers[index];
        mAttacher.registerOnSingleTapUpListener(listener);
        ImageLoaderUtil.loadAlbumImage(urls.get(pos), bigImage, new MyImageLoadingListener(bigImage, mAttacher));

        return v;
    }

    /**
     * Nothing is removed here; views stay in the container until instantiateItem() reclaims them
     * for another position.
     */
    @Override
    public void destroyItem(ViewGroup container, int i, Object view) {
    }

    class MyImageLoadingListener implements ImageLoadingListener {
        ImageView image;
        PhotoViewAttacher attacher;

        public MyImageLoadingListener(ImageView image, PhotoViewAttacher attacher) {
            this.image = image;
            this.attacher = attacher;
            // The background stays transparent until the big image loads, so the small placeholder
            // stays visible underneath.
            image.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // The attacher is told that the image has changed; the black background then hides the
            // small image behind the loaded bitmap.
            attacher.update();
            image.setBackgroundColor(Color.BLACK);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }
}
