/*
 * Holds a name, a mode string and an int model_id, with no logic.
 */
package com.dramevio.Ferguson.bean.bean_device;

public class PopupMode {
    public String name;
    public String mode;
    public int model_id;
}
