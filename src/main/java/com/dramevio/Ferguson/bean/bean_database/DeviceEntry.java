/*
 * Defines one LitePal-persisted row of device state, with every reading and setting kept as a
 * String, so values are stored and returned exactly as text and are never parsed or range-checked
 * here. Most fields are public and also have getters and setters, so code may write them either
 * way and both paths reach the same field. The fields d_hour, t_humidity and s_time are private
 * and reachable only through their accessors. Saving, querying and deleting rows go through
 * LitePal's inherited DataSupport methods, and the only accessor with logic is getDate_format,
 * which supplies a default when no format was stored.
 */
package com.dramevio.Ferguson.bean.bean_database;

import org.litepal.crud.DataSupport;

/**
 * 保存设备信息
 */
public class DeviceEntry extends DataSupport {

    /**
     * Boxed Long, so an object that was never saved can hold null here; LitePal maps a field named
     * id to the row's primary key.
     */
    private Long id;

    //设备保存的数据
    public String error_code;
    /**
     * Like the other public String fields, this is null until written, and its getter returns null
     * rather than a default.
     */
    public String fireware;
    public String power;
    public String period;
    public String temp;
    public String humidity;
    public String mode;
    public String fan;
    public String fanstatus;
    public String light;
    public String screen;
    public String zone;
    public String datetime;
    public  String  date_format;


    //温标、温度限
    public  String temp_unit;
    /**
     * Held as text, so any comparison between these limits or with temp needs parsing by the
     * caller; nothing here keeps temp_low below temp_high.
     */
    public  String temp_low;
    public  String temp_high;
    //点程序
    public  String period_week;
    /**
     * Hours and minutes are separate strings here and in the fields that follow; nothing restricts
     * their range or zero-padding, so "7" and "07" are stored as different text.
     */
    public  String period_hour;
    public  String period_minute;
    public  String period_hour2;
    public  String period_minute2;
    public  String period_temp;

    /**
     * Separate columns; setting one leaves the other unchanged.
     */
    public  String hold;
    public  String hold_temp;

    /**
     * Four numbered columns rather than a list, so code that walks them must call each accessor in
     * turn.
     */
    public String ez_temp1;
    public  String ez_temp2;
    public  String ez_temp3;
    public  String ez_temp4;
    //循环风扇
    public  String f_cir_mode;
    /**
     * Stored as given; nothing orders start_t before end_t or checks the on and off values below.
     */
    public  String start_t;
    public  String end_t;
    public  String f_on_t;
    public  String f_off_t;

    /**
     * Same text-only storage as the fan times above, with no ordering between on and off.
     */
    public  String l_on_t;
    public  String l_off_t;
    //温差、时间整定
    public  String t_limit;
    /**
     * Separate from t_limit; each is written and read on its own.
     */
    public  String t_auto;
    //模式
    public  String mode_name;
    /**
     * Kept apart from mode above and from mode_name, with no link kept between the three.
     */
    public  String mode_id;
    //故障代码
    public  String code;
    /**
     * Two independent text bounds; nothing here checks warn_low against warn_high.
     */
    public  String warn_high;
    public  String warn_low;

    /**
     * Plain text columns, null until set.
     */
    public  String l_cir;
    public  String l_state;

    /**
     * Three separate columns with no shared setter, so updating all of them takes three calls.
     */
    public  String autoT;
    public  String autoH;
    public  String autoC;
    /**
     * Text like the rest, so a numeric deadband must be parsed by the caller.
     */
    public String deadband;
    public String heat_type;

    /**
     * Public and also exposed through getDevice_id and setDevice_id; no unique constraint is
     * declared, so two rows may share a value.
     */
    public String device_id;
    /**
     * Private, unlike the fields above, so only setD_hour and getD_hour reach it.
     */
    private String d_hour;//离线的时间
    /**
     * Separate from the public humidity field; writing one leaves the other unchanged.
     */
    private String t_humidity;

    /**
     * Private as well, reached only through getS_time and setS_time.
     */
    private  String  s_time;//播放设备语音的时间

