/*
 * Hosts the image picker: fills GalleryUtil's static image index, then shows a GalleryView limited
 * to the requested number of picks.
 */
package talvavia.com.onekeyshare.helper.gallery;

import android.os.Bundle;

import talvavia.com.onekeyshare.base.WPBaseActivity;

public class GalleryActivity extends WPBaseActivity {
    public static final String KEY_IMAGES = "images";
    public static final String KEY_SELECT_NUM = "select_num";
    private GalleryView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before GalleryView is built, because the view reads the lists this fills.
        GalleryUtil.initSystemImages(this);

        // Defaults to 9 when the caller sends no limit.
        int select_num = getIntent().getIntExtra(KEY_SELECT_NUM, 9);

        view = new GalleryView(this);
        view.init(select_num);
        setContentView(view);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open bucket panel.
        if (!view.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
