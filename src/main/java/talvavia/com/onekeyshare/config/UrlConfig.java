package talvavia.com.onekeyshare.config;

/**
 * 存放各个请求的API
 */
public class UrlConfig
{
    /**
     * Ends with "/" so each path below is appended without a leading slash.
     */
    private static final String BASE_URL = "http://mbhelperapi.example/";

    /*--------------------------------------------- 登录相关API -------------------------------------*/
    public static final String LOGIN_API_LOGIN = BASE_URL + "login_api/login";

    /*--------------------------------------------- 群相关API -------------------------------------*/
    public static final String TEAM_API_GET_TEAM_INFO = BASE_URL + "team_api/get_team_info";

    /*--------------------------------------------- 朋友圈相关API -------------------------------------*/
    public static final String DISCOVER_API_SHARE_POST = BASE_URL + "timeline_api/add";       // 发送朋友圈
    public static final String DISCOVER_API_DELETE_DISCOVER_INFO = BASE_URL + "timeline_api/delete";  // 删除朋友圈动态
    public static final String DISCOVER_API_REFRESH = BASE_URL + "timeline_api/refresh";  // 刷新
}
