/*
 * A centered, cancelable loading dialog that stays visible for a minimum time. show() records when
 * it appeared, and dismiss() closes it only once more than 500 ms have passed. Otherwise dismiss()
 * reposts itself on a Handler created in the constructor and tries again after 500 ms. setMessage
 * fills or hides the text view of the inflated layout and returns the dialog for chaining.
 */
package talvavia.com.onekeyshare.helper.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import talvavia.com.onekeyshare.R;

public class ProgressDialog extends Dialog {
    private Handler mHandler;
    /**
     * Time of the last show(). It is 0 before any show, so a dismiss before showing passes the 500
     * ms check at once.
     */
    private long mTimeStamp = 0;

    public ProgressDialog(Context context) {
        super(context, R.style.wp_dialog);
        setContentView(R.layout.myprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
        mHandler = new Handler();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        try {
            mTimeStamp = System.currentTimeMillis();
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            long curTime = System.currentTimeMillis();
            // Example: shown at t=1000 and dismissed at t=1200 gives a difference of 200, which is
            // not over 500, so a retry runs near t=1700 and closes the dialog then.
            if (curTime - mTimeStamp > 500) {
                super.dismiss();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ProgressDialog setMessage(String msg) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        // A null message hides the text view instead of showing empty text; neither overload makes
        // it visible again.
        if (msg != null) {
            tvMsg.setText(msg);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        return this;
    }

    public ProgressDialog setMessage(int msgId) {
        TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        tvMsg.setText(msgId);
        return this;
    }
}
