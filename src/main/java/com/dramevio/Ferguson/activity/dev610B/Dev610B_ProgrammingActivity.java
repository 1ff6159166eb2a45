/*
 * Sets a limit of 8 time frames and 15-minute slots, before super.onCreate, so both are in place
 * when the base activity starts.
 */
package com.dramevio.Ferguson.activity.dev610B;

import android.os.Bundle;

import com.dramevio.Ferguson.activity.dev610.ProgrammingBaseActivity;

public class Dev610B_ProgrammingActivity extends ProgrammingBaseActivity {
    @Override
    public void onCreate(Bundle paramBundle) {
        setTimeCount(8);
        setTimeSection(15);
        super.onCreate(paramBundle);
    }
}
