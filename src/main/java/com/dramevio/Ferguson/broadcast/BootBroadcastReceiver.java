/*
 * Receiver whose onReceive body is empty, so any broadcast delivered to it changes nothing.
 */
package com.dramevio.Ferguson.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
