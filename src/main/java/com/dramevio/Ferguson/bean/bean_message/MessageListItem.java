package com.dramevio.Ferguson.bean.bean_message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the device message list (/device/allMessage.html "messages"). Every key is
 * required: a missing one throws JSONException.
 */
public class MessageListItem {

    private int msg_id;
    private String title;
    /**
     * 1 marks a new (unread) message.
     */
    private int status;
    private String create_date;

    public MessageListItem(JSONObject object) throws JSONException {
        msg_id = object.getInt("msg_id");
        title = object.getString("title");
        status = object.getInt("status");
        create_date = object.getString("create_date");
    }

    public int getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_date() {
        return create_date;
    }
}
