/*
 * Holds an error code and a list of DataBean records, each with state, limit, mode, name,
 * defaultHome and a long model_id.
 */
package com.dramevio.Ferguson.bean.bean_device;

import java.util.List;

public class ModelList {

    public String error_code;
    public List<DataBean> data;

    public static class DataBean {

        public int state;
        public String limit;
        public String mode;
        public String name;
        public String defaultHome;
        public long model_id;
    }
}
