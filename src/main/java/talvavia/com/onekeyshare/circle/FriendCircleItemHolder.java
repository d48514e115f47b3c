/*
 * Holds the child views of one feed row so that FriendCircleItemHelper can bind data without
 * repeating the lookups. fromView resolves each view by id once. The images array holds nine grid
 * slots that setImages indexes directly.
 */
package talvavia.com.onekeyshare.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import talvavia.com.onekeyshare.R;

public class FriendCircleItemHolder {
    public ImageView userHead;
    public TextView userNick;
    public TextView content;
    public ImageView image;
    public TextView time;
    public View deleteBtn;
    public View shareBtn;
    public View imageLay;
    /**
     * Always has length 9 after fromView, and index i maps to image_(i+1). setImages writes
     * indexes up to 8 and relies on this order.
     */
    public ImageView[] images;

    /**
     * Assumes the layout contains all of these ids with matching view types, because the results
     * are cast without checks.
     */
    public static FriendCircleItemHolder fromView(View view) {
        FriendCircleItemHolder holder = new FriendCircleItemHolder();

        holder.userHead = (ImageView) view.findViewById(R.id.user_head);
        holder.userNick = (TextView) view.findViewById(R.id.user_nick);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.image = (ImageView) view.findViewById(R.id.image);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.deleteBtn = view.findViewById(R.id.delete_btn);
        holder.shareBtn = view.findViewById(R.id.share_to_weixin);

        holder.imageLay = view.findViewById(R.id.image_lay);
        holder.images = new ImageView[9];
        holder.images[0] = (ImageView) view.findViewById(R.id.image_1);
        holder.images[1] = (ImageView) view.findViewById(R.id.image_2);
        holder.images[2] = (ImageView) view.findViewById(R.id.image_3);
        holder.images[3] = (ImageView) view.findViewById(R.id.image_4);
        holder.images[4] = (ImageView) view.findViewById(R.id.image_5);
        holder.images[5] = (ImageView) view.findViewById(R.id.image_6);
        holder.images[6] = (ImageView) view.findViewById(R.id.image_7);
        holder.images[7] = (ImageView) view.findViewById(R.id.image_8);
        holder.images[8] = (ImageView) view.findViewById(R.id.image_9);

        return holder;
    }
}
