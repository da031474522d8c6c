/*
 * Number-to-text helper that limits fraction digits and drops trailing zeros, plus a blank-string
 * test used by the file helpers.
 */
package com.peldevik.formatconverter.util;

import java.text.NumberFormat;

public  class StringFormatUtils {
    /**
     * 按指定位数保留小数
     */
    public static String formatNumber(double value, int digit) {
        // getNumberInstance follows the default locale; where the decimal separator is not a dot,
        // the trimming block below is skipped.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(digit);
        format.setGroupingUsed(false);
        String result_value = format.format(value);
        // 去掉无用末尾0
        if (result_value.contains(".")) {
            String intValue = result_value.split("\\.")[0];
            String digitValue = result_value.split("\\.")[1];
            // Walks the fraction from its last digit backward and cuts after the first non-zero
            // digit, so "1.20" becomes "1.2"; if every digit is zero the integer part alone
            // remains.
            for (int i = digitValue.length(); i > 0; i--) {
                String value_one = digitValue.substring(i - 1, i);
                if (!value_one.equals("0")) {
                    result_value = intValue + "." + digitValue.substring(0, i);
                    break;
                } else {
                    if (i == 1) {
                        result_value = intValue;
                    }
                    continue;
                }
            }

        }
        return result_value;
    }

    /**
     * Is blank boolean.
     *
     * @param s the s
     * @return the boolean
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
