/*
 * Stores the signed-in user's account as one database row. Every field is a plain column with a
 * getter and setter and no logic of its own, so the object is filled, saved and read back
 * unchanged.
 */
package com.dramevio.Ferguson.bean.bean_database;

import org.litepal.crud.DataSupport;

/**
 * 保存登录用户信息
 * Saved through LitePal and filled by Gson from the signin and info replies, after the reply's
 * "id" key has been renamed "userId"; field names must match the reply's keys.
 */
public class UserAccountInfo extends DataSupport {

    /**
     * Kept as the text received; nothing here checks or refreshes it.
     */
    private String access_token;
    private String username;
    /**
     * A long column. Gson fills it only from the userId key, so a reply that still carries "id"
     * leaves it at 0.
     */
    private long userId;
    private String fullname;
    private String email;
    private String phone;
    private String address;
    /**
     * Dates and the IP address stay as reply text; nothing here parses them.
     */
    private String create_date;
    private String login_date;
    private String login_ip;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getLogin_date() {
        return login_date;
    }

    public void setLogin_date(String login_date) {
        this.login_date = login_date;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }
}