    /**
     * Writes the primary-key field directly, so a caller can set it to any value, including null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setFireware(String fireware) {
        this.fireware = fireware;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setFan(String fan) {
        this.fan = fan;
    }

    public void setFanstatus(String fanstatus) {
        this.fanstatus = fanstatus;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDate_format(String date_format) {
        this.date_format = date_format;
    }

    public void setTemp_unit(String temp_unit) {
        this.temp_unit = temp_unit;
    }

    public void setTemp_low(String temp_low) {
        this.temp_low = temp_low;
    }

    public void setTemp_high(String temp_high) {
        this.temp_high = temp_high;
    }

    public void setPeriod_week(String period_week) {
        this.period_week = period_week;
    }

    public void setPeriod_hour(String period_hour) {
        this.period_hour = period_hour;
    }

    public void setPeriod_minute(String period_minute) {
        this.period_minute = period_minute;
    }

    public void setPeriod_hour2(String period_hour2) {
        this.period_hour2 = period_hour2;
    }

    public void setPeriod_minute2(String period_minute2) {
        this.period_minute2 = period_minute2;
    }

    public void setPeriod_temp(String period_temp) {
        this.period_temp = period_temp;
    }

    public void setHold(String hold) {
        this.hold = hold;
    }

    public void setHold_temp(String hold_temp) {
        this.hold_temp = hold_temp;
    }

    public void setEz_temp1(String ez_temp1) {
        this.ez_temp1 = ez_temp1;
    }

    public void setEz_temp2(String ez_temp2) {
        this.ez_temp2 = ez_temp2;
    }

    public void setEz_temp3(String ez_temp3) {
        this.ez_temp3 = ez_temp3;
    }

    public void setEz_temp4(String ez_temp4) {
        this.ez_temp4 = ez_temp4;
    }

    public void setF_cir_mode(String f_cir_mode) {
        this.f_cir_mode = f_cir_mode;
    }

    public void setStart_t(String start_t) {
        this.start_t = start_t;
    }

    public void setEnd_t(String end_t) {
        this.end_t = end_t;
    }

    public void setF_on_t(String f_on_t) {
        this.f_on_t = f_on_t;
    }

    public void setF_off_t(String f_off_t) {
        this.f_off_t = f_off_t;
    }

    public void setL_on_t(String l_on_t) {
        this.l_on_t = l_on_t;
    }

    public void setL_off_t(String l_off_t) {
        this.l_off_t = l_off_t;
    }

    public void setT_limit(String t_limit) {
        this.t_limit = t_limit;
    }

    public void setT_auto(String t_auto) {
        this.t_auto = t_auto;
    }

    public void setMode_name(String mode_name) {
        this.mode_name = mode_name;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setWarn_high(String warn_high) {
        this.warn_high = warn_high;
    }

    public void setWarn_low(String warn_low) {
        this.warn_low = warn_low;
    }

    public void setL_cir(String l_cir) {
        this.l_cir = l_cir;
    }

    public void setL_state(String l_state) {
        this.l_state = l_state;
    }

    public void setAutoT(String autoT) {
        this.autoT = autoT;
    }

    public void setAutoH(String autoH) {
        this.autoH = autoH;
    }

    public void setAutoC(String autoC) {
        this.autoC = autoC;
    }

    public void setDeadband(String deadband) {
        this.deadband = deadband;
    }

    public void setHeat_type(String heat_type) {
        this.heat_type = heat_type;
    }

    public Long getId() {
        return id;
    }

    public String getError_code() {
        return error_code;
    }

    public String getFireware() {
        return fireware;
    }

    public String getPower() {
        return power;
    }

    public String getPeriod() {
        return period;
    }

    public String getTemp() {
        return temp;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getMode() {
        return mode;
    }

    public String getFan() {
        return fan;
    }

    public String getFanstatus() {
        return fanstatus;
    }

    public String getLight() {
        return light;
    }

    public String getScreen() {
        return screen;
    }

    public String getZone() {
        return zone;
    }

    public String getDatetime() {
        return datetime;
    }

    /**
     * Falls back to "MDY" only when the field is null, as on a row saved before any format was
     * set. An empty string or any other stored text comes back unchanged, and the field itself
     * stays null.
     */
    public String getDate_format() {

        return date_format == null ? "MDY" : date_format;
    }

    public String getTemp_unit() {
        return temp_unit;
    }

    public String getTemp_low() {
        return temp_low;
    }

    public String getTemp_high() {
        return temp_high;
    }

    public String getPeriod_week() {
        return period_week;
    }

    public String getPeriod_hour() {
        return period_hour;
    }

    public String getPeriod_minute() {
        return period_minute;
    }

    public String getPeriod_hour2() {
        return period_hour2;
    }

    public String getPeriod_minute2() {
        return period_minute2;
    }

    public String getPeriod_temp() {
        return period_temp;
    }

    public String getHold() {
        return hold;
    }

    public String getHold_temp() {
        return hold_temp;
    }

    public String getEz_temp1() {
        return ez_temp1;
    }

    public String getEz_temp2() {
        return ez_temp2;
    }

    public String getEz_temp3() {
        return ez_temp3;
    }

    public String getEz_temp4() {
        return ez_temp4;
    }

    public String getF_cir_mode() {
        return f_cir_mode;
    }

    public String getStart_t() {
        return start_t;
    }

    public String getEnd_t() {
        return end_t;
    }

    public String getF_on_t() {
        return f_on_t;
    }

    public String getF_off_t() {
        return f_off_t;
    }

    public String getL_on_t() {
        return l_on_t;
    }

    public String getL_off_t() {
        return l_off_t;
    }

    public String getT_limit() {
        return t_limit;
    }

    public String getT_auto() {
        return t_auto;
    }

    public String getMode_name() {
        return mode_name;
    }

    public String getMode_id() {
        return mode_id;
    }

    public String getCode() {
        return code;
    }

    public String getWarn_high() {
        return warn_high;
    }

    public String getWarn_low() {
        return warn_low;
    }

    public String getL_cir() {
        return l_cir;
    }

    public String getL_state() {
        return l_state;
    }

    public String getAutoT() {
        return autoT;
    }

    public String getAutoH() {
        return autoH;
    }

    public String getAutoC() {
        return autoC;
    }

    public String getDeadband() {
        return deadband;
    }

    public String getHeat_type() {
        return heat_type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getD_hour() {
        return d_hour;
    }

    public void setD_hour(String d_hour) {
        this.d_hour = d_hour;
    }

    public String getT_humidity() {
        return t_humidity;
    }

    public void setT_humidity(String t_humidity) {
        this.t_humidity = t_humidity;
    }

    public String getS_time() {
        return s_time;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }
}
