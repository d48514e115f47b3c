package talvavia.com.onekeyshare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import talvavia.com.onekeyshare.utils.TimeUtil;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {
    private static final long MIN = 60000, HOUR = 60 * MIN;
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void bucketsByAgeAndDay() {
        long now = System.currentTimeMillis();
        // A fixed zone in which it is 12:00 now, so no bucket depends on the hour the test runs.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * HOUR - now % (24 * HOUR)), "noon"));

        assertEquals("刚刚", TimeUtil.longToTimeString(now - 10000));
        assertEquals("5分钟前", TimeUtil.longToTimeString(now - 5 * MIN - 30000));
        assertEquals("1小时前", TimeUtil.longToTimeString(now - 90 * MIN));
        assertEquals("09:00", TimeUtil.longToTimeString(now - 3 * HOUR));
        assertEquals("00:30", TimeUtil.longToTimeString(now - 11 * HOUR - 30 * MIN));
        assertEquals("昨天 23:30", TimeUtil.longToTimeString(now - 12 * HOUR - 30 * MIN));
        assertEquals("昨天 00:30", TimeUtil.longToTimeString(now - 35 * HOUR - 30 * MIN));
        long older = now - 36 * HOUR - 30 * MIN;
        assertEquals(new SimpleDateFormat("MM-dd").format(older), TimeUtil.longToTimeString(older));
    }
}
