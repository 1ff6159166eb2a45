/*
 * Holds one timed program segment: a start time (hour, minute), an end time (hour2, minute2), a
 * temperature and a "cir" mode code, where code 3 doubles as the disabled flag. programmingEntry
 * turns one JSON entry into one segment, or into two when the range crosses midnight. toString
 * writes a segment back out as a small JSON-like string. setCir keeps isDisable in step with cir,
 * and every constructor but the no-argument one goes through it.
 */
package com.dramevio.Ferguson.activity.dev610B;

import com.dramevio.Ferguson.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeConfigSeeModel_610B {

    private static final String TAG = "TimeConfigSeeModel_610B";

    public TimeConfigSeeModel_610B() {
    }

    /**
     * Assigns cir directly and then again through setCir, so isDisable is derived from it: cir 3
     * gives a disabled segment.
     */
    public TimeConfigSeeModel_610B(int Hour, int mins, int Hour2, int mins2, int temp, int cir) {
        this.hour = Hour;
        this.minute = mins;
        this.hour2 = Hour2;
        this.minute2 = mins2;
        this.cir = cir;
        setTemp(temp);
        setCir(cir);
    }

    /**
     * Copy constructor: isDisable is not copied but recomputed from the source's cir through
     * setCir.
     */
    public TimeConfigSeeModel_610B(TimeConfigSeeModel_610B config) {
        hour = config.getHour();
        minute = config.getMinute();
        hour2 = config.getHour2();
        minute2 = config.getMinute2();
        setTemp(config.getTemp());
        setCir(config.getCir());
    }

    private int hour;
    private int minute;
    private int temp;
    private int hour2;
    private int minute2;
    private int cir;
    /**
     * Stays true exactly while cir is 3 when cir is set through setCir or setDisable;
     * cancelDisable clears it without looking at the new cir.
     */
    private boolean isDisable = false;

    public int getHour() {
        return hour;
    }

    public boolean isDisable() {
        return isDisable;
    }

    /**
     * Forces the mode to 3 only on the first call, so repeated calls leave cir as it is.
     */
    public void setDisable() {
        if (!isDisable)
            cir = 3;
        isDisable = true;
    }

    /**
     * Restores temp and cir only when the segment was disabled; an enabled segment keeps its
     * values and merely stays enabled.
     */
    public void cancelDisable(int temp, int cir) {
        if (isDisable) {
            this.temp = temp;
            this.cir = cir;
        }
        isDisable = false;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getHour2() {
        return hour2;
    }

    public void setHour2(int hour2) {
        this.hour2 = hour2;
    }

    public int getMinute2() {
        return minute2;
    }

    public void setMinute2(int minute2) {
        this.minute2 = minute2;
    }


    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setCir(int cir) {
        this.cir = cir;
        if (cir == 3)
            isDisable = true;
        else
            isDisable = false;
    }

    public int getCir() {
        return cir;
    }

    // a the first，return true；b the first，return false
    public boolean contrast(TimeConfigSeeModel_610B b) {
        if (b.getHour() > this.hour)
            return true;
        else if (b.getHour() < this.hour)
            return false;
        else if (b.getHour2() < this.hour2)
            return false;
        else if (b.getMinute() > this.minute)
            return true;
        else if (b.getMinute2() < this.minute2)
            return false;

        return false;
    }

    /**
     * Returns null when a key is missing (JSONException), while a non-numeric value throws
     * NumberFormatException out of the method.
     */
    public static List<TimeConfigSeeModel_610B> programmingEntry(JSONObject jsonObject) {
        List<TimeConfigSeeModel_610B> list = new ArrayList<>();

        try {
            int Hour = Integer.parseInt(jsonObject.getString("h"));
            int mins = Integer.parseInt(jsonObject.getString("m"));
            int Hour2 = Integer.parseInt(jsonObject.getString("h2"));
            int mins2 = Integer.parseInt(jsonObject.getString("m2"));
            int temp = (int) Double.parseDouble(jsonObject.getString("t"));
            int cir = 0;
            // A "c" value of the text "null" leaves the mode at 0.
            if (!jsonObject.getString("c").equals("null"))
                cir = Integer.parseInt(jsonObject.getString("c"));
            // An end of 00:00 means midnight at the end of the day, so it becomes 24:00 and
            // 22:00–00:00 stays a single segment.
            if (Hour2 == 0 && mins2 == 0)
                Hour2 = 24;
            if ((Hour < Hour2)
                    || (Hour == Hour2 && mins <= mins2)) {
                list.add(new TimeConfigSeeModel_610B(Hour, mins, Hour2, mins2, temp, cir));
            } else {
                list.add(new TimeConfigSeeModel_610B(Hour, mins, 24, 0, temp, cir));
                list.add(new TimeConfigSeeModel_610B(0, 0, Hour2, mins2, temp, cir));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Builds a new instance through the six-argument constructor, so isDisable again follows cir.
     */
    @Override
    public TimeConfigSeeModel_610B clone() {
        return new TimeConfigSeeModel_610B(hour, minute, hour2, minute2, temp, cir);
    }

    /**
     * Writes only h, m, c and t, each as a quoted string; the end time is left out. Every call
     * also logs the result.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");
        sb.append("\"h\":")
                .append("\"" + hour + "\"");

        sb.append(",\"m\":")
                .append("\"" + minute + "\"");

        sb.append(",\"c\":")
                .append("\"" + cir + "\"");

        sb.append(",\"t\":")
                .append("\"" + temp + "\"");

        sb.append("}");

        LogUtil.i(TAG, "每段的：" + sb.toString());
        return sb.toString();
    }
}
