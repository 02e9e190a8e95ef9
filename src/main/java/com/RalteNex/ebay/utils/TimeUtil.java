/*
 * Extracts date or time parts from date strings by splitting on a space or by parsing with fixed
 * patterns and formatting again. When that is not possible it returns a placeholder or the input
 * itself.
 */
package com.RalteNex.ebay.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    private TimeUtil() {
    }

    public static String handleTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "--";
        } else if (time.contains(" ")) {
            // Returns the part before the first space, such as the date of a yyyy-MM-dd HH:mm:ss
            // value. Input without a space is returned whole.
            String[] split = time.split(" ");
            return split[0];
        }

        return time;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 获取时分秒部分
     *
     * @param time
     * @return
     */
    public static String getHHmmssFromYYYY_MM_dd_HH_mm_ss(String time) {
        if (TextUtils.isEmpty(time)) {
            return "--";
        } else if (time.contains(" ")) {
            String[] split = time.split(" ");
            // Takes the part after the first space, which is the time in a yyyy-MM-dd HH:mm:ss
            // value.
            return split[1];
        }

        return time;
    }

    /**
     * yyyy-MM-dd 获取MM-dd部分
     *
     * @param time
     * @return
     */
    public static String getMM_ddFromyyyy_MM_dd(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Parses with yyyy-MM-dd and formats again as MM-dd; any exception returns the input
            // unchanged.
            return TimeUtils.millis2String(
                    TimeUtils.string2Millis(time, TimeUtils.getSafeDateFormat("yyyy-MM-dd")),
                    TimeUtils.getSafeDateFormat("MM-dd"));
        } catch (Exception e) {
            return "" + time;
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss 获取yyyy-MM-dd部分
     *
     * @param time
     * @return
     */
    public static String getYYYY_MM_ddFromyyyy_MM_dd_HH_mm_ss(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        try {
            return TimeUtils.millis2String(
                    TimeUtils.string2Millis(time, TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")),
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
        } catch (Exception e) {
            return "" + time;
        }
    }


    /**
     * yyyy-MM-dd 中间是中划线，转化成时间戳
     *
     * @return
     */
    public static long getYYYY_MM_ddToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Starts as the current time, which is what gets returned if parsing fails.
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


}
