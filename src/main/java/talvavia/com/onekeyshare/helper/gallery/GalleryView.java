/*
 * Full-screen image picker with three parts: a list whose rows each hold three square image cells,
 * a bucket title bar that opens GalleryThumbView, and a completion button that returns the chosen
 * file paths. init(select_num) must follow construction; it loads GalleryUtil.allImageInfos into
 * imageInfos, which every cell reads by index. Selection is kept as file paths, capped at
 * select_num, and survives bucket switches because updateSelf replaces only imageInfos. Finishing
 * casts the context to an Activity and ends it, either with RESULT_OK and the paths, or with
 * result code 10 and no paths from the back button.
 */
package talvavia.com.onekeyshare.helper.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.helper.gallery.GalleryUtil.ImageBucket;
import talvavia.com.onekeyshare.helper.gallery.GalleryUtil.ImageInfo;
import talvavia.com.onekeyshare.utils.ScreenUtil;
import talvavia.com.onekeyshare.utils.ToastUtil;

public class GalleryView extends LinearLayout {
    private GalleryThumbView mGalleryThumbView;
    private Context mContext;
    private ListView mListView;
    private RelativeLayout typeLay;
    private TextView typeText;
    private TextView completeTx;
    private ImageView backgroundImage;

    private GalleryDetailAdapter mAdapter;
    private int select_num;
    /**
     * File paths of the chosen images in tap order, which is the order the caller receives.
     */
    private ArrayList<String> selectedArray = new ArrayList<>();
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    private HashMap<String, GalleyItemView> itemMap = new HashMap<>();

