/*
 * Builds and shows a dialog from the custom_dialog layout, filling in a title, either a message or
 * a caller-supplied view, and up to two buttons. Setters only store values and return the builder
 * for chaining; no view is touched until show(). show() inflates a fresh template, runs the title,
 * content and button setup against it, then wraps it in a Dialog with the CustomDialog style. The
 * button click handlers read the mDialog field at click time, so they act on the dialog created by
 * the most recent show().
 */
package talvavia.com.onekeyshare.helper.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvavia.com.onekeyshare.R;

class CustomDialogBuilder
{
    private final static String TAG = CustomDialogBuilder.class.getName();

    private Context mContext = null;
    private View mDialogTemplate = null;
    /**
     * Set in createDialog and handed to the button listeners, which receive it as their
     * DialogInterface and may dismiss it.
     */
    private Dialog mDialog = null;

    private boolean mCancelable = true;
    private DialogInterface.OnCancelListener mOnCancelListener = null;
    private String mTitle;
    private String mMessage;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    /**
     * When true, each button closes the dialog after its listener runs; when false, listeners must
     * dismiss it themselves.
     */
    private boolean mAutoDismiss = true;

    /**
     * Used only when no message is set; a non-empty message wins over this view.
     */
    private View mViewContent = null;

    private DialogInterface.OnClickListener mPositiveButtonOnClickListener,
            mNegativeButtonOnClickListener;

    public CustomDialogBuilder(Context context)
    {
        this.mContext = context;
    }

    public CustomDialogBuilder setCancelable(boolean cancelable)
    {
        this.mCancelable = cancelable;
        return this;
    }

    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener)
    {
        this.mOnCancelListener = onCancelListener;
        return this;
    }

    public CustomDialogBuilder setTitle(String pTitle)
    {
        this.mTitle = pTitle;
        return this;
    }

    /**
     * Resolves the string resource through the builder's context; the message overload works the
     * same way.
     */
    public CustomDialogBuilder setTitle(int pResId)
    {
        return setTitle(mContext.getString(pResId));
    }

    public CustomDialogBuilder setMessage(String pMessage)
    {
        mMessage = pMessage;
        return this;
    }



    public CustomDialogBuilder setMessage(int pResId)
    {
        return setMessage(mContext.getString(pResId));
    }

    public CustomDialogBuilder setAutoDismiss(boolean pAutoDismiss)
    {
        this.mAutoDismiss = pAutoDismiss;
        return this;
    }

    public CustomDialogBuilder setPositiveButton(String pText,
                                                 DialogInterface.OnClickListener pListener)
    {
        this.mPositiveButtonText = pText;
        this.mPositiveButtonOnClickListener = pListener;
        return this;
    }

    public CustomDialogBuilder setNegativeButton(String text,
                                                 DialogInterface.OnClickListener listener)
    {
        this.mNegativeButtonText = text;
        this.mNegativeButtonOnClickListener = listener;
        return this;
    }

    /**
     * 支持自定义内容
     * @param v
     * @return
     */
    public CustomDialogBuilder setViewContent(View v)
    {
        this.mViewContent = v;
        return this;
    }

    public Dialog show()
    {
        Dialog dialog = createDialog();
        dialog.show();

        return dialog;
    }

    private Dialog createDialog()
    {
        Dialog retDialog = null;

        // A new template is inflated on every call, so setup always starts from the layout's
        // defaults.
        mDialogTemplate = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);

        if (mDialogTemplate != null)
        {
            // The three setup steps edit the template before it becomes the dialog's content view.
            setupTitle();
            setupContent();
            setupButton();

            mDialog = new Dialog(this.mContext, R.style.CustomDialog);
            mDialog.setContentView(mDialogTemplate);
            mDialog.setCancelable(this.mCancelable);
            // Cancelling by back key or outside touch, when cancelable, reaches this listener;
            // dismissals from button clicks do not.
            mDialog.setOnCancelListener(this.mOnCancelListener);

            retDialog = mDialog;
        }

        return retDialog;
    }

    private void setupTitle()
    {
        // A null or empty title hides the whole title panel rather than showing a blank line.
        if (!TextUtils.isEmpty(this.mTitle))
        {
            TextView txtTitle = (TextView) mDialogTemplate.findViewById(R.id.title_message);
            txtTitle.setText(this.mTitle);
        }
        else
        {
            mDialogTemplate.findViewById(R.id.title_panel).setVisibility(View.GONE);
        }
    }

    private void setupContent()
    {
        LinearLayout content = (LinearLayout) mDialogTemplate.findViewById(R.id.contentPanel);

        // Precedence is message, then custom view, then nothing; for example, message "Delete?"
        // plus a view shows only the text, and neither one hides the content panel.
        if (!TextUtils.isEmpty(this.mMessage))
        {
            TextView txtMessage = (TextView) mDialogTemplate.findViewById(R.id.message);
            txtMessage.setText(this.mMessage);
        }
        else if (mViewContent != null)
        {
            // Clears whatever the layout placed in the panel before adding the custom view.
            content.removeAllViews();
            content.addView(mViewContent);
        }
        else
        {
            content.setVisibility(View.GONE);
        }
    }

    private void setupButton()
    {
        boolean isNegativeButton = !TextUtils.isEmpty(this.mNegativeButtonText);
        boolean isPositiveButton = !TextUtils.isEmpty(this.mPositiveButtonText);

        Button mBtnNegative = (Button) mDialogTemplate.findViewById(R.id.button_left);
        Button mBtnPositive = (Button) mDialogTemplate.findViewById(R.id.button_right);

        View leftSpacer = mDialogTemplate.findViewById(R.id.leftSpacer);
        View rightSpacer = mDialogTemplate.findViewById(R.id.rightSpacer);

        // A button counts as present only with non-empty text; a listener without text gives no
        // button.
        if (!isNegativeButton && !isPositiveButton)
        {
            mDialogTemplate.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
        }
        else
        {
            // With exactly one button, both spacer views are made visible; with two, they keep the
            // layout's visibility.
            if (!isPositiveButton || !isNegativeButton)
            {
                leftSpacer.setVisibility(View.VISIBLE);
                rightSpacer.setVisibility(View.VISIBLE);
            }

            // The left button is the negative one and the right button is the positive one.
            mBtnNegative.setVisibility(isNegativeButton ? View.VISIBLE : View.GONE);
            mBtnNegative.setText(this.mNegativeButtonText);
            mBtnNegative.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener runs before any auto-dismiss.
                    if (mNegativeButtonOnClickListener != null)
                        mNegativeButtonOnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);

                    // With auto-dismiss off, the dialog stays open unless the listener dismisses
                    // it.
                    if (mAutoDismiss)
                        mDialog.dismiss();
                }
            });

            mBtnPositive.setVisibility(isPositiveButton ? View.VISIBLE : View.GONE);
            mBtnPositive.setText(this.mPositiveButtonText);
            mBtnPositive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same order as the negative button, reporting BUTTON_POSITIVE as the which
                    // value.
                    if (mPositiveButtonOnClickListener != null)
                        mPositiveButtonOnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);

                    if (mAutoDismiss)
                        mDialog.dismiss();
                }
            });
        }
    }
}
