package talvavia.com.onekeyshare.config;

/**
 * 存放各个请求的API
 */
public class UrlConfig
{
    /**
     * Ends with "/" so each path below is appended without a leading slash. The system property
     * onekeyshare.base_url (read once, when this class loads) overrides it, so runs and tests can
     * point at a stand-in backend such as http://127.0.0.1:PORT/; it must end with "/" as well.
     */
    private static final String BASE_URL = System.getProperty("onekeyshare.base_url", "https://mbhelperapi.example/");

    /*--------------------------------------------- 登录相关API -------------------------------------*/
    public static final String LOGIN_API_LOGIN = BASE_URL + "login_api/login";

    /*--------------------------------------------- 群相关API -------------------------------------*/
    public static final String TEAM_API_GET_TEAM_INFO = BASE_URL + "team_api/get_team_info";

    /*--------------------------------------------- 朋友圈相关API -------------------------------------*/
    public static final String DISCOVER_API_SHARE_POST = BASE_URL + "timeline_api/add";       // 发送朋友圈
    public static final String DISCOVER_API_DELETE_DISCOVER_INFO = BASE_URL + "timeline_api/delete";  // 删除朋友圈动态
    public static final String DISCOVER_API_REFRESH = BASE_URL + "timeline_api/refresh";  // 刷新
}
