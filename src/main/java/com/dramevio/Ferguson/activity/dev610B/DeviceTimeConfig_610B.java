/*
 * Keeps one shared set of seven day schedules behind a lazily created instance. Week-wide actions
 * loop over the seven days: clearing them, sorting them and setting the start/end merge flag.
 * getWeek gives access to a single day.
 */
package com.dramevio.Ferguson.activity.dev610B;

public class DeviceTimeConfig_610B {
	private DayTimeConfig_610B[] timeConfig;
	private static DeviceTimeConfig_610B device;//遵循单例模式设计DeviceTimeConfig类
	
	private DeviceTimeConfig_610B() {
		timeConfig = new DayTimeConfig_610B[7];
		timeConfig[0] = new DayTimeConfig_610B();
		timeConfig[1] = new DayTimeConfig_610B();
		timeConfig[2] = new DayTimeConfig_610B();
		timeConfig[3] = new DayTimeConfig_610B();
		timeConfig[4] = new DayTimeConfig_610B();
		timeConfig[5] = new DayTimeConfig_610B();
		timeConfig[6] = new DayTimeConfig_610B();
	}
	public static DeviceTimeConfig_610B getInstance() {
		if (device == null) {
			device = new DeviceTimeConfig_610B();
		}
		return device;
	}
	/**
	 * Only sets the flag on each day. Each day's merged count is refreshed on that day's next
	 * setTimesConut call.
	 */
	public void setIsMergeStartAndEnd(boolean b){
		for (int i = 0; i < timeConfig.length; i++) {
			timeConfig[i].setMergeStartAndEnd(b);
		}
	}

	/** 传递第周，返回，该周的 被配置 */
	public DayTimeConfig_610B getWeek(final int week) {
		// week is 1-based, from 1 to 7. Any other value throws ArrayIndexOutOfBoundsException.
		return timeConfig[week - 1];
	}

	/** 参数全部清零 */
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

	public void updataTimeConfig() {

	}

}
