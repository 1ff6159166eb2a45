/*
 * Holds one day's heating schedule as an ordered list of time slices, each with a start time, an
 * end time (hour2/minute2) and a temperature, and converts it to and from a per-slot MomentState
 * array used by the graph. calculateMomentStates spreads the slices over slots of timeSection
 * minutes, and momentStatesUpdataTimes rebuilds the slices from the slots that are marked as
 * heads. Alongside the list it keeps the highest and lowest temperature (255 never raises the
 * high) and two slice counts. Every method that changes the list's structure ends by calling
 * setTimesConut() so the counts stay in step. toString can join the last slice onto the first when
 * merging is switched on.
 */
package com.dramevio.Ferguson.activity.dev610;

import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.model.MomentState;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DayTimeConfig {
    private List<TimeConfigSeeModel> times = new ArrayList<>();


    /**
     * Kept in step by setTimesConut() at the end of sort, copyTo, Delete, Disable and
     * momentStatesUpdataTimes; the public setter bypasses that.
     */
    private int timesConut = 0;//总共滑块的个数
    private boolean isMergeStartAndEnd = false;//是否合并起始时段
    /**
     * Slice count as the device sees it when the day wraps around: for example, four slices whose
     * first and last are both at 20 give 3.
     */
    private int mergetimesConut = 0;
    public List<TimeConfigSeeModel> getTimes() {
        return times;
    }

    /**
     * 从外面设置是否合并起始时段
     *
     * @param flag true：合并  false：不合并
     */
    public void setMergeStartAndEnd(boolean flag) {
        isMergeStartAndEnd = flag;
    }

    public int getMergetimesConut() {
        return mergetimesConut;
    }

    public int getTimesConut() {
        return timesConut;
    }

    public void setTimesConut(int timesConut) {
        this.timesConut = timesConut;
    }
    /**
     * 设置滑块的个数
     */
    private void setTimesConut() {
        // Recounts the slices; the first and last count as one when they share a temperature or
        // are both disabled, because the last slice runs into the first one across midnight.
        timesConut = times.size();
        mergetimesConut = timesConut;
        if (timesConut > 1) {
            if (times.get(0).getTemp() == times.get(timesConut - 1).getTemp()
                    || (times.get(0).isDisable() && times.get(timesConut - 1).isDisable())) {
                mergetimesConut--;
            }
        }

    }


    /**
     * Highest and lowest slice temperature; both are recomputed by calculateMomentStates and
     * momentStatesUpdataTimes, updated by AddTimeframe and reset to 0 by clear.
     */
    private int tempH;
    private int tempL;

    public int getTempH() {
        return tempH;
    }

    public void setTempH(int tempH) {
        // 0xff is ignored here, matching the 255 value that the rest of the class never lets
        // become the high.
        if(tempH!=0xff){
            this.tempH = tempH;
        }
    }

    public int getTempL() {
        return tempL;
    }

    public void setTempL(int tempL) {
        if(tempL!=0xff){
            this.tempL = tempL;
        }
    }

    /**
     * 获取MomentState。
     *
     * @param timeSection 时间间隔
     * @return 添加momentstate属性之后的数组
     */
    public MomentState[] getMomentStates(int timeSection) {
        return calculateMomentStates(timeSection);
    }

    /**
     * 从times切换到momentstate
     *
     * @param timeSection 时间间隔
     * @return momentStates(new)
     */

    private MomentState[] calculateMomentStates(int timeSection) {
        // One slot per timeSection minutes of a 1440-minute day, so 30 gives 48 slots; slots not
        // covered by any slice stay null.
        MomentState[] momentStates = new MomentState[(1440 / timeSection)];
        tempL=0;
        tempH = 0;
        if (times.size() != 0 && times.get(0).getTemp() != 255) {
            tempL = times.get(0).getTemp();//初始化最高温最低温
            tempH = times.get(0).getTemp();
        }
        for (int i = 0; i < times.size(); i++) {//逐个遍历滑块
            TimeConfigSeeModel model = times.get(i);
            // The loop below fills slots from start up to but not including end, so each slice's
            // end slot belongs to the next slice.
            int start = TimeFormatUtils.getTimeSection(model.getHour(), model.getMinute(), timeSection);
            int end = TimeFormatUtils.getTimeSection(model.getHour2(), model.getMinute2(), timeSection);
            if (model.getTemp() > tempH&&model.getTemp()!=255) {
                this.tempH = model.getTemp();
            }
            if (model.getTemp() < tempL) {
                this.tempL = model.getTemp();
            }
            for (int j = start; j < end; j++) {//对应各个时间
                // Only a slice's first slot is flagged as head, which is how
                // momentStatesUpdataTimes later finds the slice boundaries again.
                if (j == start) {
                    momentStates[j] = new MomentState(true, model.getTemp());//滑块头赋值
                } else {
                    momentStates[j] = new MomentState(false, model.getTemp());//滑块尾赋值
                }
            }
        }
        return momentStates;
    }

    /**
     * 返回设置界面（滑块发生改变时修改时间字符串）
     *
     * @param momentStates momentstates（已改变）
     * @param timeSection  时间区间
     */
    public void momentStatesUpdataTimes(MomentState[] momentStates, int timeSection) {
        // Rebuilds the slices from the slot array: each head slot closes the open slice at that
        // slot's time and opens a new one, and the last slice is closed at 24:00. momentStates[0]
        // and every slot read below must be non-null.
        times.clear();//清除时间
        TimeConfigSeeModel model = new TimeConfigSeeModel();//新建一个总图滑块
        model.setHour(0);
        model.setMinute(0);
        model.setTemp(momentStates[0].temp);//默认第一个为滑块头
        tempH = 0;
        tempL = 0;
        if (momentStates[0].temp != 255) {
            tempH = momentStates[0].temp;
            tempL = momentStates[0].temp;
        }
        // Zeroed while rebuilding; the real counts are set again by setTimesConut() once the last
        // slice has been added.
        setTimesConut(0);//滑块个数置0
        int count = (1440 / timeSection);
        // Clamps to the array length so a shorter array than the day's slot count is not overrun.
        if (count >= momentStates.length) count = momentStates.length;
        for (int i = 1; i <= count - 1; i++) {
            if (momentStates[i].isHead) {//遇上一个定义的滑块头，就把上一个滑块的滑块尾设为i，并将这一状态再定义为l，随后给addtimeframe增加滑块数
                model.setHour2(TimeFormatUtils.getTimeH(i, timeSection));
                model.setMinute2(TimeFormatUtils.getTimeM(i, timeSection));
                AddTimeframe(model);
                model = new TimeConfigSeeModel();
                model.setHour(TimeFormatUtils.getTimeH(i, timeSection));
                model.setMinute(TimeFormatUtils.getTimeM(i, timeSection));
                model.setTemp(momentStates[i].temp);
                tempH = tempH < momentStates[i].temp && momentStates[i].temp != 255 ? momentStates[i].temp : tempH;
                tempL = tempL > momentStates[i].temp ? momentStates[i].temp : tempL;
            }
        }
        model.setHour2(24);
        model.setMinute2(0);
        AddTimeframe(model);
        setTimesConut();//逐个添加最后添加完成，更改滑块个数
    }

    public void clear() {
        tempH = 0;
        tempL = 0;
        if (times != null && times.size() > 0) {
            times.clear();
        }

    }

    public void AddTimeframe(TimeConfigSeeModel model) {
        // The high takes a new temperature only if it is larger and not 255.
        tempH = tempH < model.getTemp() && model.getTemp() != 255 ? model.getTemp() : tempH;
        // The low is kept when the list already has slices and the new temperature is not lower,
        // or when the temperature is 255. Otherwise it takes the new value, so the first slice
        // after clear sets it: for example, 20 makes tempL 20 even though it was 0.
        tempL = tempL <= model.getTemp() && times.size() != 0 ||model.getTemp()==255 ? tempL : model.getTemp();
        times.add(model);
    }

    public void AddTimeframe(List<TimeConfigSeeModel> models) {
        for (int i = 0; i < models.size(); i++) {
            AddTimeframe(models.get(i));
        }
    }

    //对时间段进行由小到大进行排序
    public void sort() {
        // Compares every pair with i <= j and swaps the two whenever
        // times.get(i).contrast(times.get(j)) is false; the counts are refreshed afterwards.
        int n = times.size();
        for (int i = 0; i < n; i++) {
            for (int j = i; j < n; j++) {
                if (!times.get(i).contrast(times.get(j))) {
                    TimeConfigSeeModel model = times.get(i);
                    times.set(i, times.get(j));
                    times.set(j, model);
                }
            }
        }
        setTimesConut();
    }

    public void copyTo(DayTimeConfig model) {
        // Empties this list, then adds a clone of each of the source's slices, with tempH and
        // tempL rebuilt through AddTimeframe.
        clear();
        for (int i = 0; i < model.getTimes().size(); i++) {
            AddTimeframe(model.getTimes().get(i).clone());
        }
        setTimesConut();

    }

    /***
     * 合并起始时间段
     *
     * @return
     */
    private List<TimeConfigSeeModel> merge() {
        List<TimeConfigSeeModel> m = new ArrayList<>();
        // With zero or one slice the live list itself is returned, not a copy; toString wraps it
        // in a new ArrayList before changing it.
        if (times.size() <= 1) {//如果times不超过一个，直接返回times
            return times;
        }

        for (int i = 0; i < times.size(); i++) {//逐个判断，如果是合并起始时段
            TimeConfigSeeModel mod = new TimeConfigSeeModel(times.get(i));
            // With merging on and the last slice at the first slice's temperature, the first
            // slice's copy takes the last slice's start time and moves to the end. For example,
            // 22:00-24:00 and 00:00-06:00 at 20 become one slice starting 22:00 and ending 06:00.
            if (isMergeStartAndEnd && i == times.size() - 1 && times.get(i).getTemp() == times.get(0).getTemp()) {
                m.get(0).setHour(times.get(i).getHour());
                m.get(0).setMinute(times.get(i).getMinute());
                TimeConfigSeeModel model = m.get(0);
                m.remove(model);
                m.add(model);
            } else {
                m.add(mod);
            }
        }
        return m;
    }

    //拼装时间段数据字符串
    public String toString() {
        StringBuilder strbu = new StringBuilder("[");
        List<TimeConfigSeeModel> m = new ArrayList<>(merge());
        // A single slice is written as two halves, 00:00-12:00 and 12:00-24:00, at the same
        // temperature.
        if (m.size() == 1) {
            int temp = m.get(0).getTemp();
            TimeConfigSeeModel model = new TimeConfigSeeModel(0, 0, 12, 0, temp);
            TimeConfigSeeModel model2 = new TimeConfigSeeModel(12, 0, 24, 0, temp);
            m.clear();
            m.add(model);
            m.add(model2);
        }
        for (int i = 0; i < m.size(); i++) {
            strbu.append(m.get(i).toString());
            if (i < m.size() - 1) {
                strbu.append(",");
            }
        }
        strbu.append("]");
        return strbu.toString();
    }

    public void Delete(int timeframe) {
        // Out-of-range indexes are ignored, and the only remaining slice is never deleted.
        if (timeframe < 0 || timeframe >= times.size() || times.size() == 1) {
            return;
        }
        // Slice 0 takes slice 1's end time and temperature and slice 1 is removed, so the later
        // slice effectively grows back to the start of the day.
        if (timeframe == 0) {//如果是第一个滑块，则新的滑块只能是时间段时间段第二个滑块并延长到第二个滑块的滑块尾
            TimeConfigSeeModel model1 = times.get(0);
            TimeConfigSeeModel model2 = times.get(1);
            if (model1 != null && model2 != null) {
                model1.setHour2(model2.getHour2());
                model1.setMinute2(model2.getMinute2());
                model1.setTemp(model2.getTemp());
                times.remove(model2);
            }

        } else {
            TimeConfigSeeModel model1 = times.get(timeframe - 1);
            TimeConfigSeeModel model2 = times.get(timeframe);
            // If the next slice has the same temperature as the previous one, the removed slice
            // and the next one are both absorbed. For example, temperatures 20, 22, 20 with index
            // 1 deleted leave one slice at 20 covering all three.
            int location = timeframe + 1;
            if (location < times.size()) {
                TimeConfigSeeModel model3 = times.get(location);
                if (model1.getTemp() == model3.getTemp()) {
                    times.remove(model2);
                    model2 = model3;
                }
            }
            if (model1 != null && model2 != null) {
                model1.setHour2(model2.getHour2());
                model1.setMinute2(model2.getMinute2());
                times.remove(model2);
            }
        }
        // Folds together any neighbouring slices left alike by the deletion before the counts are
        // refreshed.
        mergeDisabledTime();
        setTimesConut();

    }

    public void Disable(int pon, boolean temp) {
        if (pon < 0 || pon >= times.size()) return;

        TimeConfigSeeModel model = times.get(pon);
        if (temp) {
            model.setDisable();
        } else {
            DeviceEntry entry = Utils.getDatabaseEntry();
            // Re-enabling sets the slice to the integer average of the device's stored high and
            // low, for example (24 + 17) / 2 = 20.
            model.cancelDisable((Integer.parseInt(entry.getTemp_high()) + Integer.parseInt(entry.getTemp_low())) / 2);
        }
        mergeDisabledTime();
        setTimesConut();


    }

    /**
     * Merges each neighbouring pair that is either both disabled, or both enabled at the same
     * temperature, into the earlier slice.
     */
    private void mergeDisabledTime() {
        for (int i = 1; i < times.size(); i++) {
            if (times.get(i - 1).isDisable() && times.get(i).isDisable()) {
                times.get(i - 1).setHour2(times.get(i).getHour2());
                times.get(i - 1).setMinute2(times.get(i).getMinute2());
                times.remove(i);
                // Stepping back after a removal checks the merged slice against its new neighbour,
                // so a run of three alike slices collapses into one.
                i--;
            } else {
                if (!times.get(i - 1).isDisable() && !times.get(i).isDisable()
                        && times.get(i).getTemp() == times.get(i - 1).getTemp()) {
                    times.get(i - 1).setHour2(times.get(i).getHour2());
                    times.get(i - 1).setMinute2(times.get(i).getMinute2());
                    times.remove(i);
                    i--;
                }
            }
        }
    }
}
