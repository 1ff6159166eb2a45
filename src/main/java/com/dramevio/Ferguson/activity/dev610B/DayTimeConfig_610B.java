/*
 * Holds one day's heating schedule as a list of time frames. Each frame has a start time, an end
 * time, a temperature, a cir value and a disabled flag. getMomentStates turns the list into an
 * array of fixed-length slots, and momentStatesUpdataTimes rebuilds the list from such an array,
 * so the two form a round trip. Adding, deleting, disabling, sorting and the merge passes all
 * change the list in place. Several of them finish with setTimesConut to refresh the frame counts.
 * tempH and tempL are recomputed while frames are built or added, and frames whose cir is 3 are
 * skipped.
 */
package com.dramevio.Ferguson.activity.dev610B;

import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class DayTimeConfig_610B {
	private static final String TAG  = "DayTimeConfig_610B";

	/**
	 * getTimes hands out this list itself, so callers that change it change the schedule directly.
	 */
	private List<TimeConfigSeeModel_610B> times = new ArrayList<TimeConfigSeeModel_610B>();
	/**
	 * These hold the highest and lowest temperature over frames whose cir is not 3. clear,
	 * calculateMomentStates and momentStatesUpdataTimes reset both to 0 before they refill them.
	 */
	private int tempH, tempL;
	/**时间段 个数**/
	private int timesConut = 0;
	/**首尾时间段合并**/
	private boolean isMergeStartAndEnd = false;
	/**合并后的时间段个数**/
	private int mergetimesConut = 0;

	public List<TimeConfigSeeModel_610B> getTimes() {
		return times;
	}

	public void setMergeStartAndEnd(boolean bool){
		isMergeStartAndEnd = bool;
	}

	public int getMergetimesConut() {
		return mergetimesConut;
	}
	/**  时间段 个数**/
	public int getTimesConut() {
		return timesConut;
	}

	/** 时间段个数 **/
	public void setTimesConut(int timesConut) {
		this.timesConut = timesConut;
	}
	/** 时间段个数 **/
	public void setTimesConut() {
		// With merging on, a first and last frame of equal temperature count as one. For example,
		// four frames where both ends are 20 give timesConut 4 and mergetimesConut 3.
		timesConut = times.size();
		mergetimesConut = timesConut ;
		//首尾时间段合并
		if(timesConut > 1 && isMergeStartAndEnd && (times.get(0).getTemp() == times.get(timesConut-1).getTemp() || 
				(times.get(0).isDisable() && times.get(timesConut-1).isDisable() && times.get(0).getTemp() == times.get(timesConut-1).getTemp()))){
			mergetimesConut = timesConut -1;
		}
	}	

	/**返回最高温度**/
	public int getTempH() {
		return tempH;
	}
	
	public void setTempH(int u8_TempH){
		// A value of 0xff is ignored and the previous value is kept. setTempL below follows the
		// same rule.
		if(u8_TempH!=0xff)
			tempH = u8_TempH;
	}

	public int getTempL() {
		return tempL;
	}

	public void setTempL(int u8_TempH){
		if(u8_TempH!=0xff)
			tempL = u8_TempH;
	}

	public MomentState_610B[] getMomentStates(int minutes) {
		/**
		 * 调用制作区间  状态的 函数
		 */
		return calculateMomentStates(minutes);
	}
	/**
	 * 	位图功能
	 * @param minutes
	 * @return
	 */
	private MomentState_610B[] calculateMomentStates(int minutes) {
		// minutes must be positive, otherwise the division throws ArithmeticException. A value of
		// 15 gives 96 slots. Slots that no frame covers stay null.
		int momentCount = 1440 / minutes;
		MomentState_610B[] states = new MomentState_610B[momentCount];
		tempL = 0;
		tempH = 0;
		// The range is seeded from the first frame unless its temperature is 0xff, in which case
		// both bounds start at 0.
		if(times.size() != 0 && 0xff !=times.get(0).getTemp()){
			tempL = times.get(0).getTemp();
			tempH = times.get(0).getTemp();
		}
		for (int i = 0; i < times.size(); i++) {
			TimeConfigSeeModel_610B time = times.get(i);
			int h1 = TimeFormatUtils.getTimeSection(time.getHour(), time.getMinute(), minutes);
			int h2 = TimeFormatUtils.getTimeSection(time.getHour2(), time.getMinute2(), minutes);
			LogUtil.i(TAG, "h1::" + h1+"===h2::" + h2);
			if(time.getTemp() > tempH && time.getCir() != 3)
				tempH = time.getTemp();
			if(time.getTemp() < tempL && time.getCir() != 3)
				tempL = time.getTemp();
			// Each frame fills slots from h1 up to but not including h2. Only the first slot of a
			// frame is marked as a head, and momentStatesUpdataTimes relies on those marks to find
			// frame boundaries.
			for (int n = h1; n < h2; n++) {
				if (n == h1) {
					states[n] = new MomentState_610B(true, time.getTemp(), time.getCir());
				} else
					states[n] = new MomentState_610B(false, time.getTemp(), time.getCir());
			}
		}
		return states;
	}
	/**
	 * 制作时间区间
	 * @param states
	 * @param minutes
	 */
	public void momentStatesUpdataTimes(MomentState_610B[] states, int minutes){
		// The list is rebuilt from scratch. states[0] and every slot below n must be non-null, or
		// reading them throws.
		times.clear();
		TimeConfigSeeModel_610B model1 = new TimeConfigSeeModel_610B();
		model1.setHour(0);
		model1.setMinute(0);
		model1.setTemp(states[0].temp);
		model1.setCir(states[0].cir);
		tempH = 0;
		tempL = 0;
		if(0xff != states[0].temp){
			tempH = states[0].temp;
			tempL = states[0].temp;
		}
		setTimesConut(0);
		// Limits the scan to whichever is smaller: the number of slots in a day or the length of
		// the array.
		int n = 1440 / minutes;
		if (n >= states.length) {
			n = states.length;
		}
		for (int i = 1; i <= n-1; i++) {
			// A head slot closes the current frame at that slot's time and opens a new one with
			// the slot's temperature and cir. With heads at slots 0 and 32, two frames result and
			// they meet at slot 32's time.
			if (states[i].isHead) {
				model1.setHour2( TimeFormatUtils.getTimeH(i, minutes));
				model1.setMinute2(TimeFormatUtils.getTimeM(i, minutes));
				AddTimeframe(model1);

				model1 = new TimeConfigSeeModel_610B();
				model1.setHour(TimeFormatUtils.getTimeH(i, minutes));
				model1.setMinute(TimeFormatUtils.getTimeM(i, minutes));
				model1.setTemp(states[i].temp);
				model1.setCir(states[i].cir);
				if(tempH < states[i].temp && states[i].cir != 3)
					tempH = states[i].temp;
	       		if(tempL > states[i].temp && states[i].cir != 3)
	       			tempL = states[i].temp;
			}
		}
		// The last open frame always runs to 24:00.
		model1.setHour2(24);
		model1.setMinute2(0);
		AddTimeframe(model1);
		setTimesConut();
	}
	/** 清空时间段*/
	public void clear(){
		tempH = 0;
		tempL = 0;
		if(times != null && times.size() > 0)
			times.clear();
		
	}
	/**
	 * 增加 时间
	 * @param model
	 */
	public void AddTimeframe(final TimeConfigSeeModel_610B model) {
		tempH = tempH < model.getTemp() && model.getCir() != 3 ? model.getTemp() : tempH;
		// The first frame added sets tempL even when the starting bound of 0 is lower. Without
		// this, an empty list would keep tempL at 0.
		tempL = (tempL > model.getTemp() || times.size() == 0) && model.getCir() != 3 ? model.getTemp() : tempL;
		LogUtil.i(TAG, "AddTimeframe2:tempH==" + tempH +"%%%tempL==" + tempL);
		// The frame object is stored as given, and the counts are not refreshed here.
		times.add(model);
	}  
	
	public void AddTimeframe(final List<TimeConfigSeeModel_610B> models) {
		for (int i = 0; i < models.size(); i++) {
			AddTimeframe(models.get(i));
		}
	}

	/** 时间排序 */
	public void sort() {
		TimeConfigSeeModel_610B temp = null;
		int cnt = times.size();
		// Swaps whenever contrast returns false, comparing each position with every later one, so
		// the result depends on contrast's ordering. This costs O(n²) comparisons.
		for (int i = 0; i < cnt; i++) {
			for (int n = i; n < cnt; n++) {
				if (!times.get(i).contrast(times.get(n))) { // 前面>=后面 ？
					temp = times.get(i);
					times.set(i, times.get(n));
					times.set(n, temp);
				}
			}
		}
		setTimesConut();
	}
	public void copyTo(final DayTimeConfig_610B other) {
		// This list is cleared before other's list is read, so passing this same instance leaves
		// it empty. Entries are copied through clone rather than shared.
		clear();
		for (int i = 0; i < other.getTimes().size(); i++) {
			AddTimeframe(other.getTimes().get(i).clone());
		}
		setTimesConut();
	}
	
	/**
	 * 合并时间段
	 */
	private List<TimeConfigSeeModel_610B> merge() {
		List<TimeConfigSeeModel_610B> models = new ArrayList<TimeConfigSeeModel_610B>();
		// Zero or one frame is returned as the live list and not as a new one.
		if(times.size() <=1){
			return times;
		}
		TimeConfigSeeModel_610B _model;
		for (int i = 0; i < times.size(); i++) {
			_model = new TimeConfigSeeModel_610B(times.get(i));
			//首尾时间合并
			if(isMergeStartAndEnd && i == times.size()-1 && times.get(i).getTemp() == times.get(0).getTemp()){
				models.get(0).setHour(times.get(i).getHour());
				models.get(0).setMinute(times.get(i).getMinute());
				//把第一个元素移到末尾
				TimeConfigSeeModel_610B begin = models.get(0);
				models.remove(begin);
				models.add(begin);
			}else{
				models.add(_model);
			}
		}
		return models;
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("[");
		List<TimeConfigSeeModel_610B> models = new ArrayList<TimeConfigSeeModel_610B>(merge());
		
		// A single frame is split into two frames, 00:00–12:00 and 12:00–24:00, with the same
		// temperature and cir.
		if(models.size() ==1){
			TimeConfigSeeModel_610B item = new TimeConfigSeeModel_610B(0,0,12,0,models.get(0).getTemp(),models.get(0).getCir());
			TimeConfigSeeModel_610B item2 = new TimeConfigSeeModel_610B(12,0,24,0,models.get(0).getTemp(),models.get(0).getCir());
			models.clear();
			models.add(item);
			models.add(item2);
		}
		
		for (int i = 0; i < models.size(); i++) {
			s.append(models.get(i).toString());
			if (i < models.size() - 1) {
				s.append(",");
			}
		}
		s.append("]");
		LogUtil.i("DayTimeConfig_610B", "每天的："+s.toString());
		return s.toString();
	}
	
	/**
	 *  删除指定坐标的条目
	 */
	public void  Delete(int Position){
		LogUtil.i(TAG, "删除指定坐标的条目1");
		// Positions outside the list, or the only remaining frame, are left alone.
		if(Position < 0 || Position >=times.size() || times.size() == 1)//times.size()==1 表示只剩一个条目
			return;
		LogUtil.i(TAG, "删除指定坐标的条目2");
		// The first frame keeps its start time but takes the second frame's end time, temperature
		// and cir. The second frame is then removed.
		if(Position == 0 )//如果是第一个条目，直接合并到第二个条目里面
		{
			TimeConfigSeeModel_610B timeframe1 = times.get(0);
			TimeConfigSeeModel_610B timeframe2 = times.get(1);
	        if(timeframe1 != null && timeframe2 != null){
	        	timeframe1.setHour2(timeframe2.getHour2());
	        	timeframe1.setMinute2(timeframe2.getMinute2());
	        	timeframe1.setTemp(timeframe2.getTemp());
	        	timeframe1.setCir(timeframe2.getCir());
	        	times.remove(timeframe2);
	        }
			
		}else{
			LogUtil.i(TAG, "删除指定坐标的条目3");
			TimeConfigSeeModel_610B timeframe1 = times.get(Position - 1);
			TimeConfigSeeModel_610B timeframe2 = times.get(Position);
			// The previous frame stretches over the deleted one. If the next frame has the same
			// temperature as the previous one, the next frame is absorbed as well. For example,
			// deleting B from A(20), B(15), C(20) leaves one frame A running to C's end.
			if(Position+1 < times.size()){                           //如果在中间不是最后一个
				TimeConfigSeeModel_610B timeframe3 = times.get(Position+1);
				//如果上一个和下一个的温度相同
				if(timeframe1.getTemp() == timeframe3.getTemp()){
					  times.remove(timeframe2);
					  timeframe2 = timeframe3;
				}
	        }
	        if(timeframe1 != null && timeframe2 != null){
	        	timeframe1.setHour2(timeframe2.getHour2());
	        	timeframe1.setMinute2(timeframe2.getMinute2());
	        	times.remove(timeframe2);
	        }
		}
		
		LogUtil.i(TAG, "删除指定坐标的条目4");
		setTimesConut();
	}
	
	/**
	 * 禁用时间段
	 */
	public void Disable(int Position, boolean disable){
		if(Position < 0 || Position >= times.size())
			return;
		//超过8条时，首尾时间段同时启用或禁用
		if(times.size() <= 8){
			TimeConfigSeeModel_610B model = times.get(Position);
			if(disable)
				model.setDisable();
			else
				model.cancelDisable(model.getTemp(), 0);
			setTimesConut();
		}else{
			if(Position == 0 || (Position == times.size() - 1)){
				TimeConfigSeeModel_610B model1 = times.get(0);
				TimeConfigSeeModel_610B model2 = times.get(times.size() - 1);
				if(disable){
					model1.setDisable();
					model2.setDisable();
				}else{
					model1.cancelDisable(model1.getTemp(), 0);
					model2.cancelDisable(model2.getTemp(), 0);
				}
			}else{
				TimeConfigSeeModel_610B model = times.get(Position);
				if(disable)
					model.setDisable();
				else
					model.cancelDisable(model.getTemp(), 0);
			}
			setTimesConut();
		}
	}
	
	/**
	 * 合并禁用的时间段
	 */
	private void mergeDisabledTime(){
		// Joins neighbours when both are disabled, or when both are enabled with equal
		// temperatures. The later frame's end time moves into the earlier frame.
		for (int i = 1; i < times.size(); i++) {
			//如果有连续的禁用时间段，则合并成一个
			if(times.get(i-1).isDisable() && times.get(i).isDisable()){
				times.get(i-1).setHour2(times.get(i).getHour2());
				times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				// Stepping back re-checks the same index against the frame that just moved into
				// it, so a run of three joins into one frame.
				--i;
			}
			//如果相邻启用时间段温度相同，则合并成一个
			else if(!times.get(i-1).isDisable() && !times.get(i).isDisable()){
				if(times.get(i).getTemp() == times.get(i-1).getTemp()){
					times.get(i-1).setHour2(times.get(i).getHour2());
					times.get(i-1).setMinute2(times.get(i).getMinute2());
					times.remove(i);
					--i;
				}				
			}
		}		
	}
	/**点击按钮 设置**/
	public void mergeDisabledTimeForSet(){
		LogUtil.i(TAG, "mergeDisabledTimeForSet");
		for (int i = 1; i < times.size(); i++) {
			//前一条目禁用、当前条目启用，则合并成一个
			if(times.get(i-1).isDisable() && !times.get(i).isDisable()){
				times.get(i-1).setHour2(times.get(i).getHour2());
				times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				--i;
			}else if(times.get(i-1).isDisable() && times.get(i).isDisable() && times.get(i).getTemp() == times.get(i-1).getTemp()){
				times.get(i-1).setHour2(times.get(i).getHour2());
				times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				--i;
			}	
		}
	}
	
	/**点击按钮 设置**/
	public void mergeEnableTimeForSet(){
		LogUtil.i(TAG, "mergeEnableTimeForSet");
		for (int i = 1; i < times.size(); i++) {
			//前一条目启用、当前条目禁用，则合并成一个
			if(!times.get(i-1).isDisable() && times.get(i).isDisable()){
				times.get(i-1).setHour2(times.get(i).getHour2());
				times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				--i;
			}else if(!times.get(i-1).isDisable() && !times.get(i).isDisable() && times.get(i).getTemp() == times.get(i-1).getTemp()){
				times.get(i-1).setHour2(times.get(i).getHour2());
				times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				--i;
			}	
		}
	}
	/**  创建时间
	 *   相邻的、禁用且温度、状态相同，则合并
	 *   */
	public void mergeDisabledTimeForList(){
		LogUtil.i(TAG, "mergeDisabledTimeForList");
		for (int i = 1; i < times.size(); i++) {
			//如果有时间段都禁用，同时 状态相同时合并
			LogUtil.i("DayTimeConfig_610B", "mergeDisabledTimeForList===" + times.get(i-1).isDisable()+"=="+times.get(i).isDisable() + "=="
					+ (times.get(i).getTemp() == times.get(i-1).getTemp()) + "==" + (times.get(i-1).getCir() == times.get(i).getCir()));
			// Neighbours join only when both are disabled and their temperature and cir are both
			// equal.
			if(times.get(i-1).isDisable() && times.get(i).isDisable() && (times.get(i-1).getTemp() == times.get(i).getTemp()) && times.get(i-1).getCir() == times.get(i).getCir()){
				times.get(i-1).setHour2(times.get(i).getHour2());
				times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				--i;
			}
		}
	}
	/**  创建时间
	 *   相邻的、启用且温度、状态相同，则合并
	 *   */
	public void mergeEnableTimeForList(){
		LogUtil.i(TAG, "mergeEnableTimeForList");
		for (int i = 1; i < times.size(); i++) {
			//如果有时间段都启用，同时 状态相同时合并
			LogUtil.i("DayTimeConfig_610B", "mergeEnableTimeForList===" + times.get(i-1).isDisable()+"=="+times.get(i).isDisable() + "=="
					+ times.get(i).getTemp() + "##" + times.get(i-1).getTemp() + "==" + times.get(i-1).getCir() + "##"
					+ times.get(i).getCir() + "***" + times.size());
			// Neighbours join only when both are enabled and their temperature and cir are both
			// equal.
			if(!times.get(i-1).isDisable() && !times.get(i).isDisable() && (times.get(i).getTemp() == times.get(i-1).getTemp()) && times.get(i-1).getCir() == times.get(i).getCir()){
				times.get(i-1).setHour2(times.get(i).getHour2());
				times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				--i;
			}
		}
	}
}
