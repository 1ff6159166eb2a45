/*
 * Represents one time period of a daily schedule: a start time (hour, minute), an end time (hour2,
 * minute2) and a temperature. Any temperature of 124 or more is stored as 255 and marks the period
 * disabled. programmingEntry builds periods from a JSON object of string fields and splits a
 * period that crosses midnight in two. toString writes the start time and temperature back as a
 * JSON-like string. The constructors that take a temperature, and clone, go through setTemp, so
 * the disabled flag follows from the temperature they are given.
 */
package com.dramevio.Ferguson.activity.dev610;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeConfigSeeModel {

    private int hour;
    private int minute;
    private int hour2;
    private int minute2;
    private int temp;
    /**
     * True when temp holds 255; setTemp, setDisable and cancelDisable keep it in step with temp.
     */
    private boolean isDisable = false;


    public TimeConfigSeeModel() {


    }

    public TimeConfigSeeModel(int hour, int minute, int hour2, int minute2, int temp) {
        this.hour = hour;
        this.minute = minute;
        this.hour2 = hour2;
        this.minute2 = minute2;
        setTemp(temp);
    }

    public TimeConfigSeeModel(TimeConfigSeeModel model) {
        this.hour = model.getHour();
        this.minute = model.getMinute();
        this.hour2 = model.getHour2();
        this.minute2 = model.getMinute2();
        setTemp(model.getTemp());
    }

    public int getHour() {
        return hour;
    }


    public boolean isDisable() {
        return isDisable;
    }

    /**
     * Stores 255 only when the period is not already disabled, so calling this twice has the same
     * effect as calling it once.
     */
    public void setDisable() {
        if (!isDisable) {
            temp = 255;
        }
        isDisable = true;

    }

    /**
     * The given temperature is applied only when the period was disabled. On an enabled period
     * this just clears the flag and keeps the current temp.
     */
    public void cancelDisable(int temp) {
        if (isDisable) {
            this.temp = temp;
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

    /**
     * Values of 124 and up collapse to 255. For example, setTemp(130) leaves temp 255 and
     * disabled, while setTemp(21) leaves temp 21 and enabled.
     */
    public void setTemp(int temp) {
        this.temp = temp;
        if (temp >= 124) {
            this.temp = 255;
            isDisable = true;
        } else {
            isDisable = false;
        }
    }

    /**
     * Compares start hours first. With equal hours, it returns false when the other end hour is
     * earlier; otherwise it returns true only if the other start minute is later. Example: this
     * 8:30–10:00 and other 8:45–10:00 gives true.
     */
    public boolean contrast(TimeConfigSeeModel _timeConfig) {
        if (_timeConfig.getHour() > this.hour)
            return true;
        if (_timeConfig.getHour() < this.hour)
            return false;
        if (_timeConfig.getHour2() < this.hour2)
            return false;
        if (_timeConfig.getMinute() > this.minute)
            return true;
        return false;
    }

    public static List<TimeConfigSeeModel> programmingEntry(JSONObject timeConfig) {
        List<TimeConfigSeeModel> timeConfigSeeModels = new ArrayList<TimeConfigSeeModel>();
        try {
            int hour = Integer.parseInt(timeConfig.getString("h"));
            int minute = Integer.parseInt(timeConfig.getString("m"));
            int hour2 = Integer.parseInt(timeConfig.getString("h2"));
            int minute2 = Integer.parseInt(timeConfig.getString("m2"));
            // The temperature may carry a fraction and is truncated, so "21.5" becomes 21.
            // Non-numeric strings throw NumberFormatException, which this method does not catch.
            int tempor = (int) Double.parseDouble(timeConfig.getString("t"));
            // an end time of 0:00 means the end of the day
            if (hour2 == 0 && minute2 == 0) {
                hour2 = 24;
            }
            // Example: h=22, m=0, h2=6, m2=0 fails this test and yields 22:00–24:00 plus
            // 0:00–6:00. A period of 8:00 to 0:00 becomes the single period 8:00–24:00.
            if (hour < hour2 || (hour == hour2 && minute <= minute2)) {
                timeConfigSeeModels.add(new TimeConfigSeeModel(hour, minute, hour2, minute2, tempor));
            } else {
                // period crosses midnight: split it into two
                timeConfigSeeModels.add(new TimeConfigSeeModel(hour, minute, 24, 0, tempor));
                timeConfigSeeModels.add(new TimeConfigSeeModel(0, 0, hour2, minute2, tempor));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key gives null rather than an empty list, so callers must check for null.
            return null;
        }
        return timeConfigSeeModels;
    }

    public TimeConfigSeeModel clone() {
        return new TimeConfigSeeModel(hour, minute, hour2, minute2, temp);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"h\":");
        builder.append("\"" + hour + "\"");
        builder.append(",\"m\":");
        builder.append("\"" + minute + "\"");
        builder.append(",\"t\":");
        // Only the start time and temperature are written; the end time is not part of the output.
        // Example: 8:30 at 21 gives {"h":"8","m":"30","t":"21"}.
        if (isDisable) {
            builder.append("\"" + 255 + "\"");
        } else {
            builder.append("\"" + temp + "\"");
        }
        builder.append("}");
        return builder.toString();
    }
}
