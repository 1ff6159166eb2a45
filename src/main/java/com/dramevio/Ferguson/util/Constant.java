package com.dramevio.Ferguson.util;

/**
 * App-wide constants.
 */
public class Constant {

    /**
     * Names of the built-in programs: they can be neither renamed nor deleted (compared ignoring
     * case). "Home" is the device's default program (defaultHome), "default" the name of the
     * template the app itself creates (Programming_modeList610B_Activity.startNew).
     */
    public static final String NO_MODIFY_NAME_01 = "Home";
    public static final String NO_MODIFY_NAME_02 = "default";
}
