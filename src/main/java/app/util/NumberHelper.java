/*
 * Parses strings to int or long without throwing. Blank input or a NumberFormatException yields a
 * fallback (-1 for parseInt and parseLong), and a parse failure is also logged.
 */
package app.util;

import e.b.c.a.log.Logger;

public class NumberHelper {


    /**
     * 转换String为int类型，为空或数据出现异常则返回-1
     */
    public static int parseInt(String value) {
        // A genuine "-1" cannot be told apart from a failure here; use parseIntOrDefault with
        // another fallback when that matters.
        return NumberHelper.parseIntOrDefault(value, -1);
    }


    /**
     * 转换String为long类型，为空或数据出现异常则返回-1
     */
    public static long parseLong(String intValue) {
        return NumberHelper.parseLongOrDefault(intValue, -1);
    }

    /**
     * 转换String为int类型，为空或数据出现异常则返回输入值
     */
    public static int parseIntOrDefault(String intValue, int defaultValue) {
        if (StringUtils.isBlank(intValue)) {
            return defaultValue;
        }
        int re = defaultValue;
        try {
            // Overflow and surrounding spaces also fail, so "3000000000" or " 5" returns
            // defaultValue.
            re = Integer.parseInt(intValue);
        } catch (NumberFormatException e) {
            Logger.logErrorFormat("NumberUtils", "{} is not int format.", intValue);
        }
        return re;
    }

    /**
     * 转换String为long类型，为空或数据出现异常则返回输入值
     */
    public static long parseLongOrDefault(String intValue, long defaultValue) {
        if (StringUtils.isBlank(intValue)) {
            return defaultValue;
        }
        long re = defaultValue;
        try {
            re = Long.parseLong(intValue);
        } catch (NumberFormatException e) {
            Logger.logErrorFormat("NumberUtils", "{} is not long format.", intValue);
        }
        return re;
    }

}
