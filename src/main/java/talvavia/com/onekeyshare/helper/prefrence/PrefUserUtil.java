/*
 * Stores string, int, long and boolean preferences in one private SharedPreferences file and
 * scopes every key to the current team by appending the team id to it. A lazily created singleton
 * holds the preferences handle. Each getter and setter reads the team id at call time, so the same
 * key maps to a different entry after the team changes. For example, key "draft" under team 42 is
 * stored as "draft42".
 */
package talvavia.com.onekeyshare.helper.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

import talvavia.com.onekeyshare.base.MBApplication;
import talvavia.com.onekeyshare.login.TeamInfoHelper;

/**
 * 每个用户保存自己的信息
 */
public class PrefUserUtil {
    private static final String PREF_NAME = "Wespy";
    private static PrefUserUtil sInstance;
    public final static String TAG = PrefUserUtil.class
            .getName();

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    public static PrefUserUtil getInstance() {
        if (sInstance == null) {
            synchronized (PrefUserUtil.class) {
                if (sInstance == null) {
                    sInstance = new PrefUserUtil();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences mPref;

    /**
     * Read on every access rather than cached, so keys always follow the team that TeamInfoHelper
     * currently returns.
     */
    private static long getTeamId() {
        return TeamInfoHelper.getTeamInfo().getTeam_id();
    }

    private PrefUserUtil() {
        mPref = MBApplication.getInstance().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key + getTeamId(), defValue);
    }


    public void setString(String key, String value) {
        // commit() writes to storage before returning, rather than queuing the write.
        mPref.edit().putString(key + getTeamId(), value).commit();
    }


    public int getInt(String key, int defValue) {
        return mPref.getInt(key + getTeamId(), defValue);
    }


    public void setInt(String key, int value) {
        mPref.edit().putInt(key + getTeamId(), value).commit();
    }

    public long getLong(String key, long defValue) {
        return mPref.getLong(key + getTeamId(), defValue);
    }


    /**
     * The boxed Long is unboxed when passed to putLong, so value must not be null or a
     * NullPointerException is thrown.
     */
    public void setLong(String key, Long value) {
        mPref.edit().putLong(key + getTeamId(), value).commit();
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key + getTeamId(), defValue);
    }


    public void setBoolean(String key, Boolean value) {
        mPref.edit().putBoolean(key + getTeamId(), value).commit();
    }


    /**
     * Removes only the entry for the current team; the same key stored under other teams stays.
     */
    public void clear(String key) {
        mPref.edit().remove(key + getTeamId()).commit();
    }
}
