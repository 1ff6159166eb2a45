package com.dramevio.Ferguson.bean.bean_message;

import java.io.Serializable;

/**
 * Reply of /user/messageInfo.html, filled by Gson. The message itself is passed on to the detail
 * screen as a Serializable extra.
 */
public class UserMessageInfo {

    private UserMesageBean userMesage;

    public UserMesageBean getUserMesage() {
        return userMesage;
    }

    public static class UserMesageBean implements Serializable {
        private int id;
        private String title;
        private String createDate;
        /**
         * The message text.
         */
        private String context;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getContext() {
            return context;
        }
    }
}
