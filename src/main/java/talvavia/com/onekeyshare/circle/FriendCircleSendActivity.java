/*
 * Screen for composing and posting a friend circle entry made of up to nine photos and a text.
 * Photo paths come in through the launch intent and are shown in a nine-slot grid that ends with
 * an add tile; more photos are appended from the camera dialog's activity result. On send, each
 * local file is uploaded and its entry is replaced in place by the returned URL. Once every entry
 * is a URL, the list and the trimmed text are posted, the feed is refreshed and the screen closes.
 * A layout listener follows the soft keyboard so the emoji bar sits just above it and the emoji
 * popup can take its height.
 */
package talvavia.com.onekeyshare.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talvavia.emoji.view.EmojiView;

import java.util.ArrayList;
import java.util.List;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.base.WPBaseActivity;
import talvavia.com.onekeyshare.helper.progressdialog.ProgressDialogUtil;
import talvavia.com.onekeyshare.helper.upload.QiniuUploader;
import talvavia.com.onekeyshare.http.api.DiscoverApi;
import talvavia.com.onekeyshare.http.callback.SimpleCommonCallback;
import talvavia.com.onekeyshare.utils.ImageLoaderUtil;
import talvavia.com.onekeyshare.utils.LogUtil;
import talvavia.com.onekeyshare.utils.ScreenUtil;
import talvavia.com.onekeyshare.utils.ToastUtil;

public class FriendCircleSendActivity extends WPBaseActivity implements View.OnClickListener {
    private static final String TAG = FriendCircleSendActivity.class.getName();
    /**
     * Extra key shared by go(), which writes the list, and checkIntent(), which reads it.
     */
    private static final String PHOTO_PATH = "photo_path";

    private Context mContext;

    private View backView;
    private View sendView;
    private EditText sendText;
    /**
     * The nine slots cap the number of photos; setImages() and the add tile's "9 -
     * photoPaths.size()" both depend on this count.
     */
    private ImageView[] sendImages = new ImageView[9];
    private List<String> photoPaths = new ArrayList<>();

    /**
     * Pixel height last reported by the layout listener; it stays 0 until the keyboard has been
     * seen once, and it sizes the emoji popup.
     */
    private int keyboardHeight;
    private View emojiLay;
    private EmojiView emojiView;
    private PopupWindow popupWindow;

    public static void go(Context context, ArrayList<String> photoPaths) {
        Intent intent = new Intent(context, FriendCircleSendActivity.class);
        intent.putStringArrayListExtra(PHOTO_PATH, photoPaths);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.friend_circle_send_activity);

