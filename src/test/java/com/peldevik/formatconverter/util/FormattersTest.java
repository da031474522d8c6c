/*
 * Plain JUnit checks of the app's text formatters: zero-padded minutes and seconds, size units,
 * trimmed decimals, and the fallback label for timestamps that cannot be parsed.
 */
package com.peldevik.formatconverter.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormattersTest {

    @Test
    public void playTimeIsMinutesAndSeconds() {
        assertEquals("00:00", PlayTimeFormatter.formatPlayTime(-3));
        assertEquals("01:05", PlayTimeFormatter.formatPlayTime(65));
        assertEquals("100:00", PlayTimeFormatter.formatPlayTime(6000));
        assertEquals("02:05", DateUtils.formatDuration(125));
    }

    @Test
    public void sizesAndNumbers() {
        assertEquals("512B", FileSizeFormatter.formatFileSize(512));
        // 1536 × 1024 bytes is 1.5 MB; String.format makes the expected decimal separator follow
        // the default locale.
        assertEquals(String.format("%.1f", 1.5) + "MB", FileSizeFormatter.formatFileSize(1536 * 1024));
        // Rounds to 2.00 at two places, then the trailing zeros and the point are dropped.
        assertEquals("2", StringFormatUtils.formatNumber(2.0001, 2));
        assertEquals("2.5", StringFormatUtils.formatNumber(2.50, 2));
    }

    @Test
    public void timestampsFallBackToUnknown() {
        assertEquals("未知时间", DateUtils.formatTimestamp("null", null));
        assertEquals("未知时间", DateUtils.formatTimestamp("abc", null));
    }
}
