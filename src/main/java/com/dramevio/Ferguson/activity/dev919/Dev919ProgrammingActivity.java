/*
 * Configures the shared programming screen before the base activity's onCreate runs: up to 8
 * periods a day on a 15-minute time axis, with deleting, disabling and first/last merging allowed.
 */
package com.dramevio.Ferguson.activity.dev919;

import android.os.Bundle;

import com.dramevio.Ferguson.activity.dev610.ProgrammingBaseActivity;

public class Dev919ProgrammingActivity extends ProgrammingBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {

        int NUM = 8;//最大设置个数
        int sectionsize = 15;//时间轴
        setTimeCount(NUM);
        setTimeSection(sectionsize);
        setAllowDeleteOrDisability(true);//是否允许删除和禁用
        setMergeStartAndEnd(true);//是否允许合并首尾点 （首尾时间点温度相同时合并）

        super.onCreate(savedInstanceState);
    }
}
