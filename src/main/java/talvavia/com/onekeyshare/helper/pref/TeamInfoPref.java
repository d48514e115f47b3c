/*
 * Lazily created singleton over the private SharedPreferences file named by PREF_NAME, holding the
 * current team's values. Reads return the given default for absent keys. Writes commit one key at
 * a time, synchronously, and discard the result flag.
 */
package talvavia.com.onekeyshare.helper.pref;

import android.content.Context;
import android.content.SharedPreferences;

import talvavia.com.onekeyshare.base.MBApplication;

/**
 * 当前团队信息（key 不带团队后缀）
 */
public class TeamInfoPref {
    private static final String PREF_NAME = "wp_team_info";
    /**
     * Reset to null by name via reflection in AppTest after each test, so the next getInstance
     * opens the file again for the new application.
     */
    private static TeamInfoPref sInstance;

    public static TeamInfoPref getInstance() {
        if (sInstance == null) {
            synchronized (TeamInfoPref.class) {
                if (sInstance == null) {
                    sInstance = new TeamInfoPref();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences mPref;

    private TeamInfoPref() {
        // Bound to the application context from MBApplication.getInstance(), so the object is only
        // valid once that instance is available.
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
