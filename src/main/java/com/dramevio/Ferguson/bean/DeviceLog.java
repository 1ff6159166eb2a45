package com.dramevio.Ferguson.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /tj610/deviceLog.html: the number of matching entries and one page of them. Passed
 * between screens as a Serializable extra; later pages are appended to the list from getData().
 */
public class DeviceLog implements Serializable {

    /**
     * Kept as text; readers parse it with Integer.parseInt.
     */
    private String total;
    private List<LogItem> data;

    public String getTotal() {
        return total;
    }

    public List<LogItem> getData() {
        return data;
    }

    public static class LogItem implements Serializable {
        /**
         * "0" when the change came from the App/Web, anything else when it came from the device.
         */
        private String isDevice;
        private String create_date;
        /**
         * ';'-separated lines, each may hold HTML.
         */
        private String content;

        public String getIsDevice() {
            return isDevice;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getContent() {
            return content;
        }
    }
}
