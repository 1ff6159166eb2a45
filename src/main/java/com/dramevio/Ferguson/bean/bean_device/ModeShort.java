package com.dramevio.Ferguson.bean.bean_device;

/**
 * One program period as sent by getModelInfo: h is the start in minutes since midnight, t the
 * setpoint and c the fan mode. Read through the public fields.
 */
public class ModeShort {
    public String h;
    public String t;
    public String c;
}
