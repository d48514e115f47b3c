/*
 * Turns HTTP responses into parsed JSON results for subclasses. A successful body is decoded as
 * UTF-8, parsed into a JSON object and routed on its "code" field: the OK code goes to onOK, and
 * every other code and every exception ends in onFail with a message. Transport failures are
 * logged and also reported through onFail. needInvokeCallback gates both paths; by default a
 * response is only passed on while a user is logged in, and subclasses may override that.
 */
package talvavia.com.onekeyshare.http.handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import talvavia.com.onekeyshare.config.HttpCode;
import talvavia.com.onekeyshare.login.LoginHelper;
import talvavia.com.onekeyshare.utils.LogUtil;
import talvavia.com.onekeyshare.utils.NetWorkUtil;

public abstract class BaseHandler extends AsyncHttpResponseHandler {
    public abstract void onOK(JsonObject object) throws Exception;

    public abstract void onFail(String reason);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        // When this returns false the response is dropped silently, and neither onOK nor onFail
        // runs.
        if (needInvokeCallback()) {
            onRequestSuccess(responseBody);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

        try {
            // A null body is replaced with a placeholder so the log line below can still build a
            // string.
            responseBody = responseBody == null ? "null".getBytes() : responseBody;
            LogUtil.e(getClass().getName(), "请求失败-->" + new String(responseBody, "utf-8"));
        } catch (Exception e) {
            LogUtil.e(getClass().getName(), e);
        }
        // 如果请求失败了
        if (needInvokeCallback()) {
            // 如果网络是好的话
            if (NetWorkUtil.isNetworkConnected()) {
                onFail("请求失败");
            }
            // 网络没连接
            else {
                onFail("网络未连接");
            }
        }
    }


    /**
     * 默认只有在登录状态下才把服务器返回的数据交给回调处理
     */
    public boolean needInvokeCallback() {
        return LoginHelper.isLogin();
    }

    public void onRequestSuccess(byte[] responseBody) {
        String json = "";
        try {
            json = new String(responseBody, "utf-8");
            LogUtil.d(getClass().getName(), "服务器返回数据-->" + json);
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            // 分析数据行
            int code = obj.get("code").getAsInt();
            if (code == HttpCode.CODE_OK) {
                onOK(obj);
            } else if (code == HttpCode.CODE_SERVER_ERROR) {
                // A missing or non-string result field throws here and lands in the catch below,
                // which reports the generic server error instead.
                String result = obj.get("result").getAsString();
                onFail(result);
                LogUtil.e(getClass().getName(), "server error -->" + json);
            } else if (code == HttpCode.CODE_SID_ERROR) {
                onFail("您的账号已在其他设备上登录");
            } else {
                LogUtil.e(getClass().getName(), "服务器返回码不正确-->" + json);
                onFail("服务器出错");
            }
        } catch (Exception e) {
            try {
                String data = responseBody == null ? "null data" : new String(responseBody, "utf-8");
                LogUtil.e(getClass().getName(), "处理解析异常 json=" + data, e);
            } catch (Exception subE) {
                subE.printStackTrace();
            }
            onFail("服务器出错");
        }
    }

}
