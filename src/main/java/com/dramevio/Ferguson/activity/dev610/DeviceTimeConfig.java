/*
 * Single shared holder of seven DayTimeConfig schedules, one per weekday, created on first
 * getInstance call. The merge flag, clear and sort are applied to all seven days at once. Days are
 * read through getWeek with a 1-based day number. toString adds nothing beyond Object's.
 */
package com.dramevio.Ferguson.activity.dev610;

public class DeviceTimeConfig {

    private static DeviceTimeConfig device;
    /**
     * All seven entries are filled in the constructor, so getWeek never returns null for a valid
     * day.
     */
    private DayTimeConfig[] timeConfig = new DayTimeConfig[7];
    private DeviceTimeConfig(){
        timeConfig[0] = new DayTimeConfig();
        timeConfig[1] = new DayTimeConfig();
        timeConfig[2] = new DayTimeConfig();
        timeConfig[3] = new DayTimeConfig();
        timeConfig[4] = new DayTimeConfig();
        timeConfig[5] = new DayTimeConfig();
        timeConfig[6] = new DayTimeConfig();
    }

    public static DeviceTimeConfig getInstance (){
        if(device==null){
            device = new DeviceTimeConfig();
        }
        return device;
    }
    /**
     * 从外面设置是否合并起始时段
     * @param flag true：合并
     *             false：不合并
     */
    public void setIsMergeStartAndEnd(boolean flag) {
        for(int i=0;i<timeConfig.length;i++) {
            timeConfig[i].setMergeStartAndEnd(flag);
        }
    }

    public DayTimeConfig getWeek(int day){
        // day must be 1 to 7; it maps to array index day - 1, and other values throw
        // ArrayIndexOutOfBoundsException.
        return timeConfig[day - 1];
    }

    public void updataTimeConfig(){

    }



    public void Clear(){
        timeConfig[0].clear();
        timeConfig[1].clear();
        timeConfig[2].clear();
        timeConfig[3].clear();
        timeConfig[4].clear();
        timeConfig[5].clear();
        timeConfig[6].clear();

    }
    public void sort(){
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
