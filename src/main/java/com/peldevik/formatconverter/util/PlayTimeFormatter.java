/*
 * Formats a second count as minutes and seconds for playback display.
 */
package com.peldevik.formatconverter.util;

public class PlayTimeFormatter {

    public static String formatPlayTime(int time) {
        String timeString = "";
        if (time <= 0) {
            timeString = "00:00";
        } else {
            // 605 gives min 10 and sec 5, so "10:05"; 65 gives "01:05", while zero or negative
            // input returns "00:00".
            int min = time / 60;
            if (min < 10) {//分钟不小于10就不需要补0了
                timeString = "0" + min + ":";
            } else {
                timeString = min + ":";
            }
            int sec = time - min * 60;
            if (sec < 10) {
                timeString = timeString + "0" + sec;
            } else {
                timeString = timeString + sec;
            }
        }
        return timeString;
    }
}
