/*
 * List adapter that reads its rows straight from the FriendCircleManager singleton instead of
 * holding its own copy, so notifyDataSetChanged alone shows the manager's changes. Each row keeps
 * a FriendCircleItemHolder in its view tag, and FriendCircleItemHelper fills in the content and
 * click handlers.
 */
package talvavia.com.onekeyshare.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.model.entity.Discover;

public class FriendCircleAdapter extends BaseAdapter {

    private Context context;

    public FriendCircleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return FriendCircleManager.getInstance().getSize();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getView fetches each row's data from the manager by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Discover item = FriendCircleManager.getInstance().getItem(position);

        return getFriendCircleView(convertView, item);
    }

    private View getFriendCircleView(View view, Discover item) {
        FriendCircleItemHolder holder;
        // A new row gets its holder attached once, and recycled rows read it back from the tag, so
        // the tag must always hold a FriendCircleItemHolder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.friend_circle_item, null);
            holder = FriendCircleItemHolder.fromView(view);

            view.setTag(holder);
        } else {
            holder = (FriendCircleItemHolder) view.getTag();
        }

        FriendCircleItemHelper.setContentAndEvents(context, item, holder);

        return view;
    }

}
