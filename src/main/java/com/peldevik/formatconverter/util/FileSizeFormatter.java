/*
 * Turns a byte count into text with a B, KB, MB or GB suffix, using 1024-based thresholds and one
 * decimal place above bytes.
 */
package com.peldevik.formatconverter.util;

public class FileSizeFormatter {

    /**
     * 将文件大小格式化为可读的字符串
     *
     * @param size 文件大小，以字节为单位
     * @return 格式化后的文件大小字符串
     */
    public static String formatFileSize(long size) {

        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // 1536 bytes gives 1.5 and prints "1.5KB"; the decimal separator follows the default
            // locale.
            double sizeInKb = size / 1024.0;
            return String.format("%.1f", sizeInKb) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            double sizeInMb = size / (1024.0 * 1024.0);
            return String.format("%.1f", sizeInMb) + "MB";
        } else {
            double sizeInGb = size / (1024.0 * 1024.0 * 1024.0);
            return String.format("%.1f", sizeInGb) + "GB";
        }
    }
}
