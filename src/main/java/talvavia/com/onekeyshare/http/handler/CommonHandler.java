/*
 * Adapts the BaseHandler hooks to a CommonCallback. Start and finish are forwarded after the base
 * handling, success is reported without reading the JSON, and a failure passes on its reason.
 */
package talvavia.com.onekeyshare.http.handler;

import com.google.gson.JsonObject;

import talvavia.com.onekeyshare.http.callback.CommonCallback;

/**
 * 只关心成功/失败，不解析 result
 */
public class CommonHandler extends BaseHandler {
    /**
     * Must be non-null, since every hook calls it without a check.
     */
    CommonCallback callback;

    public CommonHandler(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        callback.onFinish();
    }

    @Override
    public void onOK(JsonObject object) {
        callback.onSuccess();
    }

    @Override
    public void onFail(String reason) {
        callback.onFailure(reason);
    }
}
