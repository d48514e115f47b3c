/*
 * Integer status codes for server replies; 200, 304 and 500 keep their HTTP meanings, while 305,
 * 401 and 402 are given app-specific ones.
 */
package talvavia.com.onekeyshare.config;

/**
 * 服务器返回的一些错误码
 */

public class HttpCode
{
    public static final int CODE_OK = 200;      // 服务器正常返回数据
    public static final int CODE_NOT_MODIFIED = 304;

    public static final int CODE_SID_ERROR = 401;               // 需要重新登录
    public static final int CODE_FORCE_UPDATE = 402;            // 需强制更新
    public static final int CODE_SERVER_ERROR = 500;            // 服务器内部错误

    public static final int CODE_COIN_NOT_ENOUGH = 305;         // 金币不足

}
