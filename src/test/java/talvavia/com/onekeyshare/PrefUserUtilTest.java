package talvavia.com.onekeyshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talvavia.com.onekeyshare.helper.prefrence.PrefUserUtil;
import talvavia.com.onekeyshare.login.TeamInfoHelper;
import talvavia.com.onekeyshare.model.entity.TeamInfo;

import static org.junit.Assert.assertEquals;

/** Per-team preferences. */
@RunWith(RobolectricTestRunner.class)
public class PrefUserUtilTest extends AppTest {

    @Test
    public void eachTeamKeepsItsOwnValue() {
        saveTeam(1);
        PrefUserUtil.getInstance().setString("draft", "A");
        saveTeam(2);
        assertEquals("none", PrefUserUtil.getInstance().getString("draft", "none"));
        PrefUserUtil.getInstance().setString("draft", "B");
        saveTeam(1);
        assertEquals("A", PrefUserUtil.getInstance().getString("draft", "none"));
    }

    private static void saveTeam(long id) {
        TeamInfo team = new TeamInfo();
        team.setTeam_id(id);
        TeamInfoHelper.saveTeamInfo(team);
    }
}
