/*
 * Checks, without Android, that FFmpegCommands builds argument arrays with exactly one element per
 * ffmpeg argument. Because of this, a path containing a space stays a single element. The tests
 * also fix the order of the numeric parameters, show that digits come out as ASCII even under an
 * Arabic locale, and pin down the speed filters.
 */
package com.peldevik.formatconverter.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.Locale;

public class FFmpegCommandsTest {

    @Test
    public void buildsOneArgumentPerElement() {
        // "/a b.mp4" stays one element, which would not be true if the command were built as one
        // string and split on spaces.
        assertArrayEquals(new String[]{"-i", "/a b.mp4", "-vcodec", "copy", "-an", "/o.mp4"},
                FFmpegCommands.removeAudioArgs("/a b.mp4", "/o.mp4"));
        // The parameters are start, duration and rate, so 2, 3 and 10 become -ss, -t and -r. The
        // prefix gets a three-digit frame counter and ".jpg".
        assertArrayEquals(new String[]{"-i", "in.mp4", "-ss", "2", "-t", "3", "-r", "10", "out%3d.jpg"},
                FFmpegCommands.frameSequenceArgs("in.mp4", 2, 3, 10, "out"));
        // gifArgs takes the same start, duration and rate order but emits -r before -t.
        assertArrayEquals(new String[]{"-i", "in.mp4", "-ss", "1", "-r", "5", "-t", "4", "-f", "gif", "o.gif"},
                FFmpegCommands.gifArgs("in.mp4", 1, 4, 5, "o.gif"));
        assertArrayEquals(new String[]{"-i", "in.mp4", "-ss", "00:00:02", "-vframes", "1", "o.jpg"},
                FFmpegCommands.frameAtArgs("in.mp4", "o.jpg", "00:00:02"));
    }

    @Test
    public void gifNumbersStayReadableToFfmpegInAnArabicLocale() {
        Locale device = Locale.getDefault();
        // ar-EG is a locale where locale-aware formatting can produce non-ASCII digits, yet the
        // expected array below uses ASCII ones.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            assertArrayEquals(new String[]{"-i", "in.mp4", "-ss", "1", "-r", "5", "-t", "4", "-f", "gif", "o.gif"},
                    FFmpegCommands.gifArgs("in.mp4", 1, 4, 5, "o.gif"));
        } finally {
            // The locale is restored in finally, so a failing assertion does not leave later tests
            // running under ar-EG.
            Locale.setDefault(device);
        }
    }

    @Test
    public void fastForwardSpeedsUpWhileNormalSpeedKeepsTimestamps() {
        // Both commands drop audio and set the output rate. setpts=0.25*PTS shrinks the timestamps
        // to a quarter, so playback is four times faster, while 1*PTS leaves timing unchanged.
        assertArrayEquals(new String[]{"-i", "in.mp4", "-an", "-r", "84", "-filter:v", "setpts=0.25*PTS", "o.mp4"},
                FFmpegCommands.fastForwardArgs("in.mp4", "o.mp4"));
        assertArrayEquals(new String[]{"-i", "in.mp4", "-an", "-r", "84", "-filter:v", "setpts=1*PTS", "o.mp4"},
                FFmpegCommands.normalSpeedArgs("in.mp4", "o.mp4"));
    }
}
