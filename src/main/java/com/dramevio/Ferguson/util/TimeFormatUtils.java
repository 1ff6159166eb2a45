package com.dramevio.Ferguson.util;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Time texts of the app. The device and the server use "yyyy-MM-dd HH:mm:ss"; schedule slots are
 * counted in sections of a given number of minutes from midnight.
 */
public class TimeFormatUtils {

    private static final String SERVICE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The 12/24-hour setting of the phone.
     */
    public static boolean is24() {
        return android.text.format.DateFormat.is24HourFormat(Utils.getContext());
    }

    /**
     * The device's own setting: d_hour "1" is 24-hour, "0" 12-hour.
     */
    public static boolean is24(String d_hour) {
        return "1".equals(d_hour);
    }

    /**
     * Parses value with the pattern; null when it does not parse.
     */
    public static DateTime DateTimeFormat(String pattern, String value) {
        try {
            return DateTimeFormat.forPattern(pattern).parseDateTime(value);
        } catch (Exception e) {
            return null;
        }
    }

    private static LocalDateTime parseService(String datetime) {
        return DateTimeFormat.forPattern(SERVICE_PATTERN).parseLocalDateTime(datetime);
    }

    public static String formatServiceTime(DateTime dateTime) {
        return dateTime.toString(SERVICE_PATTERN);
    }

    /** "14:05" */
    public static String formatDateTime24(String datetime) {
        return parseService(datetime).toString("HH:mm");
    }

    /** "2:05 pm" */
    public static String formatDateTimeLC12(String datetime) {
        return parseService(datetime).toString("h:mm a", Locale.US).toLowerCase(Locale.US);
    }

    /** "2:05 PM" */
    public static String formatDateTimeUC12(String datetime) {
        return parseService(datetime).toString("h:mm a", Locale.US).toUpperCase(Locale.US);
    }

    public static String getDateTimeYear(String datetime) {
        return parseService(datetime).toString("yyyy");
    }

    public static String getDateTimeMonth(String datetime) {
        return parseService(datetime).toString("MM");
    }

    public static String getDateTimeDay(String datetime) {
        return parseService(datetime).toString("dd");
    }

    /**
     * Date and time of a message, e.g. "2024-05-06 14:30" or "2024-05-06 2:30 pm"; a text that is
     * not a server time is shown as it is.
     */
    public static CharSequence formatDateTimeFullLC(boolean is24, String datetime) {
        DateTime dateTime = DateTimeFormat(SERVICE_PATTERN, datetime);
        if (dateTime == null) {
            return datetime;
        }
        return formatFull(is24, dateTime);
    }

    public static CharSequence FormatNowTime(boolean is24) {
        return formatFull(is24, DateTime.now());
    }

    private static String formatFull(boolean is24, DateTime dateTime) {
        if (is24) {
            return dateTime.toString("yyyy-MM-dd HH:mm");
        }
        return dateTime.toString("yyyy-MM-dd h:mm a", Locale.US).toLowerCase(Locale.US);
    }

    /** "06:30"; 24:00 stays "24:00" (end of day). */
    public static String formatTimeTo24(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** "6:30 AM"; 24:00 is "12:00 AM". */
    public static String formatTimeTo12(int hour, int minute) {
        return String.format(Locale.US, "%d:%02d %s", hour12(hour), minute, amPm(hour));
    }

    /** Like formatTimeTo12 with AM/PM on a second line (graph time labels). */
    public static String formatTimeNewLineTo12(int hour, int minute) {
        return String.format(Locale.US, "%d:%02d\n%s", hour12(hour), minute, amPm(hour));
    }

    private static int hour12(int hour) {
        return hour % 12 == 0 ? 12 : hour % 12;
    }

    private static String amPm(int hour) {
        return hour % 24 < 12 ? "AM" : "PM";
    }

    /**
     * Minutes since midnight as a time text in the given format, e.g. 390 -> "06:30" / "6:30 AM".
     */
    public static String formatTimeToHour(int minutes, boolean is24) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        return is24 ? formatTimeTo24(hour, minute) : formatTimeTo12(hour, minute);
    }

    /**
     * Inverse of formatTimeToHour: "06:30" / "6:30 AM" -> 390.
     */
    public static int formatTimeToMinute(String time, boolean is24) {
        String[] parts = time.trim().split("[: ]+");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        if (!is24) {
            hour = hour % 12 + ("PM".equalsIgnoreCase(parts[2]) ? 12 : 0);
        }
        return hour * 60 + minute;
    }

    /**
     * Index of the section holding hour:minute, e.g. 8:30 with 30-minute sections -> 17.
     */
    public static int getTimeSection(int hour, int minute, int sectionMinutes) {
        return (hour * 60 + minute) / sectionMinutes;
    }

    /** Whole hours in a count of sections. */
    public static int getTimeH(int sections, int sectionMinutes) {
        return sections * sectionMinutes / 60;
    }

    /** Minutes past the hour in a count of sections. */
    public static int getTimeM(int sections, int sectionMinutes) {
        return sections * sectionMinutes % 60;
    }

    /**
     * Time text of a section boundary, e.g. section 17 of 30 minutes -> "08:30" / "8:30 AM".
     */
    public static String getTimeUnit3(boolean is24, int section, int sectionMinutes) {
        return formatTimeToHour(section * sectionMinutes, is24);
    }

    /**
     * One program period of getModelInfo (start h and the next period's start hNext, both minutes
     * since midnight) as the JSON text TimeConfigSeeModel_610B/919.programmingEntry reads:
     * {"h","m","h2","m2","t","c"}.
     */
    public static String fromatReturnHM(String h, String hNext, String t, String c) {
        int start = Integer.parseInt(h);
        int end = Integer.parseInt(hNext);
        JSONObject object = new JSONObject();
        try {
            object.put("h", String.valueOf(start / 60));
            object.put("m", String.valueOf(start % 60));
            object.put("h2", String.valueOf(end / 60));
            object.put("m2", String.valueOf(end % 60));
            object.put("t", String.valueOf(t));
            object.put("c", String.valueOf(c));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Hour and minute of a period start as the minutes since midnight sent in items[].h.
     */
    public static String formatTimeForSave(String hour, String minute) {
        return String.valueOf(Integer.parseInt(hour) * 60 + Integer.parseInt(minute));
    }
}
