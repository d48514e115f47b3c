// Stands in for the WeChat SDK's IWXAPI: the app's channel to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Hands req to WeChat; false when WeChat could not be started.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's reply from intent and passes it to handler.onResp, or null when intent
     * carries no response. Returns whether a response was found.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
