package talvavia.com.onekeyshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import talvavia.com.onekeyshare.model.WPStore;
import talvavia.com.onekeyshare.model.entity.Discover;
import talvavia.com.onekeyshare.model.entity.TeamInfo;
import talvavia.com.onekeyshare.model.entity.WPModel;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTest {

    @Test
    public void teamInfoRoundTripsEveryFieldType() {
        TeamInfo team = new TeamInfo();
        team.team_id = 5000000000L;
        team.uid = -10;
        team.number = "1001";
        team.name = "一键分享团队";
        team.create_time = 1500000000123L;
        WPStore.getInstance().execSql(team.getCreateTableSql());
        WPStore.getInstance().saveListByTransaction(Arrays.<WPModel>asList(team));

        List<WPModel> rows = WPStore.getInstance().fetchListSync(new TeamInfo(), "select * from TeamInfo");
        TeamInfo back = (TeamInfo) rows.get(0);
        assertEquals(Arrays.asList(1, 5000000000L, -10, "1001", "一键分享团队", null, 1500000000123L), Arrays.<Object>asList(
                rows.size(), back.team_id, back.uid, back.number, back.name, back.logo_url, back.create_time));
    }

    @Test
    public void sameTimelineIdKeepsOneRowWithTheNewerValues() {
        WPStore.getInstance().saveListByTransaction(Arrays.<WPModel>asList(post(7, 100, "old"), post(8, 50, "other")));
        WPStore.getInstance().saveListByTransaction(Arrays.<WPModel>asList(post(7, 200, "new")));

        List<WPModel> rows = WPStore.getInstance().fetchListSync(new Discover(), "select * from Discover order by create_time desc");
        Discover first = (Discover) rows.get(0);
        assertEquals("2 rows, 7 200 new a,b", rows.size() + " rows, " + first.timeline_id + " "
                + first.create_time + " " + first.text_content + " " + first.media_urls);
    }

    private static Discover post(long id, long time, String text) {
        Discover d = new Discover();
        d.timeline_id = id;
        d.create_time = time;
        d.text_content = text;
        d.media_urls = "a,b";
        return d;
    }
}
