/*
 * Formats millisecond timestamps as Chinese-labelled display strings in the device's default time
 * zone, from relative labels such as minutes-ago or yesterday to fixed date and time patterns.
 * Each call creates fresh SimpleDateFormat instances.
 */
package talvavia.com.onekeyshare.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 时间转换
     *
     * @param time 待转换的毫秒时间戳
     */
    public static String longToTimeString(long time) {
        Date date = new Date(time);
        String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String hourTime = new SimpleDateFormat("HH:mm").format(date);

        Date cDate = new Date();
        long now = cDate.getTime();
        String curDateTime = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        // Today's date at midnight marks the start of the local day and bounds the today and
        // yesterday branches.
        long cTime = Timestamp.valueOf(curDateTime + " 00:00:00").getTime();//今日凌晨时间

        // The order of the branches matters: relative labels win over calendar ones, and a future
        // time gives a negative gap, so it also shows 刚刚.
        if (now - time < 60000 ) {//不到一分钟
            hourTime = "刚刚";
        } else if (now - time < 3600000) {//60分钟内
            // Counts whole minutes, so 150000 ms gives 2 and the label 2分钟前; the clamps keep the
            // value between 1 and 59.
            int minute = (int) ((now - time) / 60000);
            if(minute <= 0) minute = 1;
            if(minute >= 60) minute = 59;
            hourTime =  minute + "分钟前";
        } else if (now - time < 7200000) {//两个小时内
            hourTime = "1小时前";
        } else if (time - cTime >= 0 && time - cTime <= 86400000) {//在今天凌晨之后
            // 今天：只显示时分
        } else if (cTime - time <= 86400000) {//在昨天之内
            hourTime = "昨天 " + hourTime;
        } else {
            // Older times drop the year and its dash, leaving MM-dd with no hour.
            hourTime = dateTime.substring(5);
        }
        return hourTime;
    }


    public static String longToStandardTimeString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    public static String longToStandardTimeStringNoSecond(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
    }

    /**
     * 是否当天
     */
    public static boolean isToday(long lastTime){
        String lastDate = new SimpleDateFormat("yyyy-MM-dd").format(lastTime);
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        // Compares calendar days, not a 24-hour window.
        return lastDate.equals(nowDate);
    }

    public static String getDateStr(long lastTime){
        String lastYear = new SimpleDateFormat("yyyy").format(lastTime);
        String nowYear = new SimpleDateFormat("yyyy").format(System.currentTimeMillis());
        // Dates in the current year omit the year, and all others get a two-digit year.
        if(lastYear.equals(nowYear)) return new SimpleDateFormat("MM月dd号").format(lastTime);
        return new SimpleDateFormat("yy年MM月dd号").format(lastTime);
    }

    public static String getTimeStr(long lastTime){
        return new SimpleDateFormat("HH时mm分").format(lastTime);
    }
}
