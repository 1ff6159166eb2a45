/*
 * Holds one time segment of a schedule: a start time, an end time, a target temperature and a mode
 * code, where mode 3 marks the segment as disabled. programmingEntry builds segments from a JSON
 * object and splits a span that crosses midnight into two segments. contrast compares two segments
 * for sorting, and toString writes a segment back out as JSON text. The two constructors that take
 * values call setCir, which keeps isDisable in step with cir; setDisable and cancelDisable change
 * the flag and the mode together.
 */
package com.dramevio.Ferguson.activity.dev919;

import com.dramevio.Ferguson.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeConfigSeeModel_919 {

    private static final String TAG = "TimeConfigSeeModel_919";

    private int hour; //开始小时
    private int minute; //开始分钟
    private int hour2;//结束 小时
    private int minute2;//结束分钟
    private double temp; //设定的目标温度
    private int cir; //3:disable
    /**
     * Derived from cir by setCir, and true only for 3; the no-argument constructor leaves it false
     * with cir at 0.
     */
    private boolean isDisable = false;

    public TimeConfigSeeModel_919() {

    }

    public TimeConfigSeeModel_919(int hour, int minute, int hour2, int minute2, double temp, int cir) {
        this.hour = hour;
        this.minute = minute;
        this.hour2 = hour2;
        this.minute2 = minute2;
        this.cir=cir;
        // setCir runs last so that isDisable follows cir; it stores the same cir value that was
        // just assigned.
        setTemp(temp);
        setCir(cir);
    }

    public TimeConfigSeeModel_919(TimeConfigSeeModel_919 entry) {
        this.hour = entry.getHour();
        this.minute = entry.getMinute();
        this.hour2 = entry.getHour2();
        this.minute2 = entry.getMinute2();
        setTemp(entry.getTemp());
        setCir(entry.getCir());
    }

    public int getHour() {
        return hour;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable() {
        // cir is forced to 3 only when the segment was enabled; on a segment that is already
        // disabled, only the flag is set.
        if (!isDisable) { //原来是打开的
            cir = 3;
        }
        isDisable = true;
    }

    public void cancelDisable(double temp, int cir) {
        // temp and cir are restored only when leaving the disabled state. cir is assigned directly
        // rather than through setCir, so isDisable ends false whatever cir is passed.
        if (isDisable) { //原来是disable，需要恢复温度状态了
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

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setCir(int cir) {
        this.cir = cir;
        if (cir == 3) {
            isDisable = true;

        } else {
            isDisable = false;
        }
    }

    public int getCir() {
        return cir;
    }

    /**
     * Returns true only when entry starts in a later hour, or when the start hours match, entry's
     * end hour is not earlier and entry's start minute is later. For example, this 8:30-10:00
     * against entry 8:45-10:00 gives true, while entry 8:45-9:00 gives false because its end hour
     * is earlier. End minutes never change the result.
     */
    public boolean contrast(TimeConfigSeeModel_919 entry) {
        //对比传入的时间和本实体内的时间对象,从小到大排序的时候要用到;true表示需要交换；false表示不需要交换

        if (entry.getHour() > hour) {
            return true;
        } else {
            if (entry.getHour() < hour || entry.getHour2() < hour2) {
                return false;
            } else {
                if (entry.getMinute() > minute) {
                    //需要交换
                    return true;
                } else {
                    if (entry.getMinute2() < minute2) {
                        return false;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    public static List<TimeConfigSeeModel_919> programmingEntry(JSONObject jsonObject) {
        //返回一个集合，
        List<TimeConfigSeeModel_919> list = new ArrayList<>();
        try {
            // Every value arrives as a string and is parsed here. A non-numeric value throws
            // NumberFormatException, which the JSONException catch below does not handle.
            int hour = Integer.parseInt(jsonObject.getString("h"));
            int minute = Integer.parseInt(jsonObject.getString("m"));
            int hour2 = Integer.parseInt(jsonObject.getString("h2"));
            int minute2 = Integer.parseInt(jsonObject.getString("m2"));
            double temp = Double.parseDouble(jsonObject.getString("t"));
            int cir;

            // The text "null" for c means no mode was given; it becomes 0, which leaves the
            // segment enabled.
            if (jsonObject.getString("c").equals("null")) {
                cir = 0;
            } else {
                cir = Integer.parseInt(jsonObject.getString("c"));
            }

            // An end of 0:00 is read as midnight at the end of the day and becomes 24:00, so a
            // 0:00-0:00 entry becomes one full-day segment.
            hour2 = (hour2) == (0) && (minute2 == (0)) ? 24 : hour2;

            // Splits when the start is later than the end; for example, 22:00 to 6:00 becomes
            // 22:00-24:00 and 0:00-6:00. Equal start and end times, such as 8:00-8:00, take the
            // else branch as one segment.
            if (hour >= hour2 && (hour != hour2 || minute > minute2)) {
                //需要一分为二
                list.add(new TimeConfigSeeModel_919(hour, minute, 24, 0, temp, cir));
                list.add(new TimeConfigSeeModel_919(0, 0, hour2, minute2, temp, cir));

            } else {
                list.add(new TimeConfigSeeModel_919(hour, minute, hour2, minute2, temp, cir));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key gives the caller null rather than an empty list.
            return null;
        }

        return list;
    }

    @Override
    public TimeConfigSeeModel_919 clone() {
        // Goes through the full constructor, so isDisable is recomputed from cir rather than
        // copied.
        return new TimeConfigSeeModel_919(hour, minute, hour2, minute2, temp, cir);
    }

    @Override
    public String toString() {
        //把一个模块变成独立一段的JSON文本
        StringBuilder builder = new StringBuilder("{\"h\":");
        builder.append("\"" + hour + "\"");
        builder.append(",\"m\":");
        builder.append("\"" + minute + "\"");
        builder.append(",\"c\":");
        builder.append("\"" + cir + "\"");
        builder.append(",\"t\":");
        builder.append("\"" + temp + "\"");
        builder.append("}");

        LogUtil.i(TAG, "每段的：" + builder.toString());
        return builder.toString();
    }
}
