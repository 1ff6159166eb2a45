/*
 * Holds the message list reply as ListBean rows, each with an id, title, read status and creation
 * date; nothing has setters, so values come only from deserialization.
 */
package com.dramevio.Ferguson.bean.bean_message;

import java.util.List;

/**
 * Reply of /user/messageList.html, filled by Gson.
 */
public class UserMessageListItem {

    /**
     * Null when the reply has no "list" key.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        /**
         * 0 marks a new (unread) message.
         */
        private int status;
        private String createDate;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
