package com.dramevio.Ferguson.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the single wait dialog shown while a request runs. Utils.showWaitMess opens it, the
 * request callbacks (BaseResult) update or close it.
 */
public class NetProgressBar {

    private static ProgressDialog mProgressDialog;

    /**
     * Shows the wait dialog with the given text; a dialog still open from an earlier call is
     * closed first.
     */
    public static void showProgressDialog(Context context, String message) {
        cancelProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Changes the text of the open dialog, e.g. to "waiting for device response".
     */
    public static void changeProgressDialog(String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        }
    }

    public static void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