    public GalleryView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.gallery_view, this);
        mListView = (ListView) findViewById(R.id.gallery_view_album_grid);
        mGalleryThumbView = (GalleryThumbView) findViewById(R.id.gallery_view_thumb);
        typeLay = (RelativeLayout) findViewById(R.id.gallery_view_type_lay);
        backgroundImage = (ImageView) findViewById(R.id.gallery_view_background_image);
        typeText = (TextView) findViewById(R.id.gallery_view_type_tx);
        completeTx = (TextView) findViewById(R.id.gallery_view_complete_tx);
        mAdapter = new GalleryDetailAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);

        // The thumb panel reads GalleryUtil's lists here, so GalleryUtil.initSystemImages must
        // already have run when this view is built.
        mGalleryThumbView.init(new GalleryThumbView.OnEventListener() {
            @Override
            public void onHideDown() {
                backgroundImage.setVisibility(View.GONE);
            }

            @Override
            public void onBucketSelect(ImageBucket bucket) {
                updateSelf(bucket);
            }
        });
        setEvent();
    }

    private void setEvent() {
        findViewById(R.id.gallery_view_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow ends the picker with result code 10 and no image extra.
                doFinish(null, 10);
            }
        });
        completeTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast and keeps the picker open.
                if (selectedArray.size() == 0) {
                    ToastUtil.show("没有选中的图片");
                } else {
                    doFinish(selectedArray, Activity.RESULT_OK);
                }
            }
        });
        typeLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel; the dimming background appears before the slide-in and is
                // hidden again only through onHideDown.
                if (!mGalleryThumbView.isShown()) {
                    backgroundImage.setVisibility(VISIBLE);
                    mGalleryThumbView.show();
                } else {
                    mGalleryThumbView.hide();
                }
            }
        });
        backgroundImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed area outside the panel closes it.
                mGalleryThumbView.hide();
            }
        });
    }

    /**
     * Resets the selection and shows every image in allImageInfos order, newest added first.
     */
    public void init(int select_num) {
        this.selectedArray.clear();
        this.select_num = select_num;
        imageInfos.clear();
        imageInfos.addAll(GalleryUtil.allImageInfos);
        mAdapter.notifyDataSetChanged();
        updateCompleteTx();
    }

    private void updateSelf(ImageBucket bucket) {
        typeText.setText(bucket.bucketName);
        imageInfos.clear();
        imageInfos.addAll(bucket.imageArray);

        // Bucket views sort by modify time, newest first, unlike the initial view, which keeps
        // add-time order; the synthetic all-images bucket is re-sorted this way too.
        Collections.sort(imageInfos, new Comparator<ImageInfo>() {
            @Override
            public int compare(ImageInfo lhs, ImageInfo rhs) {
                long lTime = lhs.modifyTimeMillis;
                long rTime = rhs.modifyTimeMillis;
                return lTime == rTime ? 0 : (lTime > rTime ? -1 : 1);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    // Each row shows three images
    class GalleryDetailAdapter extends BaseAdapter {
        /**
         * Rows needed at three cells each, rounded up: 7 images give 7/3 = 2 plus 1 = 3 rows, 6
         * give 2, and 0 give 0.
         */
        @Override
        public int getCount() {
            return imageInfos.size() % 3 == 0 ? (imageInfos.size() / 3) : (imageInfos.size() / 3 + 1);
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
            // Rows are built in code and their three cells are cached in a ViewHolder tag, so
            // recycled rows are rebound without searching the view tree.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                convertView = getConvertView(viewHolder);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            updateConvertView(viewHolder, position);

            return convertView;
        }
    }

    private View getConvertView(ViewHolder viewHolder) {
        LinearLayout lay = new LinearLayout(mContext);
        int space = ScreenUtil.dip2px(mContext, 3.0f);
        // Four gaps span the screen: a left margin before each of the three cells plus a free
        // strip at the right. For example, a 1080 px screen with 9 px gaps gives (1080 - 36) / 3 =
        // 348 px cells.
        int width = (ScreenUtil.getScreenWidth(mContext) - 4 * space) / 3;
        viewHolder.item0 = addItem(lay, width, space);
        viewHolder.item1 = addItem(lay, width, space);
        viewHolder.item2 = addItem(lay, width, space);
        return lay;
    }

    private void updateConvertView(ViewHolder viewHolder, int position) {
        updateItem(viewHolder.item0, 0, position);
        updateItem(viewHolder.item1, 1, position);
        updateItem(viewHolder.item2, 2, position);
    }

    private void updateItem(final GalleyItemView item, final int index, int position) {
        // Position in imageInfos; row 2, cell 1 maps to 7.
        int realIndex = position * 3 + index;
        if (realIndex >= imageInfos.size()) {
            // INVISIBLE rather than GONE, so a short last row keeps its cells in their columns.
            item.setVisibility(INVISIBLE);
        } else {
            item.setVisibility(VISIBLE);

            ImageInfo imageInfo = imageInfos.get(realIndex);
            item.update(imageInfo);

            final String path = imageInfo.path;
            // Selection is looked up by path, so a mark made in one bucket also shows when the
            // same image appears in another.
            final boolean selected = selectedArray.contains(imageInfo.path);
            item.setSelectIconVisible(selected);

            // A new listener is set on each bind, because recycled cells are moved to other
            // images.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedArray.contains(path)) {
                        selectedArray.remove(path);
                        item.setSelectIconVisible(false);
                    } else {
                        // Deselecting is always allowed; adding is refused with a toast once
                        // select_num paths are chosen, e.g. a tenth tap with select_num 9.
                        if (selectedArray.size() >= select_num) {
                            ToastUtil.show("本次最多只能选" + select_num + "张");
                            return;
                        }
                        selectedArray.add(path);
                        item.setSelectIconVisible(true);
                    }
                    updateCompleteTx();
                }
            });
        }
    }

    private GalleyItemView addItem(LinearLayout lay, int width, int space) {
        GalleyItemView item = new GalleyItemView(mContext);
        LayoutParams params = new LayoutParams(width, width);
        // Each cell gets a left and top gap; the row's right edge stays free, as the width formula
        // assumes.
        params.leftMargin = space;
        params.topMargin = space;
        lay.addView(item, params);
        return item;
    }

    class ViewHolder {
        GalleyItemView item0;
        GalleyItemView item1;
        GalleyItemView item2;
    }

    /**
     * Shows the count over the limit, e.g. 3 of 9 as 完成3/9, and the plain label when nothing is
     * selected.
     */
    private void updateCompleteTx() {
        int count = selectedArray.size();

        if (count > 0) {
            completeTx.setText("完成" + count + "/" + select_num);
        } else {
            completeTx.setText("完成");
        }
    }

    private void doFinish(ArrayList<String> images, int result) {
        // The context must be an Activity; GalleryActivity creates this view with itself.
        Activity activity = (Activity) mContext;
        Intent intent = new Intent();
        // The back arrow passes null, so its Intent carries no image list.
        if (images != null) {
            intent.putExtra(GalleryActivity.KEY_IMAGES, images);
        }
        activity.setResult(result, intent);
        activity.finish();
    }

    /**
     * Returns true when the back press was used to close the thumb panel, telling the Activity not
     * to finish.
     */
    public boolean onBackPressed() {
        if (mGalleryThumbView.isShown()) {
            mGalleryThumbView.hide();
            return true;
        } else {
            return false;
        }
    }
}
