package com.dramevio.Ferguson.activity.dev919;

public class MomentState_919 {
	/**
	 * 判断当前是否是模式头
	 */
	public boolean isHead;
	/**
	 * 返回的开关状态
	 */
	public boolean isDisable = false;
	/**
	 * 当前温度
	 */
	public double temp;

	/**
	 * 当前模式
	 */
	public int cir;

	/**
	 * 
	 * @param isHead
	 *            当前模式是否是模式头
	 * @param temp
	 *            当前气温
	 * @param cir
	 *            当前去湿那个模式
	 */
	public MomentState_919(boolean isHead, double temp, int cir) {
		super();
		this.isHead = isHead;
		this.temp = temp;
		this.cir = cir;
		// 如果是关机模式返回开关状态
		if (cir == 3) {
			// Mode 3 is the off mode, so it marks the state disabled. Every other mode leaves
			// isDisable false.
			this.isDisable = true;
		}

		
	}

	

	

}
