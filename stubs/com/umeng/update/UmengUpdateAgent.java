// Stands in for the Umeng update SDK's UmengUpdateAgent: the online check for a newer app version
// never finds one, so nothing is shown.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    /**
     * Checks online for a newer version of the calling app. No newer version is ever found, so
     * no update dialog appears.
     */
    public static void update(Context context) {
        // Only logs a debug line here; the real Umeng agent queries its update server and may
        // prompt the user.
        Log.d(TAG, "update check for " + context.getPackageName() + ": no newer version");
    }
}
