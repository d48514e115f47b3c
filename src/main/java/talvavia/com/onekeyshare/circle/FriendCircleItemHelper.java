/*
 * Binds one feed entry to the views in a FriendCircleItemHolder and wires up its share, delete and
 * image-tap actions. setContentAndEvents fills the header, text and time. It then hands off to
 * setImages for the single-image or grid layout, and to setDeleteBtn for the confirm-then-delete
 * flow. The share button goes to oneKeyShare, which resolves every image URL to a locally cached
 * file. It then passes those paths and the converted caption to shareMultiplePictureToTimeLine,
 * which launches an external activity with a multi-image send intent.
 */
package talvavia.com.onekeyshare.circle;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talvavia.emoji.view.Code2WXCode;
import com.talvavia.emoji.view.EmojiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.config.BroadcastConfig;
import talvavia.com.onekeyshare.helper.broadcast.BroadcastHelper;
import talvavia.com.onekeyshare.helper.customdialog.CustomDialogUtil;
import talvavia.com.onekeyshare.http.api.DiscoverApi;
import talvavia.com.onekeyshare.http.callback.SimpleCommonCallback;
import talvavia.com.onekeyshare.login.LoginHelper;
import talvavia.com.onekeyshare.login.TeamInfoHelper;
import talvavia.com.onekeyshare.model.entity.Discover;
import talvavia.com.onekeyshare.utils.ImageLoaderUtil;
import talvavia.com.onekeyshare.utils.TimeUtil;
import talvavia.com.onekeyshare.utils.ToastUtil;

public class FriendCircleItemHelper {

