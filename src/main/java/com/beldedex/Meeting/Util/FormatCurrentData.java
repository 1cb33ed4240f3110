package com.beldedex.Meeting.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * How long ago a unix-seconds time was: 刚刚, N分钟前, N小时前, N天前 (under 30 days), else its date.
 */
public class FormatCurrentData {

    /**
     * timeTag must be decimal digits, or parseLong throws.
     */
    public static String getTimeRange(String timeTag) {
        long time = Long.parseLong(timeTag);
        // Seconds elapsed; a future time gives a negative value and shows 刚刚. Division truncates,
        // so 7300 seconds gives 2小时前.
        long ago = System.currentTimeMillis() / 1000 - time;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        } else if (ago < 30 * 86400) {
            return ago / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }
}
