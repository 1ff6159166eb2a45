/*
 * Walks system power and mode on Mode610B_SetActivity using the helpers of Thermostat610BTestBase,
 * and checks the device map after each tap. The power switch changes the map as soon as it is
 * tapped. A chosen mode is checked only after the header's right icon confirms it.
 */
package com.dramevio.Ferguson.dev610B;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dramevio.Ferguson.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** System power and mode (Mode610B_SetActivity), opened from the thermostat's mode-power icon. */
public class Mode610BSetTest extends Thermostat610BTestBase {

    @Test
    public void switchTurnsTheSystemOffAndOnAndTheChosenModeIsSentOnConfirm() {
        addThermostat();
        Activity thermostat = openThermostat();
        tap(thermostat, R.id.iv_modepower_b);
        Activity mode = next();
        CompoundButton power = mode.findViewById(R.id.btn_system_onoff_set);
        // The switch starts checked while the system is on, and the active program, Home, is
        // named.
        assertTrue(power.isChecked());
        assertEquals("Home", ((TextView) mode.findViewById(R.id.tv_current_program_set)).getText().toString());

        // Switching off stores power 4, and the thermostat screen then shows only the
        // room-temperature panel.
        tap(mode, R.id.btn_system_onoff_set);
        assertEquals("4", device.get("power"));
        tap(mode, R.id.iv_head_left);
        thermostat = top();
        assertEquals(View.VISIBLE, thermostat.findViewById(R.id.rl_content_only_temp).getVisibility());
        assertEquals("72", ((TextView) thermostat.findViewById(R.id.tv_current_temp_offmode)).getText().toString());

        tap(thermostat, R.id.iv_modepower_b);
        mode = next();
        power = mode.findViewById(R.id.btn_system_onoff_set);
        assertFalse(power.isChecked());
        // Switching back on stores power 0.
        tap(mode, R.id.btn_system_onoff_set);
        assertEquals("0", device.get("power"));
        tap(mode, R.id.ll_mode_cool);
        tap(mode, R.id.iv_head_right);
        assertEquals("1", device.get("mode"));
        assertEquals("Operation successful", ShadowToast.getTextOfLatestToast());

        tap(mode, R.id.iv_head_left);
        thermostat = top();
        // With power on, the full content returns and the mode label reads Cool.
        assertEquals(View.VISIBLE, thermostat.findViewById(R.id.content_all).getVisibility());
        assertEquals("Cool", ((TextView) thermostat.findViewById(R.id.tv_modepower_b)).getText().toString());
    }
}
