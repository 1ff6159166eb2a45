/*
 * Default NetResult callbacks for network requests. Each callback first dismisses or updates the
 * shared NetProgressBar dialog, then reacts to the outcome. Network failures show a generic
 * connection toast. Server status codes are mapped to localized messages, and a few of them also
 * close the open activities and open the login or device list screen. The class is public and not
 * final, so subclasses can override succeed to use the payload. The context given to the
 * constructor is used for strings and toasts, and for navigation when it is a BaseActivity.
 */
package com.dramevio.Ferguson.http.result;

import android.content.Context;
import android.content.Intent;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.DevicesActivity;
import com.dramevio.Ferguson.activity.deviceBase.LoginActivity;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.base.MyApplication;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.NetProgressBar;
import com.dramevio.Ferguson.util.UIUtils;

import org.json.JSONObject;

public class BaseResult implements NetResult {

	private static final String TAG = "BaseResult";

	/**
	 * Used for every string lookup and toast, so it must not be null; the navigation codes also
	 * need it to be a BaseActivity.
	 */
	private Context context;
	public BaseResult(Context context) {
		this.context = context;
	}

	@Override
	public void succeed(JSONObject jsonObject) {
		// Only dismisses the dialog; the JSON payload is ignored here.
		NetProgressBar.cancelProgressDialog();
	}

	@Override
	public void netFailing(String error) {
		NetProgressBar.cancelProgressDialog();
		LogUtil.i(TAG, "netFailing");
		UIUtils.showToast(context, context.getString(R.string.connection_fails));
	}

	/**
	 * Maps statusCode to one message and shows it as a single toast after the switch; error_msg is
	 * never read. A code with no case falls to default, so 7 gives the connection-failure text
	 * followed by "default".
	 */
	@Override
	public void dataError(int statusCode, String error_msg) {
		NetProgressBar.cancelProgressDialog();
		String showToast = null;
		switch (statusCode) {
			case 1:
				showToast = context.getString(R.string.Data_Erro);
				LogUtil.i(TAG, "1");
				break;
			case 2:
				showToast = context.getString(R.string.Signature_Data_Error);
				LogUtil.i(TAG, "2");
				break;
			case 3:
				showToast = context.getString(R.string.Not_Sign_in_Error);
				LogUtil.i(TAG, "3");
				// Closes the activities tracked by MyApplication and opens LoginActivity. If the
				// context is not a BaseActivity, the cast throws, the exception is swallowed, and
				// only the toast is shown.
				try {
					((MyApplication) ((BaseActivity) context).getApplication()).closeActivitys();
					((BaseActivity) context).startActivity(new Intent(context, LoginActivity.class));
				} catch (Exception e) {
				}
				break;
			case 4:
				showToast = context.getString(R.string.No_Payment_Error);
				LogUtil.i(TAG, "4");
				break;
			case 5:
				showToast = context.getString(R.string.Authorization_Error);
				LogUtil.i(TAG, "5");
				break;
			case -1:
				// The appended code tells apart connection-failure toasts that would otherwise
				// look the same, as with 1004 and 1005.
				showToast = context.getString(R.string.connection_fails)+ "-1";
				LogUtil.i(TAG, "-1");
				break;
			case -2:
				showToast = context.getString(R.string.Device_Operation_Failed);
				break;
			case 1001:
				showToast = context.getString(R.string.Response_overtime);
				break;
			case 1002:
				showToast = context.getString(R.string.username_is_taken);
				break;
			case 1003:
				showToast = context.getString(R.string.Unknown_Error);
				LogUtil.i(TAG, "1003");
				break;
			case 1004:
				showToast = context.getString(R.string.connection_fails) + "1004";
				LogUtil.i(TAG, "1004");
				break;
			case 1005:
				showToast = context.getString(R.string.connection_fails) + "1005";
				LogUtil.i(TAG, "1005");
				break;
			case 200:
				showToast = context.getString(R.string.Device_Offline);
				break;
			case 201:
				showToast = context.getString(R.string.Device_Added);
				break;
			case 202:
				showToast = context.getString(R.string.Un_registered_Device);
				break;
			case 203:
				showToast = context.getString(R.string.Confirmation_Code_Error);
				break;
			case 204:
				showToast = context.getString(R.string.Device_Not_Added);
				// Does the same reset as code 3 but opens DevicesActivity, and a failed cast is
				// printed instead of being silently ignored.
				try {
					((MyApplication) ((BaseActivity) context).getApplication()).closeActivitys();
					((BaseActivity) context).startActivity(new Intent(context, DevicesActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 205:
				// Leaves the message null, and that null is still passed to UIUtils.showToast
				// below.
				showToast = null;
				break;
			case 208:
				showToast = context.getString(R.string.LocError);
				break;
			case 209:
				showToast = context.getString(R.string.systemError);
				break;
			case 210:
				showToast = context.getString(R.string.Device_Operation_Failed);
				break;
			case 211:
				showToast = context.getString(R.string.Device_Busy_Now);
				break;
			case 106:
				// Returns before the toast, so this code only dismisses the progress dialog.
				return;
			case 302:
				showToast = context.getString(R.string.replied_mess);
				break;
			case 301:
				showToast = context.getString(R.string.unread_mess);
				break;
			case 100:
				showToast = context.getString(R.string.Duplicate_User_ID);
				break;
			case 101:
				showToast = context.getString(R.string.Incorrect_user_ID_or_password);
				break;
			case 102:
				showToast = context.getString(R.string.No_matching_ID_found);
				break;
			case 103:
				showToast = context.getString(R.string.Incorrect_Password);
				break;
			case 104:
				showToast = context.getString(R.string.Security_Error);
				break;
			case 105:
				showToast = context.getString(R.string.Email_Error);
				break;
			case 99:
				showToast = context.getString(R.string.Unknown_Error);
				LogUtil.i(TAG, "99");
				break;
			default:
				showToast = context.getString(R.string.connection_fails)+ "default";
				LogUtil.i(TAG, "default");
		}
		
		UIUtils.showToast(context, showToast);
	}

	@Override
	public void dataResend(JSONObject jsonObject, int statusCode) {
		// Keeps the dialog open and changes its text to a waiting-for-device message instead of
		// dismissing it.
		NetProgressBar.changeProgressDialog(context.getString(R.string.Waiting_device_response));
	}
	
}
