/*
 * Mutable holder of six string fields; five have a getter and setter pair, while c has none and is
 * reached through its public field.
 */
package com.dramevio.Ferguson.bean.bean_device;

public class ModeLong {
    public String c;
    public String h;
    public String h2;
    public String m;
    public String m2;
    public String t;

    /**
     * Getters return the field as is, so reading the public field or calling the getter gives the
     * same value.
     */
    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getH2() {
        return h2;
    }

    public void setH2(String h2) {
        this.h2 = h2;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
