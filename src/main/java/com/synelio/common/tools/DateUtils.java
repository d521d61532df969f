/*
 * Converts between epoch milliseconds and formatted date strings, compares two formatted times,
 * counts whole days between two times, and renders a number of seconds as day, hour and minute
 * text from string resources. Every method except compareDateDay builds its own SimpleDateFormat
 * on each call; compareDateDay stores its formatter in the static mFormat. compareDate,
 * compareTheDate, compareDateDay and formatByType catch failures, print them, and return a default
 * of 0 or an empty string.
 */
package com.synelio.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.synelio.common.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static SimpleDateFormat mFormat;

    /**
     * 将毫秒数转换成yyyy-MM-dd HH:mm格式
     *
     * @param time
     * @return
     */
    public static String getData(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // time must be decimal epoch milliseconds; nothing is caught here, so a non-numeric string
        // throws NumberFormatException. The result uses the device's default time zone.
        long lcc_time = Long.valueOf(time);
        return sdf.format(new Date(lcc_time));
    }

    /**
     * 将毫秒数按指定格式转换，失败时返回空字符串
     *
     * @param format
     * @param curTime
     * @return
     */
    public static String formatByType(String format, Long curTime) {
        String s = "";
        // Any exception, such as an invalid pattern or a null curTime failing to unbox, leaves s
        // empty.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = new Date(curTime);
            s = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 判断时间大小
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static int compareDate(String startTime, String endTime) {
        // 注意：SimpleDateFormat构造函数的样式与传入时间的样式必须相符
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // 1 means start is later, -2 equal and -1 earlier. 0 appears only when a string fails to
        // parse, so it never means equal. Seconds are not parsed, so times within the same minute
        // compare equal.
        int i = 0;
        try {
            Date dt1 = df.parse(startTime);
            Date dt2 = df.parse(endTime);
            if (dt1.getTime() > dt2.getTime()) {
                i = 1;
            } else if (dt1.getTime() == dt2.getTime()) {
                i = -2;
            } else {
                i = -1;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return i;
    }

    /**
     * 计算时间天数差（end-start）
     *
     * @return day
     */
    public static long compareDateDay(String startTime, String endTime, String format) {
        long day = 0;
        // TextUtils.isEmpty covers null as well as "", and both fall back to the minute-precision
        // pattern.
        if (!TextUtils.isEmpty(format)) {
            mFormat = new SimpleDateFormat(format);
        } else {
            mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        long ns = 1000;//一秒钟的毫秒数
        long diff;

        try {
            //获得两个时间的毫秒时间差异
            diff = mFormat.parse(endTime).getTime() - mFormat.parse(startTime).getTime();
            // Truncating division keeps only whole days. A 47-hour gap is 169,200,000 / 86,400,000
            // = 1. A gap under a day, a negative gap (end before start) or a parse failure returns
            // 0.
            day = diff / nd;//计算差多少天
            long hour = diff % nd / nh;//计算差多少小时
            long min = diff % nd % nh / nm;//计算差多少分钟
            long sec = diff % nd % nh % nm / ns;//计算差多少秒
            if (day >= 1) {//输出结果
                return day;
            }
            return 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * 判断日期大小
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static int compareTheDate(String startTime, String endTime) {
        // 注意：SimpleDateFormat构造函数的样式与传入时间的样式必须相符
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // Same result codes as compareDate, but only the day is compared.
        int i = 0;
        try {
            Date dt1 = df.parse(startTime);
            Date dt2 = df.parse(endTime);
            if (dt1.getTime() > dt2.getTime()) {
                i = 1;
            } else if (dt1.getTime() == dt2.getTime()) {
                i = -2;
            } else {
                i = -1;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return i;
    }

    /**
     * 获取系统时间 格式为：yyyy-MM-dd hh:mm
     *
     * @return
     */
    public String getSystemDate() {
        // hh is the 12-hour field and no AM/PM marker is written, so 14:05 prints as 02:05. This
        // is an instance method, unlike the others.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        return sDateFormat.format(new Date());
    }

    /**
     * 将秒数转换为天时分，不足一分钟按一分钟计
     *
     * @param second
     * @return
     */
    public static String secondFormatTime(Context context, long second) {
        int ss = 1;//一秒
        int mi = ss * 60;//一分钟的秒数
        int hh = mi * 60;//一小时的秒数
        int dd = hh * 24;//一天的秒数

        // For 90,061 s: day = 1, hour = (90,061 − 86,400) / 3,600 = 1, minute = (3,661 − 3,600) /
        // 60 = 1. The leftover second is dropped, and each number is followed directly by its unit
        // string.
        long day = second / dd;
        long hour = (second - dd * day) / hh;
        long minute = (second - dd * day - hh * hour) / mi;

        String strDay = day <= 0 ? "" : day + context.getString(R.string.common_day);
        String strHour = hour <= 0 ? "" : hour + context.getString(R.string.common_hour);
        // A total under one minute shows as 1 minute; otherwise a zero minute part is omitted, so
        // 3600 seconds reads as 1 hour.
        String strMinute = second < mi ? "1" + context.getString(R.string.common_minute) : minute <= 0 ? "" : minute + context.getString(R.string.common_minute);

        return strDay + strHour + strMinute;
    }
}
