package com.synelio.common.custom_widget.time_pick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Date helpers of the pickers: formatting, parsing, and splitting "yyyy-MM-dd HH:mm"-like strings
 * into their numbers.
 */
public class DateUtil {

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Parses the string with the pattern; null when it does not match. */
    public static Date formatDateStr(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm" → [year, month, day, hour, minute]. */
    public static List<Integer> getDateAndTimeForString(String date) {
        return numbers(date);
    }

    /** "yyyy-MM-dd" → [year, month, day] ("MM-dd" → [month, day]); a time part is ignored. */
    public static List<Integer> getDateForString(String date) {
        return numbers(date == null ? null : date.trim().split(" ")[0]);
    }

    /** "yyyy-MM" → [year, month]. */
    public static List<Integer> getDateString(String date) {
        return getDateForString(date);
    }

    /** "HH:mm" → [hour, minute]; of a date and time, the time part is read. */
    public static List<Integer> getTimeForString(String time) {
        if (time == null) {
            return null;
        }
        String[] parts = time.trim().split(" ");
        return numbers(parts[parts.length - 1]);
    }

    private static List<Integer> numbers(String text) {
        if (text == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (String part : text.trim().split("[^0-9]+")) {
            if (!part.isEmpty()) {
                list.add(Integer.parseInt(part));
            }
        }
        return list;
    }
}
