/*
 * Holds one day's schedule as an ordered list of periods, each with a start and end time, a
 * temperature and a cir value, and keeps tempH and tempL as the highest and lowest temperature
 * among periods whose cir is not 3. The list can be turned into a fixed array of time slots with
 * getMomentStates and rebuilt from such an array with momentStatesUpdataTimes. The editing methods
 * (Delete, Disable, sort and the merge methods) all change that same shared list in place. Counts
 * are refreshed by setTimesConut() after structural changes, and toString serialises the list,
 * optionally folding the last period into the first when their temperatures match.
 */
package com.dramevio.Ferguson.activity.dev919;

import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class DayTimeConfig_919 {
    private static final String TAG = "DayTimeConfig_919";
    
    /**
     * Running maximum and minimum temperature across periods, skipping any period whose cir is 3;
     * calculateMomentStates and momentStatesUpdataTimes reset both to 0 and recompute them.
     */
    private double tempH;
    private double tempL;
    private List<TimeConfigSeeModel_919> times = new ArrayList<TimeConfigSeeModel_919>();
    /**
     * Number of periods as stored, while mergetimesConut is that count minus one when the first
     * and last periods are treated as one merged period.
     */
    private int timesConut = 0;
    private boolean isMergeStartAndEnd = false;//是否合并首尾时间段
    private int mergetimesConut = 0;

    public List<TimeConfigSeeModel_919> getTimes() {
        return times;
    }
    
    /**
     * 设置-是否合并首尾时间段
     * @param isMerge
     */
    public void setMergeStartAndEnd(boolean isMerge) {
        this.isMergeStartAndEnd = isMerge;
    }

    public int getMergetimesConut() {
        return mergetimesConut;
    }

    public int getTimesConut() {
        return timesConut;
    }

    public void setTimesConut(int count) {
        timesConut = count;
    }

    /**
     * Recounts from the list. With merging on and more than one period, equal temperatures on the
     * first and last period make them count as one, e.g. four periods at 18, 21, 19, 18 give
     * timesConut 4 and mergetimesConut 3; a single period never lowers the count.
     */
    public void setTimesConut() {
        this.timesConut = times.size();
        this.mergetimesConut = times.size();
        if(this.timesConut > 1) {//一个开关不设置
            if(isMergeStartAndEnd && (times.get(0).getTemp()==times.get(timesConut-1).getTemp()||
                    times.get(0).isDisable() &&times.get(timesConut-1).isDisable()&&
                    times.get(0).getTemp()==times.get(timesConut-1).getTemp())) {//第一条和最后一条数据相等，统计条数的时候减一
                mergetimesConut = timesConut - 1;
            }
        }
    }

    public double getTempH() {
        return tempH;
    }

    /**
     * A value of 255.0 is ignored so the previous maximum is kept; setTempL applies the same rule
     * to the minimum.
     */
    public void setTempH(double temp) {
        if(temp!=255.0)
            this.tempH = temp;
    }

    public double getTempL() {
        return tempL;
    }

    public void setTempL(double temp) {
        if(temp!=255.0)
            this.tempL = temp;
    }

    public MomentState_919[] getMomentStates(int sectionsize) {
        return calculateMomentStates(sectionsize);
    }

    /**
     * Builds 1440/sectionsize slots (96 for sectionsize 15). Each period fills the slots from its
     * start section up to but not including its end section, and only the first of those is
     * flagged as a head. Slots covered by no period stay null, and a later period overwrites an
     * earlier one where they overlap. It also recomputes tempH and tempL as a side effect.
     */
    private MomentState_919[] calculateMomentStates(int sectionsize) {
        MomentState_919[] states = new MomentState_919[1440 / sectionsize];
        this.tempL = 0;
        this.tempH = 0;
        // Seeds minimum and maximum from the first period unless it carries 255.0, in which case
        // both start at 0.
        if(times.size()!=0&&times.get(0).getTemp()!=255.0) {
            this.tempL = times.get(0).getTemp();
            this.tempH = times.get(0).getTemp();
            LogUtil.i(TAG,"tempL111:"+tempL);
        }
        for (int i = 0; i < times.size(); i++) {
            TimeConfigSeeModel_919 model = times.get(i);
            int startSection = TimeFormatUtils.getTimeSection(model.getHour(), model.getMinute(), sectionsize);
            int endSection = TimeFormatUtils.getTimeSection(model.getHour2(), model.getMinute2(), sectionsize);
            if(model.getTemp()>this.tempH&&model.getCir()!=3) {
                this.tempH = model.getTemp();
            }
            if(model.getTemp()<this.tempL&&model.getCir()!=3) {
                LogUtil.i(TAG,"tempL222:"+tempL);
                this.tempL = model.getTemp();
                LogUtil.i(TAG,"tempL333:"+tempL);
            }
            for (int j = startSection; j < endSection; j++) {
                if (j == startSection) {
                    states[j] = new MomentState_919(true, model.getTemp(), model.getCir());
                } else {
                    states[j] = new MomentState_919(false, model.getTemp(), model.getCir());
                }
            }
        }
        return states;
    }

    /**
     * Inverse of calculateMomentStates. Each head slot after slot 0 closes the current period at
     * that slot's time and starts a new one with the slot's temp and cir, and the last period
     * always ends at 24:00. states[0] and every slot scanned must be non-null. For example, with
     * sectionsize 15, heads at slots 0 and 24 give two periods split at the time of slot 24.
     */
    public void momentStatesUpdataTimes(MomentState_919[] states, int sectionsize) {
        times.clear();
        TimeConfigSeeModel_919 model = new TimeConfigSeeModel_919();
        model.setHour(0);
        model.setMinute(0);
        model.setTemp(states[0].temp);
        model.setCir(states[0].cir);
        this.tempH = 0;
        this.tempL = 0;
        if(states[0].temp!=255.0) {
            this.tempH = states[0].temp;
            this.tempL = states[0].temp;
        }
        setTimesConut(0);
        // Scans no further than the array's length, so an array shorter than 1440/sectionsize is
        // not overrun.
        int statesnum = 1440 / sectionsize;
        if(statesnum>=states.length)
            statesnum = states.length;
        for (int i = 1; i <= statesnum - 1; i++) {
            if (states[i].isHead) {
                model.setHour2(TimeFormatUtils.getTimeH(i, sectionsize));
                int minute = TimeFormatUtils.getTimeM(i, sectionsize);
                model.setMinute2(minute);
                AddTimeframe(model);
                model = new TimeConfigSeeModel_919();
                model.setHour(TimeFormatUtils.getTimeH(i, sectionsize));
                model.setMinute(minute);
                model.setTemp(states[i].temp);
                model.setCir(states[i].cir);
                if(this.tempH<states[i].temp&&states[i].cir!=3) {
                    this.tempH = states[i].temp;
                }
                if(this.tempL>states[i].temp&&states[i].cir!=3) {
                    this.tempL = states[i].temp;
                }
            }

        }
        model.setHour2(24);
        model.setMinute2(0);
        AddTimeframe(model);
        setTimesConut();
    }

    public void clear() {
        tempH = 0.0;
        tempL = 0.0;
        if(times!=null&&times.size()>0)
            times.clear();
    }

    /**
     * Adds a period and widens tempH and tempL to include it unless its cir is 3; the first period
     * added to an empty list sets tempL directly, so a starting tempL of 0 does not remain as the
     * minimum.
     */
    public void AddTimeframe(TimeConfigSeeModel_919 model) {
        this.tempH = this.tempH<model.getTemp()&&model.getCir()!=3 ? model.getTemp() : this.tempH;
        this.tempL = (this.tempL>model.getTemp()||times.size()==0)&&model.getCir()!=3 ? model.getTemp() : this.tempL;
        LogUtil.i(TAG,"AddTimeframe2:"+"tempH=="+tempH+"%%%"+"tempL=="+tempL);
        this.times.add(model);
    }

    public void AddTimeframe(List<TimeConfigSeeModel_919> modeles) {
        for (int i = 0; i < modeles.size(); i++) {
            AddTimeframe(modeles.get(i));
        }
    }

    /**
     * Pairwise swap sort: for each position i, it swaps in any later period for which contrast on
     * the entry at i returns false, so the resulting order is whatever contrast defines. Counts
     * are refreshed afterwards.
     */
    public void sort() {
        int size = times.size();
        for (int i = 0; i < size; i++) {
            for (int j = i; j < size; j++) {
                if (!times.get(i).contrast(times.get(j))) {
                    TimeConfigSeeModel_919 temp = times.get(i);
                    times.set(i, times.get(j));
                    times.set(j, temp);
                }
            }
        }
        setTimesConut();
    }

    /**
     * Replaces this schedule with clones of the given config's periods; the argument is the
     * source.
     */
    public void copyTo(DayTimeConfig_919 self) {
        clear();
        for (int i = 0; i < self.getTimes().size(); i++) {
            this.AddTimeframe(self.getTimes().get(i).clone());
        }
        setTimesConut();
    }
    
    /**
     * Builds a list of copied periods. With merging on and the last period's temperature equal to
     * the first's, the first copy takes the last period's start time and moves to the end,
     * replacing the last period, so it runs across midnight. For example, 00:00-06:00 and
     * 22:00-24:00 both at 18 become one period from 22:00 to 06:00. With one period or none, the
     * live list itself is returned.
     */
    private List<TimeConfigSeeModel_919> merge() {//合并首尾时间段
        List<TimeConfigSeeModel_919> timelist  = new ArrayList<TimeConfigSeeModel_919>();
        if(times.size()<=1)
            return times;
        for (int i = 0; i < times.size(); i++) {
            TimeConfigSeeModel_919 model = new TimeConfigSeeModel_919(times.get(i));
            if(isMergeStartAndEnd && i==times.size()-1&&times.get(i).getTemp()==times.get(0).getTemp()) {
                timelist.get(0).setHour(times.get(i).getHour());
                timelist.get(0).setMinute(times.get(i).getMinute());
                model = timelist.get(0);
                timelist.remove(model);
                timelist.add(model);
            }else {
                timelist.add(model);
            }
        }
        return timelist;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder("[");
        List<TimeConfigSeeModel_919> timelist  = merge();
        int count = timelist.size();
        // A lone period is sent as two identical halves, 00:00-12:00 and 12:00-24:00; an empty
        // list yields "[]".
        if(count == 1){
            //只有一个时间段的情况
            double temp = timelist.get(0).getTemp();
            int cir = timelist.get(0).getCir();
            TimeConfigSeeModel_919 model = new TimeConfigSeeModel_919(0,0,12,0,temp,cir);
            TimeConfigSeeModel_919 model1 = new TimeConfigSeeModel_919(12,0,24,0,temp,cir);
            timelist = new ArrayList<TimeConfigSeeModel_919>();
            timelist.add(model);
            timelist.add(model1);
        }
        for (int i = 0; i < timelist.size(); i++) {
        	TimeConfigSeeModel_919 cModel = timelist.get(i);
        	str.append(cModel.toString());
            if(i<=timelist.size()-2)
                str.append(",");
        }
        str.append("]");
        LogUtil.i(TAG,"每天的："+str.toString());
        return str.toString();
    }

    /**
     * Removes the period at index and lets a neighbour take over its time; the call is ignored
     * when the index is out of range or only one period remains.
     */
    public void Delete(int index) {
        if((0<=index && index<times.size()) && times.size()!=1){        	
            //时间点大于一个才能删除
            if(index == 0){
            	TimeConfigSeeModel_919 activeModel = times.get(0);
            	TimeConfigSeeModel_919 deactiveModel = times.get(1);
            	if(activeModel != null && deactiveModel != null){
            		activeModel.setHour2(deactiveModel.getHour2());
                    activeModel.setMinute2(deactiveModel.getMinute2());
                    activeModel.setTemp(deactiveModel.getTemp());
                    activeModel.setCir(deactiveModel.getCir());
                    times.remove(deactiveModel);
            	}
            }else{
                // Otherwise the previous period stretches over the deleted one. If the following
                // period has the same temperature as the previous one, the previous period also
                // stretches over the following one. For example, A 00:00-06:00 at 18, B
                // 06:00-09:00 at 21 and C 09:00-24:00 at 18 become A 00:00-24:00 at 18 when B is
                // deleted. Only temperature is compared, not cir.
                TimeConfigSeeModel_919 activeModel = times.get(index-1);
                TimeConfigSeeModel_919 deactiveModel = times.get(index);
                if(index+1<times.size()) {
                    TimeConfigSeeModel_919 activeModel2 = times.get(index+1);//如果index 后面一条数据和index前面一条数据温度相等。把这两条合并
                    if(activeModel.getTemp()==activeModel2.getTemp()) {
                        times.remove(deactiveModel);
                        deactiveModel = activeModel2;
                    }
                }
                if(activeModel != null && deactiveModel != null){
                    activeModel.setHour2(deactiveModel.getHour2());
                    activeModel.setMinute2(deactiveModel.getMinute2());                
                    times.remove(deactiveModel);
                }
            }
            setTimesConut();
        }
    }

    /**
     * Toggles a period's disabled state; re-enabling calls cancelDisable with the period's current
     * temperature and 0.
     */
    public void Disable(int index, boolean disable) {
    	if(0<=index && index<times.size()){
            if (times.size()<=8) {
    		    TimeConfigSeeModel_919 activeModel = times.get(index);
                if(disable){
                    activeModel.setDisable();
                } else {
                    activeModel.cancelDisable(activeModel.getTemp(), 0);
                }
                setTimesConut();
            }else {
                // With more than 8 periods, the first and last entries are switched together, so
                // changing either one always changes both.
                if (index==0||index==times.size()-1) {
                    TimeConfigSeeModel_919 firstTempPointModule = times.get(0);
                    TimeConfigSeeModel_919 endTempPointModule = times.get(times.size()-1);
                    if (disable) {
                        firstTempPointModule.setDisable();
                        endTempPointModule.setDisable();
                    }else {
                        firstTempPointModule.cancelDisable(firstTempPointModule.getTemp(), 0);
                        endTempPointModule.cancelDisable(endTempPointModule.getTemp(), 0);
                    }
                }else {
                    TimeConfigSeeModel_919 activeModel = times.get(index);
                    if(disable){
                        activeModel.setDisable();
                    } else {
                        activeModel.cancelDisable(activeModel.getTemp(), 0);
                    }
                }
                setTimesConut();
            }
    	}
    }
    
    /**
     * Collapses neighbouring periods into the earlier one, by extending its end time, when both
     * are disabled or both are enabled with equal temperature. The i-- re-checks the same position
     * after a removal, so a chain of three matching periods becomes one.
     */
    private void mergeDisabledTime(){
    	for (int i = 1; i < times.size(); i++) {
			if(times.get(i-1).isDisable() && times.get(i).isDisable()){
				times.get(i-1).setHour2(times.get(i).getHour2());
		        times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				i--;
			}else if(!times.get(i-1).isDisable() && !times.get(i).isDisable() && (times.get(i).getTemp() == times.get(i-1).getTemp())){
				times.get(i-1).setHour2(times.get(i).getHour2());
		        times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				i--;
			}
		}
    }
    
    /**
     * 设置-合并关闭时间匹配的时间点
     */
    public void mergeDisabledTimeForSet() {
    	LogUtil.i(TAG, "mergeDisabledTimeForSet");
    	for (int i = 1; i < times.size(); i++) {
			if(times.get(i-1).isDisable() && !times.get(i).isDisable()){
				times.get(i-1).setHour2(times.get(i).getHour2());
		        times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				i--;
			}else if(times.get(i-1).isDisable() && times.get(i).isDisable() && times.get(i).getTemp() == times.get(i-1).getTemp()){
				times.get(i-1).setHour2(times.get(i).getHour2());
		        times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				i--;
			}
		}
    }
    /**
     * 设置-合并开启时间匹配的时间点
     */
    public void mergeEnableTimeForSet() {
        LogUtil.i(TAG, "mergeEnableTimeForSet");
        for (int i = 1; i < times.size(); i++) {
            if(!times.get(i-1).isDisable() && times.get(i).isDisable()){
                times.get(i-1).setHour2(times.get(i).getHour2());
                times.get(i-1).setMinute2(times.get(i).getMinute2());
                times.remove(i);
                i--;
            }else if(!times.get(i-1).isDisable() && !times.get(i).isDisable() && times.get(i).getTemp() == times.get(i-1).getTemp()){
                times.get(i-1).setHour2(times.get(i).getHour2());
                times.get(i-1).setMinute2(times.get(i).getMinute2());
                times.remove(i);
                i--;
            }
        }
    }
    
    /**
     * 显示-合并关闭时间匹配的时间点
     */
    public void mergeDisabledTimeForList() {
    	LogUtil.i(TAG, "mergeDisabledTimeForList");
		for (int i = 1; i < times.size(); i++) {
			LogUtil.i(TAG, "mergeDisabledTimeForList===" + times.get(i-1).isDisable() + "==" + times.get(i).isDisable() + "==" + (times.get(i).getTemp() == times.get(i-1).getTemp()) + "==" + (times.get(i-1).getCir() == times.get(i).getCir()));
			if(times.get(i-1).isDisable() && times.get(i).isDisable() && times.get(i-1).getTemp() == times.get(i).getTemp() && times.get(i-1).getCir() == times.get(i).getCir()){
				times.get(i-1).setHour2(times.get(i).getHour2());
				times.get(i-1).setMinute2(times.get(i).getMinute2());
				times.remove(i);
				i--;
			}
		}
	}
    
    /**
     * Counterpart for enabled periods: neighbours that are both enabled with equal temperature and
     * cir are joined into the earlier one.
     */
    public void mergeEnableTimeForList() {
        LogUtil.i(TAG, "mergeEnableTimeForList");
        for (int i = 1; i < times.size(); i++) {
            LogUtil.i(TAG, "mergeEnableTimeForList===" + times.get(i-1).isDisable() +
                    "==" + times.get(i).isDisable() + 
                    "==" + times.get(i).getTemp() +
                    "##" + times.get(i-1).getTemp()+
                    "==" + times.get(i-1).getCir() +
                    
                    "##" + times.get(i).getCir()+
                    
                    "***" + times.size());
            if(!times.get(i-1).isDisable() && !times.get(i).isDisable() && times.get(i).getTemp() == times.get(i-1).getTemp() && times.get(i-1).getCir() == times.get(i).getCir()){
                times.get(i-1).setHour2(times.get(i).getHour2());
                times.get(i-1).setMinute2(times.get(i).getMinute2());
                times.remove(i);
                i--;
            }
        }
    }

}
