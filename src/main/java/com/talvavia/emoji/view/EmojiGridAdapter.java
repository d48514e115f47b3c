/*
 * Fills one page of the emoji grid: each cell shows the drawable whose resource name is the string
 * at that position in the array. The inflated ImageView is kept as the recycled view's tag, and
 * blank cells get no image.
 */
package com.talvavia.emoji.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvavia.emoji.R;

public class EmojiGridAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context context;

	private String[] emojiCodeArray;//drawable文件名数组
    private String packageName;

	/**
	 * The array is used as given, and its length sets the cell count.
	 */
	public EmojiGridAdapter(Context context, String[] emojiCodeArray){
		
		mInflater = LayoutInflater.from(context);
        this.context = context;
		packageName = context.getPackageName();
		this.emojiCodeArray = emojiCodeArray;
    }
	
	public int getCount() {
		return emojiCodeArray.length;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled view already holds its ImageView in its tag, so findViewById runs only when a new
	 * cell is inflated.
	 */
	public View getView(int position, View view, ViewGroup viewGroup) {
		ImageView emojIcon;
		
		if(view == null) {
			view = mInflater.inflate(R.layout.wp_emoji_grid_item, null);
			emojIcon = (ImageView) view.findViewById(R.id.wp_emoji_image);
			view.setTag(emojIcon);
		}else {
			emojIcon = (ImageView) view.getTag();
		}

        String code = emojiCodeArray[position];

        // Clearing blank cells matters because a recycled view would otherwise keep the icon it
        // showed before.
        if (!code.equals(EmojiView.NULL_POSITION)) {
            // The code string, such as "emoji_012" or "emoji_del", is looked up as a drawable name
            // in this app's package.
            int resId = context.getResources().getIdentifier(code, "drawable", packageName);
            emojIcon.setImageResource(resId);
        } else {
            emojIcon.setImageDrawable(null);
        }

		return view;
	}

}
