/*
 * Covers the two ways into the app from the launcher screen. A team number logs in as a visitor of
 * that team, and the agent screen logs in with a phone number and password. Each success stores
 * the user through LoginHelper and the team through TeamInfoHelper, finishes the login screen and
 * starts FriendCircleActivity. Each failure shows a toast, leaves the screen open and stores no
 * login. Results arrive asynchronously, so the tests wait on isFinishing or on the latest toast.
 */
package talvavia.com.onekeyshare;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import talvavia.com.onekeyshare.circle.FriendCircleActivity;
import talvavia.com.onekeyshare.login.AgentRegisterActivity;
import talvavia.com.onekeyshare.login.GeneralAgentLoginActivity;
import talvavia.com.onekeyshare.login.LoginHelper;
import talvavia.com.onekeyshare.login.TeamInfoHelper;
import talvavia.com.onekeyshare.model.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void teamNumberEntersTheFeedAsVisitor() throws Exception {
        final Activity login = AppStartTest.launch();
        ((EditText) login.findViewById(R.id.activity_login_team_number_edit)).setText("1001");
        login.findViewById(R.id.activity_login_team_number_commit).performClick();
        // Finishing the screen is the sign that the server's reply has been handled; only after
        // that are the stored user and team read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return login.isFinishing(); }
        });
        // A visitor is stored under the fixed User.TEAM_MEMBER_UID and not under an account's uid.
        assertEquals(User.TEAM_MEMBER_UID, LoginHelper.getLoginUser().uid);
        // The team number is saved as the string the user typed.
        assertEquals("1001", TeamInfoHelper.getTeamInfo().getNumber());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FriendCircleActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void blankOrUnknownTeamNumberStaysOnTheScreen() throws Exception {
        Activity login = AppStartTest.launch();
        EditText edit = (EditText) login.findViewById(R.id.activity_login_team_number_edit);
        // Text made only of spaces counts as blank, and the commit button stays disabled.
        edit.setText("   ");
        assertFalse(login.findViewById(R.id.activity_login_team_number_commit).isEnabled());

        edit.setText("9999");
        login.findViewById(R.id.activity_login_team_number_commit).performClick();
        // The number 9999 reaches the server and is refused with the team-not-found message.
        waitForToast("团队不存在");
        assertFalse(login.isFinishing());
        // No screen was started and no login was stored, so a retry starts from a clean state.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void agentLoginEntersTheFeed() throws Exception {
        final Activity login = AppStartTest.launch();
        final Activity agent = openAgentLogin(login);
        enter(agent, "13800000000", "123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return agent.isFinishing(); }
        });
        User user = LoginHelper.getLoginUser();
        // The agent account for 13800000000 maps to uid 10001 and team 1, and it gets a non-empty
        // sid.
        assertEquals(10001, user.uid);
        assertFalse(user.sid.isEmpty());
        assertEquals(1, TeamInfoHelper.getTeamInfo().getTeam_id());
        assertEquals(FriendCircleActivity.class.getName(),
                shadowOf(agent).getNextStartedActivity().getComponent().getClassName());
        // The launcher screen under the agent screen is finished as well.
        assertTrue(login.isFinishing());
    }

    @Test
    public void agentLoginRejectsMissingOrWrongInput() throws Exception {
        Activity agent = openAgentLogin(AppStartTest.launch());
        // The checks run in order: a one-space phone number first, then an empty password, then
        // the server's wrong-password answer. Each enter clicks login again on the same screen.
        enter(agent, " ", "123456");
        waitForToast("手机号不能为空");
        enter(agent, "13800000000", "");
        waitForToast("密码不能为空");
        enter(agent, "13800000000", "000000");
        waitForToast("密码错误");
        assertFalse(agent.isFinishing());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void registerLinkShowsTheApplicationText() throws Exception {
        // Built without an intent, since the agent screen needs none to show its register link.
        Activity agent = Robolectric.buildActivity(GeneralAgentLoginActivity.class).setup().get();
        agent.findViewById(R.id.agent_login_register_bt).performClick();
        Intent intent = shadowOf(agent).getNextStartedActivity();
        assertEquals(AgentRegisterActivity.class.getName(), intent.getComponent().getClassName());
        Activity register = Robolectric.buildActivity(AgentRegisterActivity.class, intent).setup().get();
        String desc = ((TextView) register.findViewById(R.id.agent_register_desc_tx)).getText().toString();
        // The failure message shows the whole description, so a changed text can be seen at once.
        assertTrue(desc, desc.contains("发邮件至"));
        register.findViewById(R.id.agent_register_back_bt).performClick();
        assertTrue(register.isFinishing());
    }

    /** Takes the intent the launcher started and builds the agent login screen from it. */
    private static Activity openAgentLogin(Activity login) {
        login.findViewById(R.id.micro_buss_login_bt).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(GeneralAgentLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GeneralAgentLoginActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields and clicks login. Any result, a toast or a new screen, comes later and
     * must be waited for.
     */
    private static void enter(Activity agent, String phone, String password) {
        ((EditText) agent.findViewById(R.id.agent_login_phone_number)).setText(phone);
        ((EditText) agent.findViewById(R.id.agent_login_phone_password_text)).setText(password);
        agent.findViewById(R.id.agent_login_login_bt).performClick();
    }

    /**
     * Succeeds only when the most recent toast has exactly this text. An earlier toast that was
     * replaced by another one does not count.
     */
    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }
}
