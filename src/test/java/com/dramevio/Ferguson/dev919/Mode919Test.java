package com.dramevio.Ferguson.dev919;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dramevio.Ferguson.AppRun;
import com.dramevio.Ferguson.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Mode919_SetActivity, opened from the 919 screen's mode label: system power and mode. */
public class Mode919Test extends Dev919Run {

    @Test
    public void systemIsSwitchedOffAndOnThenSetToHeat() {
        device("TJ919");
        Activity set = openDevice();
        set.findViewById(R.id.tv_modepower_b).performClick();
        Activity mode = AppRun.next(set);
        mode.findViewById(R.id.btn_system_onoff_set).performClick();
        // The power change is sent after a delay, so the main looper is idled two seconds before
        // the server's power value is read.
        after(2);
        assertEquals("4", server.device("D919").get("power"));
        mode.findViewById(R.id.btn_system_onoff_set).performClick();
        after(2);
        assertEquals("0", server.device("D919").get("power"));
        // Picking heat sends nothing by itself; the header button on the next line submits it.
        mode.findViewById(R.id.ll_mode_heat).performClick();
        mode.findViewById(R.id.iv_head_right).performClick();
        AppRun.settle();
        assertEquals("2", server.device("D919").get("mode"));
        assertEquals(mode.getString(R.string.Operation_successfully), ShadowToast.getTextOfLatestToast());
    }
}
