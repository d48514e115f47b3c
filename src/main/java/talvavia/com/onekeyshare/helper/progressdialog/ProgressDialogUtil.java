/*
 * Each instance owns at most one dialog. showLoading always builds, configures and shows a new one
 * and keeps it, and hideLoading dismisses the kept dialog and forgets it, so a second hide does
 * nothing.
 */
package talvavia.com.onekeyshare.helper.progressdialog;

import android.content.Context;

/**
 * 加载框，每个实例管理一个 ProgressDialog
 */
public class ProgressDialogUtil {
    private ProgressDialog mDialog;

    /**
     * msg 为 null 时不显示文字
     */
    public void showLoading(Context ctx, String msg, boolean cancelable) {
        mDialog = new ProgressDialog(ctx);
        mDialog.setCancelable(cancelable);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    public void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
