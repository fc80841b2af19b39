package com.sample.sandy.songbookeci.global;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server sends its dates as "yyyy-MM-dd HH:mm:ss" in UTC.
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Now, in the device's time zone, e.g. "yyyy-MM-dd hh:mm:ss a" gives "2024-03-05 02:30:00 PM".
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    private static Date parseServerDate(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("no date", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(SERVER_PATTERN, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(date.trim());
    }

    /**
     * Never null, because callers compare the results while sorting: a missing or unreadable
     * date reads as the epoch, so it sorts as the oldest.
     */
    public static Date getStringToDate(String date) {
        try {
            return parseServerDate(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * A server date shown in India time, e.g. "2024-03-05 09:00:00" gives "05-03-2024 02:30 PM".
     * Text that is not a server date is returned as it is ("" for null).
     */
    public static String getDateUTC_IST(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            return format.format(parseServerDate(date));
        } catch (ParseException e) {
            return date == null ? "" : date;
        }
    }
}
