/*
 * Starts the app the way the launcher does and checks the first screen. MBApplication must be the
 * application, and the FileConfig image folder must exist. The launch activity must be
 * LoginActivity, with an empty team number field, a disabled commit button and a visible login
 * button. The test then prints the visible view tree with ids, texts and disabled marks.
 */
package talvavia.com.onekeyshare;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import talvavia.com.onekeyshare.base.MBApplication;
import talvavia.com.onekeyshare.config.FileConfig;
import talvavia.com.onekeyshare.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The host creates the Application and opens the LAUNCHER activity, both from the manifest.
 * Run alone (README) it also prints what the first screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    /** Opens the manifest's MAIN/LAUNCHER activity as the host does. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the resolved launch intent, so changing the manifest's launcher
        // activity changes which activity this test opens.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // layout exists before findViewById is called.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void startsOnTheTeamNumberScreen() throws Exception {
        Activity activity = launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MBApplication);
        assertTrue(new File(FileConfig.IMAGE_BASE_FOLDER).isDirectory());
        assertEquals(LoginActivity.class, activity.getClass());
        TextView edit = (TextView) activity.findViewById(R.id.activity_login_team_number_edit);
        assertEquals("", edit.getText().toString());
        assertFalse(activity.findViewById(R.id.activity_login_team_number_commit).isEnabled());
        assertTrue(activity.findViewById(R.id.micro_buss_login_bt).isShown());

        System.out.println("Screen " + activity.getClass().getName() + " (backend " + backend.getBaseUrl() + "):");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) return;
        // Only ids whose top byte is 0x7f get their resource entry name looked up; other ids, and
        // views without an id, print no id.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                + (view.isEnabled() ? "" : " (disabled)") : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Children print in child order, each level indented two more spaces.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
