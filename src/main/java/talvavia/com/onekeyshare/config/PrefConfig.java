package talvavia.com.onekeyshare.config;

/**
 * 存放SharePreferences的key value
 */
public class PrefConfig
{
}