        // Without a photo list in the intent the screen closes, and its views are never
        // initialised.
        if (!checkIntent()) {
            finish();
        } else {
            initViews();
            initEmojiKeyBoard();
        }
    }

    private void initEmojiKeyBoard() {
        final View rootView = findViewById(R.id.root_lay);
        emojiLay = findViewById(R.id.emoji_lay);
        final ImageView emojiBtn = (ImageView) findViewById(R.id.emoji_btn);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new WPGlobalLayoutListener(rootView) {
            @Override
            public void onKeyBoardShow() {
                keyboardHeight = getKeyBoardHeight();
                emojiLay.setVisibility(View.VISIBLE);
                // The bar is pinned to the parent's bottom with a bottom margin equal to the
                // keyboard height, so it rests on top of the keyboard; with an 800px keyboard its
                // lower edge sits 800px above the bottom.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl.setMargins(0, 0, 0, keyboardHeight);

                emojiLay.setLayoutParams(rl);
            }

            @Override
            public void onKeyBoardHide() {
                emojiLay.setVisibility(View.GONE);
            }
        });

        // Runs after initViews() because sendText must already exist as the emoji view's input
        // target; the popup is built while keyboardHeight is still 0 and is resized on each click.
        initEmojiPopup(mContext, sendText);

        emojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles the popup, and its icon is swapped to match the state.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    emojiBtn.setImageResource(R.drawable.emoji_000);
                } else {
                    // Each time it opens, the popup is resized to the current screen width and the
                    // last keyboard height, so it fills the space the keyboard used.
                    int screenWidth = ScreenUtil.getScreenWidth(mContext);
                    popupWindow.setWidth(screenWidth);
                    popupWindow.setHeight(keyboardHeight);
                    emojiView.setSize(screenWidth, keyboardHeight);
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    emojiBtn.setImageResource(R.drawable.emoji_normal);
                }
            }
        });
    }

    /**
     * 初始化表情Popup
     */
    private void initEmojiPopup(Context context, EditText edit) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        View popView = LayoutInflater.from(context).inflate(R.layout.emoji_popup, null);
        emojiView = (EmojiView) popView.findViewById(R.id.emoji_view);
        emojiView.setSize(screenWidth, keyboardHeight);
        emojiView.setInputEdit(edit);
        // The final false makes the popup non-focusable, so input focus stays with the text field.
        popupWindow = new PopupWindow(popView, screenWidth, keyboardHeight, false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private boolean checkIntent() {
        boolean parseSuccess = true;
        try {
            // A missing list throws here and a thrown error from the read is also caught, so both
            // cases return false.
            ArrayList<String> paths = getIntent().getStringArrayListExtra(PHOTO_PATH);
            if (paths == null) {
                throw new RuntimeException("intent error");
            }

            for (String path : paths) {
                // The prefix marks each entry as a local file URI; friendCircleSend() later tells
                // pending uploads from finished ones by their prefix.
                photoPaths.add("file://" + path);
            }
        } catch (Exception e) {
            parseSuccess = false;
            LogUtil.e(TAG, e);
        }

        return parseSuccess;
    }

    private void initViews() {
        backView = findViewById(R.id.friend_circle_send_back);
        sendView = findViewById(R.id.friend_circle_send);
        sendText = (EditText) findViewById(R.id.friend_circle_send_text);

        sendImages[0] = (ImageView) findViewById(R.id.friend_circle_send_image_1);
        sendImages[1] = (ImageView) findViewById(R.id.friend_circle_send_image_2);
        sendImages[2] = (ImageView) findViewById(R.id.friend_circle_send_image_3);
        sendImages[3] = (ImageView) findViewById(R.id.friend_circle_send_image_4);
        sendImages[4] = (ImageView) findViewById(R.id.friend_circle_send_image_5);
        sendImages[5] = (ImageView) findViewById(R.id.friend_circle_send_image_6);
        sendImages[6] = (ImageView) findViewById(R.id.friend_circle_send_image_7);
        sendImages[7] = (ImageView) findViewById(R.id.friend_circle_send_image_8);
        sendImages[8] = (ImageView) findViewById(R.id.friend_circle_send_image_9);

        setImages();

        backView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    private void setImages() {
        // With 3 photos, slots 0 to 2 show the photos, slot 3 becomes the add tile asking for 9 -
        // 3 = 6 more, and slots 4 to 8 are hidden; with 9 photos no add tile appears.
        for (int i = 0; i < sendImages.length; i++) {
            final ImageView image = sendImages[i];
            if (i < photoPaths.size()) {
                int stubImage = R.drawable.friend_circle_stub_image;
                image.setVisibility(View.VISIBLE);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.loadImageNoRound(photoPaths.get(i), image, ImageLoaderUtil.SMALL, stubImage, stubImage);

                // The click handler gets the full list plus its own index i, so tapping a photo
                // opens the viewer at that photo.
                String[] urls = photoPaths.toArray(new String[photoPaths.size()]);
                FriendCircleItemHelper.bindImageClickEvent(mContext, image, urls, i);
            } else if (i == photoPaths.size()) {
                image.setVisibility(View.VISIBLE);
                image.setBackgroundColor(Color.LTGRAY);
                image.setImageResource(R.drawable.album_add_button);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CameraDialogHelper.showSelectPhotoDialog(FriendCircleSendActivity.this, 9 - photoPaths.size());
                    }
                });
            } else {
                image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == sendView) {
            friendCircleSend();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null list from the helper changes the grid; other results leave it as it was.
        ArrayList<String> paths = CameraDialogHelper.onResult(mContext, requestCode, resultCode, data);
        if (paths != null) {
            for (String path : paths) {
                photoPaths.add("file://" + path);
            }

            // Re-rendering moves the add tile after the new photos, or drops it once all nine
            // slots are full.
            setImages();
        }

    }

    private void friendCircleSend() {
        final ProgressDialogUtil dialog = new ProgressDialogUtil();
        dialog.showLoading(mContext, "正在发表...", false);

        // Reset on each send attempt so that each attempt shows at most one failure toast.
        haveShowFailedToast = false;
        boolean uploading = false;
        for (int i = 0; i < photoPaths.size(); i++) {
            //不是网络图片
            if (!photoPaths.get(i).startsWith("http://")) {
                // Records that at least one upload was started; if none was, the post is sent
                // directly after the loop.
                uploading = true;
                // Copied into a final local so the callback writes back to the slot it uploaded.
                final int index = i;
                QiniuUploader.uploadHeadImageFile(photoPaths.get(i).replace("file://", ""), new QiniuUploader.UploaderCallback() {
                    @Override
                    public void onUploadSuccess(String imageUrl) {
                        // Removing and then inserting at the same index keeps the list size and
                        // order, so the indexes held by other pending callbacks stay valid.
                        photoPaths.remove(index);
                        photoPaths.add(index, imageUrl);

                        for (String path : photoPaths) {
                            if (!path.startsWith("http://")) {
                                return;
                            }
                        }

                        onFriendCircleUploadSuccess(photoPaths, dialog);
                    }

                    @Override
                    public void onUploadFailed() {
                        // Only the first failure in an attempt hides the dialog and shows the
                        // toast; any later failures in the same attempt do nothing.
                        if (!haveShowFailedToast) {
                            dialog.hideLoading();
                            ToastUtil.show("发送失败");
                            haveShowFailedToast = true;
                        }
                    }
                });
            }
        }
        // Nothing local is left, e.g. on a retry after the uploads went through: post right away.
        if (!uploading) {
            onFriendCircleUploadSuccess(photoPaths, dialog);
        }
    }

    /**
     * Shared by all upload callbacks of one send attempt.
     */
    private boolean haveShowFailedToast;

    private void onFriendCircleUploadSuccess(List<String> photoPaths, final ProgressDialogUtil dialog) {
        // Takes the text when all uploads are done, so edits made during the upload are included.
        String content = sendText.getText().toString().trim();
        DiscoverApi.sharePost(photoPaths, content, new SimpleCommonCallback() {
            @Override
            public void onSuccess() {
                // The screen closes after the refresh, whether the refresh succeeds or fails; the
                // refresh only delays the close.
                FriendCircleManager.getInstance().refresh(new SimpleCommonCallback() {
                    @Override
                    public void onSuccess() {
                        dialog.hideLoading();
                        finish();
                    }

                    @Override
                    public void onFailure(String s) {
                        dialog.hideLoading();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                // On a failed post the screen stays open; uploaded entries remain URLs, so a later
                // send does not upload them again.
                dialog.hideLoading();
                ToastUtil.show(s);
            }
        });
    }
}
