/*
 * Holds a single broadcast action constant whose value equals its own name.
 */
package talvavia.com.onekeyshare.config;

public class BroadcastConfig
{
    /**
     * 朋友圈刷新
     */
    public static final String FRIEND_CIRCLE_REFRESH = "FRIEND_CIRCLE_REFRESH";
}
