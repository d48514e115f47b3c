/*
 * Receives callbacks from the WeChat SDK. On creation and on each later intent it passes the
 * intent to the shared WeiXinUtil.mApi, which calls back onReq or onResp here. That field is used
 * without a null check, so it must be set before this activity starts.
 */
package talvavia.com.onekeyshare.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import talvavia.com.onekeyshare.helper.share.WeiXinUtil;
import talvavia.com.onekeyshare.utils.ToastUtil;

/**
 * @ description:   获取回调结果，用于分享功能
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinUtil.mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
        WeiXinUtil.mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Bundle bundle = new Bundle();
        baseReq.toBundle(bundle);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response closes the activity without showing anything.
        if (baseResp == null) {
            finish();
            return;
        }
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // Every auth result code, success included, only finishes the activity, and no auth
            // data is read.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtil.show("分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.show("分享取消");
                    break;
                // Any code other than OK or user cancel, such as auth denied, is reported as a
                // failure.
                default:
                    ToastUtil.show("分享失败");
                    break;
            }
            // Finishes after the toast, whatever the share result was.
            finish();
        } else {
            finish();
        }
    }

}
