package talvavia.com.onekeyshare.base;

import android.app.Activity;

/**
 * 所有页面的基类
 */
public class WPBaseActivity extends Activity {
}
