/*
 * Process-wide wrapper over the private SharedPreferences file named by PREF_NAME. getInstance
 * builds it once under double-checked locking, and the typed getters and setters each read or
 * write a single key. Every setter commits synchronously on the calling thread and ignores whether
 * the commit succeeded.
 */
package talvavia.com.onekeyshare.helper.pref;

import android.content.Context;
import android.content.SharedPreferences;

import talvavia.com.onekeyshare.base.MBApplication;

/**
 * 登录用户信息（key 不带团队后缀）
 */
public class LoginPrefUtil {
    private static final String PREF_NAME = "wp_login";
    /**
     * AppTest clears this field by name through reflection after each test, so renaming it breaks
     * those tests.
     */
    private static LoginPrefUtil sInstance;

    public static LoginPrefUtil getInstance() {
        if (sInstance == null) {
            synchronized (LoginPrefUtil.class) {
                if (sInstance == null) {
                    sInstance = new LoginPrefUtil();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences mPref;

    private LoginPrefUtil() {
        // The first getInstance call reads MBApplication.getInstance(), so it has to come after
        // the application instance exists.
        mPref = MBApplication.getInstance().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }


    public void setString(String key, String value) {
        mPref.edit().putString(key, value).commit();
    }


    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }


    public void setInt(String key, int value) {
        mPref.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }


    public void setLong(String key, long value) {
        mPref.edit().putLong(key, value).commit();
    }
}
