/*
 * Static helpers that convert between epoch milliseconds, Date objects and "yyyy-MM-dd HH:mm:ss"
 * strings, and turn durations into relative "ago" labels or zero-padded countdowns. Parsing goes
 * through strToDate, which returns a caller-supplied default on empty or unparsable text.
 * intervalNow builds on it to measure age against the current clock, and that age drives
 * getStringTimeStamp, isMore and isMoreHour. Formatting goes through dateToString, which falls
 * back to the standard pattern when the given one is empty or rejected. Each method builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.daldara.yflLibrary.java;

import android.widget.TextView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JavaTimeUtil {
    /**
     * Millisecond lengths of a day, hour, minute and second; 86400000 is 24 × 3600000.
     */
    public static final int CINT_TIME_DAY = 86400000;
    public static final int CINT_TIME_HOUR = 3600000;
    public static final int CINT_TIME_MINUTE = 60000;
    public static final int CINT_TIME_SECOND = 1000;
    /**
     * Not final: isMoreHour reads hourtime and isMore reads time, so reassigning either changes
     * the threshold for every caller.
     */
    public static long hourtime = 3600000;
    public static long time = 86400000;

    /**
     * 聊天时间转换
     */
    public static String getStringTimeStamp(String date) {
        if (JavaStringUtil.isEmpty(date)) {
            return "";
        }
        date = getCommonDateStr(date);

        String strTime = "";
        // intervalNow gives milliseconds, so dividing by 1000 gives seconds. A future time gives a
        // negative value, which falls into the first branch and yields "刚刚".
        long between = intervalNow(date) / 1000;
        long temp = 0;
        temp = new BigDecimal(between).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        if (temp < 60) {
            strTime = "刚刚";
        } else if ((temp /= 60) < 60) {
            strTime = temp + "分前";
        } else if ((temp /= 60) < 24) {
            strTime = temp + "小时前";
        } else if ((temp /= 24) < 30) {
            strTime = temp + "天前";
        } else if ((temp /= 30) < 12) {
            strTime = temp + "月前";
        } else {
            temp /= 12;
            strTime = temp + "年前";
        }
        return strTime;
    }

    public static String getCommonDateStr(String date) {
        if (JavaStringUtil.isEmpty(date)) {
            return date;
        }
        // 防止出现时间串其他字符
        if (date.length() > 19) {
            String dateTmp = date.substring(0, 19);
            Date d = JavaTimeUtil.strToDate(dateTmp, null);
            if (d == null) {
                return dateTmp;
            }
            date = JavaTimeUtil.getChatTime(d.getTime());
        }
        return date;
    }

    public static String getChatTime(long timesamp) {
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // long is formatted directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(timesamp);


    }

    /**
     * 字符串按照指定格式转换为时间
     */
    public static Date strToDate(String strTime, Date defaultDate) {
        return strToDate(strTime, "yyyy-MM-dd HH:mm:ss", defaultDate);
    }

    public static Date strToDate(String strTime, String format, Date defaultDate) {

        if (JavaStringUtil.isEmpty(strTime)) {
            return defaultDate;
        } else {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                // parseObject needs a match from the start of the text but accepts trailing
                // characters. Any exception, including one for an illegal pattern, returns
                // defaultDate.
                return (Date) sdf.parseObject(strTime);
            } catch (Exception e) {
                return defaultDate;
            }
        }
    }


    /**
     * 当前时间与传进来的时间差，返回毫秒
     */
    public static long intervalNow(String strDate) {

        Date date = strToDate(strDate, null);

        return intervalNow(date);
    }

    public static long intervalNow(Date date) {

        // A null date, for example from unparsable text, is measured from the epoch, so the result
        // equals the current time in milliseconds.
        if (date == null) {
            return new Date().getTime();
        } else {
            return (new Date().getTime() - date.getTime());
        }
    }

    // 只获取时间的年月日,时分秒去掉
    public static String getYMDT(String dataTimeStr) {
        String result = "";
        if (!JavaStringUtil.isEmpty(dataTimeStr)) {
            // Everything before the first space is kept. Text with no space is returned whole, and
            // null or empty input gives "".
            int index = dataTimeStr.indexOf(" ");
            if (index == -1) {
                return dataTimeStr;
            }
            result = dataTimeStr.substring(0, index);
        }

        return result;
    }

    /**
     * 按照自定义格式转换string到long
     */
    public static long getTimeWString(String date, String format) {
        if (JavaStringUtil.isEmpty(date)) {
            return 0;
        }
        // Returns 0 both for empty input and for text that does not match format.
        Date d = strToDate(date, format, null);
        if (d == null) {
            return 0;
        }
        return d.getTime();
    }

    /**
     * 倒计时毫秒数换算成00:00:00形式
     */
    public static String getCountTimeByLong(long intLong) {
        // Milliseconds are truncated to whole seconds and split into hours, minutes and seconds.
        // For example, 3725000 ms is 3725 s: 1 h, leaving 125 s, then 2 min, leaving 5 s, giving
        // "01:02:05". Hours of 100 or more print in full.
        int iSeconds = (int) (intLong / 1000);
        int iHour = 0, iMinuts = 0;
        StringBuilder sb = new StringBuilder();
        if (3600 <= iSeconds) {
            iHour = iSeconds / 3600;
            iSeconds -= iHour * 3600;

        }
        if (60 <= iSeconds) {
            iMinuts = iSeconds / 60;
            iSeconds -= iMinuts * 60;
        }
        // Negative input skips both splits and is clamped here, so it prints "00:00:00".
        if (0 < iSeconds) {
            ;
        } else
            iSeconds = 0;

        if (iHour < 10) {
            sb.append("0");
            sb.append(iHour);
            sb.append(":");
        } else {
            sb.append(iHour);
            sb.append(":");
        }
        if (iMinuts < 10) {
            sb.append("0");
            sb.append(iMinuts);
            sb.append(":");
        } else {
            sb.append(iMinuts);
            sb.append(":");
        }
        if (iSeconds < 10) {
            sb.append("0");
            sb.append(iSeconds);
        } else {
            sb.append(iSeconds);
        }
        return sb.toString();
    }

    /**
     * 倒计时毫秒数拆分为时、分、秒，填充到对应控件
     */
    public static void getCountTimeByLong(long intLong, TextView tvHour,
                                          TextView tvMinute, TextView tvSecond) {
        // Uses the same split as the string version but writes each part, padded to two digits,
        // into its own view. Since it calls setText, it must run where those views may be updated.
        int iSeconds = (int) (intLong / 1000);
        int iHour = 0, iMinuts = 0;
        if (3600 <= iSeconds) {
            iHour = iSeconds / 3600;
            iSeconds -= iHour * 3600;
        }
        if (60 <= iSeconds) {
            iMinuts = iSeconds / 60;
            iSeconds -= iMinuts * 60;
        }
        if (0 < iSeconds) {
            ;
        } else
            iSeconds = 0;

        if (iHour < 10) {
            tvHour.setText("0" + iHour);
        } else
            tvHour.setText(iHour + "");
        if (iMinuts < 10) {
            tvMinute.setText("0" + iMinuts);
        } else
            tvMinute.setText(iMinuts + "");
        if (iSeconds < 10) {
            tvSecond.setText("0" + iSeconds);
        } else
            tvSecond.setText(iSeconds + "");
    }

    /**
     * 秒数换算成00:00:00形式
     */
    public static String getCountTimeByLongOne(int intLong) {
        // Same output as getCountTimeByLong(long), but the input is already in seconds, so there
        // is no division by 1000.
        int iSeconds = (int) (intLong);
        int iHour = 0, iMinuts = 0;
        StringBuilder sb = new StringBuilder();
        if (3600 <= iSeconds) {
            iHour = iSeconds / 3600;
            iSeconds -= iHour * 3600;

        }
        if (60 <= iSeconds) {
            iMinuts = iSeconds / 60;
            iSeconds -= iMinuts * 60;
        }
        if (0 < iSeconds) {
            ;
        } else
            iSeconds = 0;

        if (iHour < 10) {
            sb.append("0");
            sb.append(iHour);
            sb.append(":");
        } else {
            sb.append(iHour);
            sb.append(":");
        }
        if (iMinuts < 10) {
            sb.append("0");
            sb.append(iMinuts);
            sb.append(":");
        } else {
            sb.append(iMinuts);
            sb.append(":");
        }
        if (iSeconds < 10) {
            sb.append("0");
            sb.append(iSeconds);
        } else {
            sb.append(iSeconds);
        }
        return sb.toString();
    }

    /**
     * 变量date指定时间到字符串
     */
    public static String dateToString(Date date) {

        // A null date means the current time.
        if (date == null) {
            date = new Date();
        }

        return dateToString(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 变量date指定时间到字符串
     */
    public static String dateToStringOne(Date date) {

        if (date == null) {
            date = new Date();
        }

        return dateToString(date, "yyyy/MM/dd HH:mm:ss");
    }

    public static String dateToStringYMD(Date date) {

        if (date == null) {
            date = new Date();
        }

        return dateToString(date, "yyyy-MM-dd");
    }

    /**
     * 变量date指定时间到字符串
     */
    public static String dateToString(Date date, String format) {

        // 格式字符串
        if (format == null || format.equals("")) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        // 默认到系统时间
        if (date == null) {
            date = new Date();
        }

        // 尝试格式
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        } catch (Exception e) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(date);
        }
    }

    /**
     * 返回当前时间的毫秒数
     */
    public static long getTime() {
        return new Date().getTime();
    }

    /**
     * 判断时间是否超时
     */
    public static boolean isMore(String startTime) {
        // True once more than time ms (one day unless reassigned) have passed. Unparsable text is
        // measured from the epoch, so it also returns true.
        return (intervalNow(startTime) - time) > 0;
    }

    /**
     * 判断时间是否超时小时
     */

    public static boolean isMoreHour(String startTime) {

        return (intervalNow(startTime) - hourtime) > 0;
    }

    /**
     * 比较两个时间差值，时间相等、两个值实际是0 或者空都返回0
     */
    public static long interval(Date date1, Date date2) {
        // When exactly one date is null, the other's raw epoch milliseconds are returned rather
        // than a difference. With both present, the absolute value makes the argument order
        // irrelevant.
        if (date1 == null && date2 == null) {
            return 0;
        } else if (date1 == null) {
            return date2.getTime();
        } else if (date2 == null) {
            return date1.getTime();
        } else {
            return Math.abs(date1.getTime() - date2.getTime());
        }
    }

    /**
     * 变量date指定时间到字符串
     */
    public static String longToStr(long time, String format) {

        Date date = new Date(time);
        return dateToString(date, format);
    }

    /**
     * 获取月日时分
     */
    public static String getTime(long time) {
        // The month and day labels are literal characters in the pattern, so output looks like
        // "03月07日 14:05".
        SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH:mm");

        return f.format(new Date(time));
    }

    public static String getHourAndMin(long time) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        return f.format(new Date(time));
    }

    public static int getYearTime(String time) {
        int year = 0;
        if (!JavaStringUtil.isEmpty(time)) {

            // The year is the text before the first "-". With no "-", index is -1 and substring
            // throws; that exception, like a failed parseInt, is caught and leaves year at 0.
            int index = time.indexOf("-");

            try {
                String newTime = time.substring(0, index);
                year = Integer.parseInt(newTime);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return year;
    }

    /**
     * 方法名 getCurrentYear 获取当前年份
     *
     * @return String 返回类型
     */
    public static String getCurrentYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(new Date());
    }

    /**
     * 方法名 isNow 判断选择的时间是否属于今天
     *
     * @param date
     * @return boolean true属于 false不属于
     */
    public static boolean isNow(Date date) {
        Date now = new Date();
        // Two dates count as the same day when their yyyyMMdd strings in the default time zone
        // match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String today = sdf.format(now);
        String selectDate = sdf.format(date);
        boolean result = selectDate.equals(today);
        return result;
    }


    // 日期格式
    public enum DateFormatUtil {
        // 第一种格式"yyyy-MM-dd HH:mm:ss"
        YMDHMS("yyyy-MM-dd HH:mm:ss"),
        // 第二种格式"yyyy-MM-dd"
        YMD("yyyy-MM-dd"),
        // 第三种格式"HH:mm:ss"
        HMS("HH:mm:ss"),
        // 第四种格式"MM-dd"
        MD("MM-dd"),
        // 第五种格式"HH:mm"
        HM("HH:mm");


        /**
         * The SimpleDateFormat pattern this constant stands for.
         */
        String value;

        DateFormatUtil(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * @param input  时间字符串
     * @param format 指定格式 DateFormatUtil.YMDHMS
     */
    public static String getFormatTime(String input, DateFormatUtil format) {
        // Empty input returns Date.toString() of the current time, not text in the requested
        // format.
        if (JavaStringUtil.isEmpty(input)) return new Date().toString();
        Date date = null;
        String outputStr = format.getValue();
        SimpleDateFormat sdfInput = new SimpleDateFormat(DateFormatUtil.YMDHMS.getValue());
        try {
            // Input is always parsed as yyyy-MM-dd HH:mm:ss, whatever the output format. Text that
            // does not match is returned unchanged.
            date = sdfInput.parse(input);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return input;
        }
        //特殊处理HH:mm 格式
        if (format == DateFormatUtil.HM) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return fillZero(hour) + ":" + fillZero(minute);
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat(outputStr);
        Date d = new Date(date.getTime());
        return sdf2.format(d);
    }

    /**
     * Pads 0–9 to two digits, for example 7 becomes "07", so hour and minute fields line up.
     */
    private static String fillZero(Integer origin) {
        if (origin < 10) {
            return "0" + origin;
        } else {
            return "" + origin;
        }
    }


}
