/*
 * Wraps CustomDialogBuilder in ready-made shapes: a custom-view dialog, a one-button notice, a
 * two-button confirm, a tappable string list and a text-entry dialog. Each method fills a fresh
 * builder and returns the dialog that show() already displayed, so callers can dismiss it later.
 * Buttons appear only for non-empty texts, and clicks pass the dialog to the supplied
 * DialogInterface listeners; the list and edit variants install their own handlers around the
 * caller's callback.
 */
package talvavia.com.onekeyshare.helper.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.utils.ToastUtil;

/**
 * 不同情况的自定义对话框
 */

public class CustomDialogUtil
{

    /**
     * 可设置自定义View的对话框
     *
     * reutrn 返回Dialog，用于手动取消对话框显示
     */
    public static Dialog showViewDialog(
            Context context, String title, View view,String negativeBtnText,
            DialogInterface.OnClickListener negativeBtnListener
            ,String positiveBtnText
            , DialogInterface.OnClickListener positiveBtnListener
            )
    {
        // A null or empty title or button text hides that part; the view fills the content panel
        // because no message is set.
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(title);
        builder.setViewContent(view);
        builder.setNegativeButton(negativeBtnText, negativeBtnListener);
        builder.setPositiveButton(positiveBtnText, positiveBtnListener);

        return builder.show();
    }

    /**
     * 提示信息框
     * @param title
     * @param msg
     * @return
     */
    public static Dialog showConfirmDialog(Context context, String title, String msg, String btnText
            , DialogInterface.OnClickListener listener)
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Only the right-hand positive button is shown, with the spacers made visible around it.
        builder.setPositiveButton(btnText, listener);

        return builder.show();
    }

    /**
     * 确认取消对话框
     */
    public static Dialog showConfirmCancelDialog(Context context, String title, String msg,
                                                 String btnTextNegative, DialogInterface.OnClickListener listenerNegative,
                                                 String btnTextPositive, DialogInterface.OnClickListener listenerPositive)
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setNegativeButton(btnTextNegative, listenerNegative);
        builder.setPositiveButton(btnTextPositive, listenerPositive);

        return builder.show();
    }

    /**
     * ListView
     * @return
     */
    public static Dialog showItemSelectDialog(Context context, String title,
                                              final String[] items, final DialogInterface.OnClickListener listener)
    {
        // Rows come from dialog_list_item, with each string placed in list_textview_item.
        ListAdapter adapter = new ArrayAdapter<String>(
                context, R.layout.dialog_list_item,
                R.id.list_textview_item, items)
        {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent)
            {
                final View v = super.getView(position, convertView, parent);
                // Backgrounds change only when the row's root view is a RelativeLayout.
                if (v instanceof RelativeLayout)
                {
                    // The last row gets its own background; for three items, positions 0 and 1 use
                    // setting_item_bg and position 2 uses listview_last_item_bg.
                    v.setBackgroundResource(position < items.length-1?
                            R.drawable.setting_item_bg : R.drawable.listview_last_item_bg
                    );
                }

                return v;
            }
        };

        ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The transparent selector and cache colour hint suppress the default list highlight.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(adapter);
        listView.setDivider(context.getResources().getDrawable(R.drawable.line));

        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(title);
        // With no message and no buttons, the list fills the content panel and the button panel is
        // hidden.
        builder.setViewContent(listView);

        final Dialog dialog = builder.show();
        dialog.show();

        // The click handler is attached after the dialog is shown; with a null listener, rows do
        // nothing and the dialog closes only by cancel.
        if (listener != null)
        {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view,
                                        final int position, final long id)
                {
                    // The listener's which argument is the tapped row's index into items, and the
                    // dialog closes afterwards.
                    listener.onClick(dialog, position);
                    dialog.dismiss();
                }
            });
        }

        return dialog;
    }

    /**
     * 自定义输入内容Dialog
     *
     */
    public static Dialog showEditDialog(Context context, String title, String editHintText, String editText,
                                        String negativeBtnText, String positiveBtnText, final boolean canBeEmpty, final EditDialogCallback callback)
    {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(title);
        View content = LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_show_message_authentication, null);
        // The field starts with editText and shows editHintText while empty.
        final EditText edit = (EditText) content.findViewById(R.id.send_auth_message);
        edit.setHint(editHintText);
        edit.setText(editText);
        builder.setViewContent(content);
        // Auto-dismiss is off so that empty input keeps the dialog open; each button closes it.
        builder.setAutoDismiss(false);
        // With auto-dismiss off, the negative handler closes the dialog itself; the caller gets no
        // callback for it.
        builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                // Input is trimmed first, so "  " becomes empty; when canBeEmpty is false that
                // shows a toast and leaves the dialog open.
                final String text = edit.getText().toString().trim();

                if (!canBeEmpty && text.equals(""))
                {
                    ToastUtil.show("内容不能为空");
                }
                else
                {
                    // callback is called without a null check, so a non-null one is required once
                    // the positive button can accept input.
                    callback.onSure(text);
                    dialog.dismiss();
                }
            }
        });

        return builder.show();
    }

    /**
     * Receives the trimmed text once the positive button accepts it.
     */
    public interface EditDialogCallback
    {
        public void onSure(String finalText);
    }
}
