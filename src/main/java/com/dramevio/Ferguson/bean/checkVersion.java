/*
 * Plain public fields for a version-check result, with no accessors or validation here.
 */
package com.dramevio.Ferguson.bean;

public class checkVersion {

    public int error_code;
    public boolean excution;
    public String version;
    public String release_date;
    public String size;
    public String os;
    public String url;
    public String remark;
}
