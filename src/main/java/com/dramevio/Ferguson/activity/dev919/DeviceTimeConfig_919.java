/*
 * Keeps the week's schedule as a single lazily created instance holding seven DayTimeConfig_919
 * objects, one per day, and passes the merge setting, clearing and sorting on to all seven.
 */
package com.dramevio.Ferguson.activity.dev919;

public class DeviceTimeConfig_919 {
    private static DeviceTimeConfig_919 device = null;

    private DayTimeConfig_919[] timeConfig = new DayTimeConfig_919[7];

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static DeviceTimeConfig_919 getInstance() {
        if (device == null)
            device = new DeviceTimeConfig_919();

        return device;
    }

    private DeviceTimeConfig_919() {
        timeConfig[0] = new DayTimeConfig_919();
        timeConfig[1] = new DayTimeConfig_919();
        timeConfig[2] = new DayTimeConfig_919();
        timeConfig[3] = new DayTimeConfig_919();
        timeConfig[4] = new DayTimeConfig_919();
        timeConfig[5] = new DayTimeConfig_919();
        timeConfig[6] = new DayTimeConfig_919();
    }
    
    /**
     * 设置是否合并首尾时间段
     * @param isMerge
     */
    public void setIsMergeStartAndEnd(boolean isMerge) {
        for(int i = 0; i < timeConfig.length; i++) {
            timeConfig[i].setMergeStartAndEnd(isMerge);
        }
    }

    /**
     * Days are numbered 1 to 7 and map to array slots 0 to 6, so an index of 0 or 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public DayTimeConfig_919 getWeek(int index) {
        return timeConfig[index -1];
    }

    public void updataTimeConfig() {
    }

    public void Clear() {
        timeConfig[0].clear();
        timeConfig[1].clear();
        timeConfig[2].clear();
        timeConfig[3].clear();
        timeConfig[4].clear();
        timeConfig[5].clear();
        timeConfig[6].clear();
    }
    public void sort() {
        timeConfig[0].sort();
        timeConfig[1].sort();
        timeConfig[2].sort();
        timeConfig[3].sort();
        timeConfig[4].sort();
        timeConfig[5].sort();
        timeConfig[6].sort();
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
