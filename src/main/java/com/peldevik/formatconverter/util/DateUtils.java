/*
 * Formats millisecond timestamp strings and second counts into display text, and compares a phone
 * number with the one stored under AdConstants.USER_PHONE. The methods are independent static
 * helpers that return fallback text instead of throwing.
 */
package com.peldevik.formatconverter.util;

import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/*工具类*/
public class DateUtils {

    /*日期格式*/
    public static String dateFormatPattern = "yyyy-MM-dd HH:mm";

    /**
     * 根据时间戳获取对应格式的时间
     * @param time 时间戳字符串
     * @param pattern 时间格式，为空时使用 yyyy-MM-dd HH:mm:ss
     * @return 格式化后的时间
     */
    public static String formatTimestamp(String time, String pattern) {
        // Set before the try so that a non-numeric time or an invalid pattern, whose exception is
        // swallowed below, still yields this text.
        String result = "未知时间";
        try {
            if (time == null || time.isEmpty() || time.equals("null")) {
                result = "未知时间";
            } else {
                if (pattern == null || pattern.isEmpty()) {
                    pattern = "yyyy-MM-dd HH:mm:ss";
                }
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                // The string is read as milliseconds since the epoch, so "1000" is one second
                // after it, shown in the device's default time zone.
                Long timestamp = Long.valueOf(time);
                result = sdf.format(new Date(timestamp));
            }
        } catch (Exception e) {

        }

        return  result;
    }

    /**
     * 获取对应格式的秒数
     * @param second 秒数
     * @return mm:ss 格式的时间
     */
    public static String formatDuration(long second) {
        String ms = "";
        try {
            //秒转分钟
            long minute = second/60;
            // 125 seconds gives minute 2 and seconds 5, formatted as "02:05"; minutes are not
            // capped, so 6000 gives "100:00".
            long seconds=second-(minute*60);
            ms = String.format("%02d:%02d", minute,seconds);
        } catch (Exception e) {

        }
        return  ms;
    }

    /*判断手机号是否为保存的*/
    public static boolean isStoredPhone(String phone){
        if (phone != null &&
                phone.equals(SharedPrefsUtils.get(AdConstants.USER_PHONE,"138"))){
            return  true;
        }
        return  false;
    }
}
