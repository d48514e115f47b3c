// Stands in for the WeChat SDK's IWXAPI implementation: requests go to the WeChat app as an
// Intent, and WeChat's replies come back as an Intent whose extras hold the response.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXAPIImpl implements IWXAPI {

    private static final String TAG = "WXAPI";

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String KEY_APP_ID = "app_id";
    static final String KEY_CALLER_PACKAGE = "caller_package";

    private final Context mContext;
    private String mAppId;

    WXAPIImpl(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        mAppId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Bundle extras = new Bundle();
        // There is no checkArgs step. The WeChat SDK returns false for a request whose fields fail
        // its check, while this stub sends whatever req holds.
        req.toBundle(extras);
        extras.putString(KEY_APP_ID, mAppId);
        // WeChat answers to this package.
        extras.putString(KEY_CALLER_PACKAGE, mContext.getPackageName());

        Intent intent = new Intent();
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "sendReq: WeChat could not be started", e);
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        String kind = extras == null ? null : extras.getString(BaseResp.KEY_KIND);

        BaseResp resp = null;
        if (SendMessageToWX.KIND.equals(kind)) {
            resp = new SendMessageToWX.Resp();
        } else if (SendAuth.KIND.equals(kind)) {
            resp = new SendAuth.Resp();
        }
        if (resp != null) {
            resp.fromBundle(extras);
        }
        // The handler gets null when no response was found. The WeChat SDK returns false in that
        // case without calling the handler.
        handler.onResp(resp);
        return resp != null;
    }
}
