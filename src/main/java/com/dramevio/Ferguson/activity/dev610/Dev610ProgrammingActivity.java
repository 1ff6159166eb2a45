/*
 * Programming screen that passes 8 to setTimeCount before the base class's onCreate runs, so the
 * value is already set then.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.os.Bundle;

public class Dev610ProgrammingActivity extends ProgrammingBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTimeCount(8);
        super.onCreate(savedInstanceState);
    }
}
