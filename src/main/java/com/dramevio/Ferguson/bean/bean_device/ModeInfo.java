/*
 * Plain data holder for one mode record: top-level fields give an error code, mode, limit, name,
 * int model_id, state and defaultHome, and DataBean nests a unit with seven entry lists. No method
 * reads or checks any field, so values are whatever the filling code assigns, and unset ints stay
 * 0.
 */
package com.dramevio.Ferguson.bean.bean_device;

import java.util.List;

public class ModeInfo {

    public String error_code;
    public DataBean data;
    public String mode;
    public String limit;
    public String name;
    public int model_id;
    public int state;
    public String defaultHome;

    /**
     * Each of the seven lists is a separate field with its own element class, all shaped alike
     * with fields c, h and t, so code covering every list must handle items1 through items7 one by
     * one.
     */
    public static class DataBean {

        public String unit;
        public List<Items1Bean> items1;
        public List<Items2Bean> items2;
        public List<Items3Bean> items3;
        public List<Items4Bean> items4;
        public List<Items5Bean> items5;
        public List<Items6Bean> items6;
        public List<Items7Bean> items7;

        public static class Items1Bean {
            public String c;
            public String h;
            public String t;
        }

        public static class Items2Bean {
            public String c;
            public String h;
            public String t;
        }

        public static class Items3Bean {
            public String c;
            public String h;
            public String t;
        }

        public static class Items4Bean {
            public String c;
            public String h;
            public String t;
        }

        public static class Items5Bean {
            public String c;
            public String h;
            public String t;
        }

        public static class Items6Bean {
            public String c;
            public String h;
            public String t;
        }

        public static class Items7Bean {
            public String c;
            public String h;
            public String t;
        }
    }
}
