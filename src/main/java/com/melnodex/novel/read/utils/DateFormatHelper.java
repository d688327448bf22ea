/*
 * Formats times as text: the current time in a pattern the caller gives, or a millisecond epoch
 * string as a yyyy-MM-dd day, either that day or the day before.
 */
package com.melnodex.novel.read.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class DateFormatHelper {
    private static HashMap<String, Integer> cache = new HashMap<>();

    public static String formatNow(String format) {
        TimeZone cal = TimeZone.getDefault();
        SimpleDateFormat datetimeFormate = new SimpleDateFormat(format);
        datetimeFormate.setTimeZone(cal);
        String nowTime = datetimeFormate.format(new Date());
        return nowTime;
    }

    public static String formatDate(String currentTime) {
        if (TextUtils.isEmpty(currentTime)) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The string must hold a decimal millisecond count; other text throws
        // NumberFormatException, while null or empty input already returned an empty string.
        Long times = new Long(currentTime);
        String dateString = formatter.format(new Date(times));
        return dateString;
    }

    public static String formatYesterday(String currentTime) {
        if (TextUtils.isEmpty(currentTime)) {
            return "";
        }
        Long times = new Long(currentTime);
        Date date = new Date(times);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracting one day through Calendar crosses month and year boundaries, so the first day
        // of a month becomes the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }
}
