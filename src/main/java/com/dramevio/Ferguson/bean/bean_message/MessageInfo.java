/*
 * Holds one message record as ten fields, nine strings and an int msg_id, each readable and
 * writable both directly and through a getter and setter pair. Implementing Serializable lets Java
 * serialization write and restore instances, which works because every field is a String or an
 * int.
 */
package com.dramevio.Ferguson.bean.bean_message;

import java.io.Serializable;

public class MessageInfo implements Serializable{

    /**
     * Fields are public, so assigning a field and calling its setter have the same effect; getters
     * add no defaulting, so unset strings come back null.
     */
    public String yes;
    public String content;
    public String title;
    public String other;
    public String create_date;
    public String no;
    public String msg_type;
    /**
     * msg_id is primitive, so an instance whose id was never set reports 0 rather than null.
     */
    public int msg_id;
    public String re_date;
    public String error_code;


    public String getYes() {
        return yes;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getOther() {
        return other;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getNo() {
        return no;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public String getRe_date() {
        return re_date;
    }

    public String getError_code() {
        return error_code;
    }

    public void setYes(String yes) {
        this.yes = yes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setRe_date(String re_date) {
        this.re_date = re_date;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
