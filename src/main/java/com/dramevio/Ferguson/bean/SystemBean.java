/*
 * Keeps process-wide app state in one lazily created instance reached through getInstance: login
 * name and password, an access token and sign, device and version details the app submits, upgrade
 * flags and text, a user id and a latitude and longitude. Every field has a plain getter and
 * setter with no validation. The class itself neither saves nor loads any of them, so values live
 * only in memory unless a caller stores them elsewhere.
 */
package com.dramevio.Ferguson.bean;

public class SystemBean {

    /**
     * Private, so the only way to obtain an instance is getInstance.
     */
    private SystemBean() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static SystemBean instance = null;

    //app系统登录使用
    private String UserName;     //用户名
    private String PassWord;      //用户密码

    //接口使用
    private String access_token;    //令牌
    private String sign;

    //app提交数据
    private String model_id;
    private String device_id;
    private String memo;
    private String online;
    private String model;
    private String SystemVersion;
    private String version;
    private String url;

    /**
     * Zero until setUserId is called.
     */
    private long userId;

    //升级使用的
    private boolean excution = false;
    private String remark;
    private boolean isNew = false;
    private  String  question;

    /**
     * Both default to 0.0 until set, and 0.0 is itself a valid coordinate, so the value alone
     * cannot tell an unset position from one at latitude 0 or longitude 0.
     */
    private double latitude;
    private double longitude;

    /**
     * Double-checked creation: the unlocked null test skips the lock once an instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static SystemBean getInstance() {
        if (instance == null) {
            synchronized (SystemBean.class) {
                if (instance == null) {
                    instance = new SystemBean();
                }
            }
        }
        return instance;
    }


    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }


    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExcution(boolean excution) {
        this.excution = excution;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Named setNew and isNew rather than after the field, following the JavaBean style for a
     * boolean called isNew.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }


    public void setQuestion(String question) {
        this.question = question;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassWord() {
        return PassWord;
    }


    public String getAccess_token() {
        return access_token;
    }

    public String getSign() {
        return sign;
    }


    public String getDevice_id() {
        return device_id;
    }

    public String getMemo() {
        return memo;
    }

    public String getOnline() {
        return online;
    }

    public String getModel() {
        return model;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExcution() {
        return excution;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getQuestion() {
        return question;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
