/*
 * Screen that sizes an emoji panel to the soft keyboard's height. A global-layout listener on the
 * root view reports when the keyboard shows or hides. On show it records the keyboard height and
 * pins emojiLay that far above the bottom; on hide it hides emojiLay. The emoji button toggles a
 * popup holding an EmojiView bound to the edit field, sized from the recorded height, and swaps
 * the button icon to match.
 */
package talvavia.com.onekeyshare.circle;

import android.app.Activity;
import android.content.Context;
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

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.utils.ScreenUtil;

public class EmojiTestActivity extends Activity {

    private PopupWindow popupWindow;
    /**
     * Last keyboard height reported by the layout listener. It stays 0 until the keyboard has
     * shown once, so a popup opened before that has zero height.
     */
    private int keyboardHeight;
    private View emojiLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.emoji_test_activity);

        final EditText edit = (EditText) findViewById(R.id.edit);
        final View rootView = findViewById(R.id.root_lay);
        emojiLay = findViewById(R.id.emoji_lay);
        final ImageView emojiBtn = (ImageView) findViewById(R.id.emoji_btn);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new WPGlobalLayoutListener(rootView) {
            @Override
            public void onKeyBoardShow() {
                keyboardHeight = getKeyBoardHeight();
                emojiLay.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // A bottom margin equal to the keyboard height sets the row just above the
                // keyboard. With a 700 px keyboard, the row's bottom edge sits 700 px above the
                // bottom of the parent.
                rl.setMargins(0, 0, 0, keyboardHeight);
                emojiLay.setLayoutParams(rl);
            }

            @Override
            public void onKeyBoardHide() {
                emojiLay.setVisibility(View.GONE);
            }
        });

        emojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared after dismissing, so the next click takes the show branch
                // and builds a new popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    emojiBtn.setImageResource(R.drawable.emoji_000);
                } else {
                    showEmojiKeyBoard(EmojiTestActivity.this, rootView, edit);
                    emojiBtn.setImageResource(R.drawable.emoji_normal);
                }
            }
        });
    }

    private void showEmojiKeyBoard(Context context, View parentView, EditText edit) {
        View popView = LayoutInflater.from(context).inflate(R.layout.emoji_popup, null);
        // The inflated view and the popup window both use screen width by keyboard height.
        popView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(context), keyboardHeight));
        EmojiView emojiView = (EmojiView) popView.findViewById(R.id.emoji_view);
        emojiView.setInputEdit(edit);

        popupWindow = new PopupWindow(popView,
                ScreenUtil.getScreenWidth(context), keyboardHeight, false);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup window from outliving the activity's window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
