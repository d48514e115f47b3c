/*
 * Exercises each show method of CustomDialogUtil against a fresh Activity. Button clicks pass
 * DialogInterface's which value to the listener and dismiss the dialog, and the item dialog passes
 * the index of the tapped row. The view dialog shows the caller's view as its only content. The
 * edit dialog trims its input and refuses blank text with a toast. One shared listener records
 * every which into got, so the asserted list follows the order of the clicks.
 */
package talvavia.com.onekeyshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import talvavia.com.onekeyshare.helper.customdialog.CustomDialogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public calls of CustomDialogUtil. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest extends AppTest {

    private Activity activity;
    private final List<Object> got = new ArrayList<Object>();
    /**
     * The same listener serves both buttons; they are told apart by the value of which.
     */
    private final DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) { got.add(which); }
    };

    @Before
    public void open() {
        // Each test gets a new host activity, but got is a field of the test instance, and JUnit
        // creates that instance anew for every test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void buttonsGiveTheirWhichAndDismiss() {
        Dialog d = CustomDialogUtil.showConfirmCancelDialog(activity, "标题", "内容", "取消", record, "确定", record);
        assertEquals("标题", text(d, R.id.title_message));
        assertEquals("内容", text(d, R.id.message));
        d.findViewById(R.id.button_right).performClick();
        assertFalse(d.isShowing());
        d = CustomDialogUtil.showConfirmCancelDialog(activity, "标题", "内容", "取消", record, "确定", record);
        d.findViewById(R.id.button_left).performClick();
        assertFalse(d.isShowing());
        // The right button gave -1 (DialogInterface.BUTTON_POSITIVE) and the left gave -2
        // (BUTTON_NEGATIVE), in the order they were clicked.
        assertEquals("[-1, -2]", got.toString());

        // With a single button the left one is hidden and the given label goes on the right.
        d = CustomDialogUtil.showConfirmDialog(activity, "提示", "好了", "知道了", null);
        assertEquals(View.GONE, d.findViewById(R.id.button_left).getVisibility());
        assertEquals("知道了", text(d, R.id.button_right));
    }

    @Test
    public void itemDialogGivesTheRowAndViewDialogShowsTheView() {
        Dialog d = CustomDialogUtil.showItemSelectDialog(activity, "选择", new String[]{"拍照", "从相册选择"}, record);
        // The item dialog puts its ListView as the first child of contentPanel.
        ListView list = (ListView) ((ViewGroup) d.findViewById(R.id.contentPanel)).getChildAt(0);
        // Position 1 is the second entry, and the recorded which is that row index.
        list.performItemClick(null, 1, 1);
        assertEquals("[1]", got.toString());
        assertFalse(d.isShowing());

        View mine = new TextView(activity);
        d = CustomDialogUtil.showViewDialog(activity, "t", mine, "", null, "ok", null);
        ViewGroup content = (ViewGroup) d.findViewById(R.id.contentPanel);
        // contentPanel holds the passed view and nothing else, and it is the same instance.
        assertEquals(1, content.getChildCount());
        assertSame(mine, content.getChildAt(0));
    }

    @Test
    public void editDialogTrimsAndRefusesEmpty() {
        CustomDialogUtil.EditDialogCallback callback = new CustomDialogUtil.EditDialogCallback() {
            public void onSure(String finalText) { got.add(finalText); }
        };
        // An initial text of three spaces trims to empty. The right button therefore shows the
        // empty-content toast, and onSure is never called.
        Dialog d = CustomDialogUtil.showEditDialog(activity, "t", "hint", "   ", "取消", "确定", false, callback);
        d.findViewById(R.id.button_right).performClick();
        // Idling lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());

        d = CustomDialogUtil.showEditDialog(activity, "t", "hint", "", "取消", "确定", false, callback);
        ((EditText) d.findViewById(R.id.send_auth_message)).setText("  abc  ");
        d.findViewById(R.id.button_right).performClick();
        assertEquals("[abc]", got.toString());
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