    /**
     * Called for each row with a holder from FriendCircleItemHolder.fromView. The share and delete
     * listeners are reassigned on every call, so a reused holder acts on the entry it currently
     * shows.
     */
    public static void setContentAndEvents(final Context context, final Discover discover, FriendCircleItemHolder itemHolder) {
        // The avatar and nickname come from the team info, not from the entry, so every row shows
        // the same header.
        String nickName = TeamInfoHelper.getTeamInfo().getName();
        String headImageUrl = TeamInfoHelper.getTeamInfo().getLogo();

        int res = R.drawable.friend_circle_stub_image;
        ImageLoaderUtil.loadImageNoRound(headImageUrl, itemHolder.userHead, ImageLoaderUtil.SMALL, res, res);
        itemHolder.userNick.setText(nickName);

        EmojiHelper.parseEmoji(context, itemHolder.content, discover.text_content);
        // The content view is hidden when text_content is null or empty; parseEmoji still runs
        // first.
        itemHolder.content.setVisibility(TextUtils.isEmpty(discover.text_content) ? View.GONE : View.VISIBLE);
        itemHolder.time.setText(TimeUtil.longToTimeString(discover.create_time));

        setImages(context, itemHolder, discover);
        setDeleteBtn(context, itemHolder, discover);

        itemHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneKeyShare(context, discover);
            }
        });
    }

    private static void oneKeyShare(final Context context, Discover discover) {

        // media_urls is a comma-separated list; for example, "a,b" yields two URLs to share.
        String[] urls = discover.media_urls.split("[,]");

        List<String> pathList = new ArrayList<>();

        for (String url : urls) {
            String path = ImageLoaderUtil.getImagePath(url);
            // A null path means that image is not cached locally yet. The whole share is abandoned
            // at the first such URL, with a toast asking the user to wait, so nothing is sent
            // until every image is cached.
            if (path == null) {
                ToastUtil.show("正在下载图片，请等待...");
                return;
            }
            pathList.add(path);
        }

        // The caption is converted by Code2WXCode before it is attached to the share intent.
        String shareText = Code2WXCode.getWXCodeString(discover.text_content);

        shareMultiplePictureToTimeLine(context, pathList, shareText);
    }

    private static void setImages(final Context context, FriendCircleItemHolder itemHolder, final Discover discover) {
        int stubImage = R.drawable.friend_circle_stub_image;
        // An empty media_urls still splits into one empty string, so it takes the single-image
        // branch.
        String[] urls = discover.media_urls.split("[,]");
        // One URL uses the large standalone image and hides the grid container.
        if (urls.length == 1) {
            itemHolder.imageLay.setVisibility(View.GONE);
            itemHolder.image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageNoRound(urls[0], itemHolder.image,
                    ImageLoaderUtil.BIG, stubImage, stubImage);

            bindImageClickEvent(context, itemHolder.image, urls, 0);

        } else {
            itemHolder.image.setVisibility(View.GONE);
            itemHolder.imageLay.setVisibility(View.VISIBLE);

            // Four images fill slots 0, 1, 3 and 4, with slot 2 blanked and unclickable and slots
            // 5 to 8 hidden. Each click index is the URL index, not the slot, so tapping slot 3
            // opens the browser at urls[2].
            if (urls.length == 4) {

                itemHolder.images[0].setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImageNoRound(urls[0], itemHolder.images[0],
                        ImageLoaderUtil.MEDIUM, stubImage, stubImage);
                bindImageClickEvent(context, itemHolder.images[0], urls, 0);

                itemHolder.images[1].setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImageNoRound(urls[1], itemHolder.images[1],
                        ImageLoaderUtil.MEDIUM, stubImage, stubImage);
                bindImageClickEvent(context, itemHolder.images[1], urls, 1);

                itemHolder.images[2].setVisibility(View.VISIBLE);
                itemHolder.images[2].setImageResource(R.drawable.transparent_background);
                itemHolder.images[2].setOnClickListener(null);

                itemHolder.images[3].setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImageNoRound(urls[2], itemHolder.images[3],
                        ImageLoaderUtil.MEDIUM, stubImage, stubImage);
                bindImageClickEvent(context, itemHolder.images[3], urls, 2);

                itemHolder.images[4].setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImageNoRound(urls[3], itemHolder.images[4],
                        ImageLoaderUtil.MEDIUM, stubImage, stubImage);
                bindImageClickEvent(context, itemHolder.images[4], urls, 3);

                itemHolder.images[5].setVisibility(View.GONE);
                itemHolder.images[6].setVisibility(View.GONE);
                itemHolder.images[7].setVisibility(View.GONE);
                itemHolder.images[8].setVisibility(View.GONE);

            } else {

                // Any other count fills slots in order. With 6 URLs, slots 0 to 5 show and slots 6
                // to 8 are hidden. URLs past the ninth get no slot but stay in the array passed to
                // the browser.
                for (int i = 0; i < itemHolder.images.length; i++) {
                    ImageView image = itemHolder.images[i];
                    if (i < urls.length) {
                        image.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.loadImageNoRound(urls[i], image,
                                ImageLoaderUtil.MEDIUM, stubImage, stubImage);
                        bindImageClickEvent(context, image, urls, i);

                    } else {
                        // The drawable is reset before hiding, so the unused slot no longer holds
                        // another entry's image.
                        image.setImageResource(R.drawable.transparent_background);
                        image.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private static void setDeleteBtn(final Context context, FriendCircleItemHolder itemHolder, final Discover discover) {
        // The button is shown only for general agents, but its listener is attached either way.
        boolean canDelete = LoginHelper.isGeneralAgent();

        itemHolder.deleteBtn.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        itemHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from the confirm button; the cancel button gets
                // a null listener.
                CustomDialogUtil.showConfirmCancelDialog(context, "提示", "确定要删除吗？", "取消",
                        null, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DiscoverApi.deleteDiscover(discover.timeline_id, new SimpleCommonCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // On success, the entry is removed from the manager's list
                                        // and the local table, then the refresh broadcast lets the
                                        // list redraw without it.
                                        FriendCircleManager.getInstance().deleteDiscoverItem(discover.timeline_id);

                                        ToastUtil.show("删除成功");

                                        BroadcastHelper.sendBroadcast(BroadcastConfig.FRIEND_CIRCLE_REFRESH);
                                    }

                                    @Override
                                    public void onFailure(String description) {
                                        // On failure, the description from the callback is shown
                                        // as is.
                                        ToastUtil.show(description);
                                    }
                                });
                            }
                        });
            }
        });
    }


    /**
     * The whole URL array is passed along with the tapped index, so the browser can page through
     * every image of the entry.
     */
    public static void bindImageClickEvent(final Context context, View image, final String[] urls, final int index) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowseImageActivity.go(context, urls, index);
            }
        });
    }

    /**
     * Targets one specific activity through an explicit ComponentName with ACTION_SEND_MULTIPLE.
     * Images go as file URIs in EXTRA_STREAM, and the caption goes in the "Kdescription" extra.
     */
    private static void shareMultiplePictureToTimeLine(Context context, List<String> pathList, String content) {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");

            ArrayList<Uri> imageUris = new ArrayList<>();
            for (String path : pathList) {
                imageUris.add(Uri.fromFile(new File(path)));
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.putExtra("Kdescription", content);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception here, including the one startActivity throws when the target activity
            // does not exist, ends in a toast suggesting the app is not installed.
            ToastUtil.show("一键分享失败，请检查是否安装微信");
        }
    }
}
