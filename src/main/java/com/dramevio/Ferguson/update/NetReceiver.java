package com.dramevio.Ferguson.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.util.UIUtils;

/**
 * Registered by the update screen for connectivity changes: tells the user when the network is
 * gone, since the download cannot go on without it.
 */
public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            UIUtils.showToast(context, context.getString(R.string.connection_fails));
        }
    }
}
