/*
 * Holds the server base address and the full request URL for each endpoint as static strings,
 * built once at class load by appending a fixed path to DOMAIN. Because the fields are public,
 * static and non-final, other code reads them directly, and setDOMAIN can repoint them at runtime
 * by reassigning DOMAIN and then rebuilding each string from it. TYPE and VERSIONS are the only
 * final fields and do not depend on DOMAIN. The endpoint set is written out twice, once in the
 * declarations and once in setDOMAIN, and the two must stay matched field for field.
 */
package com.dramevio.Ferguson.http;

public class SystemConnectionURL {

	// 公网地址
	public static String DOMAIN = "https://api.thermostat.example";

	/**
	 * TYPE and VERSIONS are final and built without DOMAIN, so setDOMAIN leaves them unchanged for
	 * the life of the process.
	 */
	public static final String TYPE = "android";
	public static final String VERSIONS = "1_0_2";

	/**
	 * Static initializers run top to bottom, so every endpoint here is built from DOMAIN's
	 * declared value; DOMAIN has to stay declared above these fields for that to hold.
	 */
	public static String signin = DOMAIN + "/user/signin.html";

	// User
	public static String signup = DOMAIN + "/user/signup.html";
	public static String signout = DOMAIN + "/user/signout.html";
	public static String password = DOMAIN + "/user/password.html";

	// Device list
	public static String list = DOMAIN + "/device/list.html";

	public static String add = DOMAIN + "/device/add.html";

	public static String delete = DOMAIN + "/device/delete.html";

	public static String recover = DOMAIN + "/user/recover.html";
	public static String info = DOMAIN + "/user/info.html";
	public static String edit_info = DOMAIN + "/user/edit_info.html";
	public static String question = DOMAIN + "/user/question.html";
	public static String edit_question = DOMAIN + "/user/edit_question.html";

	public static String feedback = DOMAIN + "/user/feedback.html";

	// Status
	public static String status = DOMAIN + "/tj610/status.html";

	// Mode
	public static String mode610 = DOMAIN + "/tj610/mode.html";

	// Fan
	public static String fan = DOMAIN + "/tj610/fan.html";

	// Temperature
	public static String temp_unit = DOMAIN + "/tj610/temp_unit.html";
	public static String temp = DOMAIN + "/tj610/temp.html";

	// app升级版本库
	public static String appversion = DOMAIN + "/app/version.html";

	// Time format
	public static String date_format = DOMAIN + "/tj610/date_format.html";

	// Time period
	public static String datetime = DOMAIN + "/tj610/datetime.html";
	public static String period_items = DOMAIN + "/tj610/period_items.html";
	public static String period_advs = DOMAIN + "/tj610/period_advs.html";
	public static String deviceversion = DOMAIN + "/device/version.html";
	public static String update = DOMAIN + "/tj610/update.html";

	public static String edit = DOMAIN + "/device/edit.html";

	public static String weather = DOMAIN + "/tj919/weather.html";
	public static String weatherDetail = DOMAIN + "/tj919/weatherDetail.html";
	public static String daily = DOMAIN + "/tj919/dailyForecast.html";
	public static String hasNewMessage = DOMAIN + "/device/hasNewMessage.html";

	public static String allMessage = DOMAIN + "/device/allMessage.html";
	public static String infoMessage = DOMAIN + "/device/infoMessage.html";
	public static String deleteMessage = DOMAIN + "/device/deleteMessage.html";
	public static String replyMessage = DOMAIN + "/device/replyMessage.html";


	/**
	 * These user-side message endpoints parallel the device-side ones above but sit under a user
	 * path segment instead of a device one, so hasNewMessage and userHasNewMessage reach different
	 * resources.
	 */
	public static String userHasNewMessage = DOMAIN + "/user/hasNewMessage.html";
	public static String userMessageList = DOMAIN + "/user/messageList.html";
	public static String userMessageInfo = DOMAIN + "/user/messageInfo.html";
	public static String userMessageDelete = DOMAIN + "/user/messageDelete.html";
	public static String changeModel = DOMAIN + "/tj610B/changeModel.html";
	public static String getModelList = DOMAIN + "/tj610B/getModelList.html";
	public static String deleteModel = DOMAIN + "/tj610B/deleteModel.html";
	public static String getModelInfo = DOMAIN + "/tj610B/getModelInfo.html";
	public static String setModelInfo = DOMAIN + "/tj610B/setModelInfo.html";
	public static String device_lock = DOMAIN + "/tj610/device_lock.html";
	public static String power = DOMAIN + "/tj610/power.html";
	public static String light = DOMAIN + "/tj610/light.html";
	public static String tempLimit = DOMAIN + "/tj610/tempLimit.html";
	public static String statusCopy = DOMAIN + "/tj610/statusCopy.html";
	public static String deviceLog = DOMAIN + "/tj610/deviceLog.html";
	public static String screen = DOMAIN + "/tj610/screen.html";

	// factoryInfo接口
	public static String factoryInfo = DOMAIN + "/device/factoryInfo.html";

	// 室内湿度接口humidity
	public static String humidity = DOMAIN + "/device/humidity.html";

	// 用户删除用户（删除账号）
	public static String deleteUser = DOMAIN + "/user/deleteUser.html";


    /**
     * A new endpoint needs both a declaration here and a matching line in setDOMAIN; declared
     * alone, it would keep the class-load domain after any switch.
     */
    public static String changeGps = DOMAIN + "/device/changeGps.html";


	/**
	 * Switches the server domain and rebuilds all endpoint URLs.
	 *
	 * @param domain
	 *            base URL
	 */
	public static void setDOMAIN(String domain) {
		// DOMAIN is reassigned first because every following line reads it. The domain is pasted
		// in front of paths that begin with a slash, so a base ending in a slash yields two
		// slashes in every URL, and a null base yields URLs starting with the text null.
		SystemConnectionURL.DOMAIN = domain;
		// Each field is reassigned separately with no locking, so a thread reading during this
		// call can see some URLs on the old domain and some on the new one. A URL string copied
		// out before the call also keeps the old domain, since only the static fields are
		// replaced.
		signin = SystemConnectionURL.DOMAIN + "/user/signin.html";

		signup = SystemConnectionURL.DOMAIN + "/user/signup.html";
		signout = SystemConnectionURL.DOMAIN + "/user/signout.html";
		password = SystemConnectionURL.DOMAIN + "/user/password.html";

		list = SystemConnectionURL.DOMAIN + "/device/list.html";

		add = SystemConnectionURL.DOMAIN + "/device/add.html";

		delete = SystemConnectionURL.DOMAIN + "/device/delete.html";

		recover = SystemConnectionURL.DOMAIN + "/user/recover.html";
		info = SystemConnectionURL.DOMAIN + "/user/info.html";
		edit_info = SystemConnectionURL.DOMAIN + "/user/edit_info.html";
		question = SystemConnectionURL.DOMAIN + "/user/question.html";
		edit_question = SystemConnectionURL.DOMAIN + "/user/edit_question.html";

		feedback = SystemConnectionURL.DOMAIN + "/user/feedback.html";

		status = SystemConnectionURL.DOMAIN + "/tj610/status.html";

		mode610 = SystemConnectionURL.DOMAIN + "/tj610/mode.html";

		fan = SystemConnectionURL.DOMAIN + "/tj610/fan.html";

		temp_unit = SystemConnectionURL.DOMAIN + "/tj610/temp_unit.html";
		temp = SystemConnectionURL.DOMAIN + "/tj610/temp.html";

		// appversion升级版本库
		appversion = SystemConnectionURL.DOMAIN + "/app/version.html";

		date_format = SystemConnectionURL.DOMAIN + "/tj610/date_format.html";

		datetime = SystemConnectionURL.DOMAIN + "/tj610/datetime.html";
		period_items = SystemConnectionURL.DOMAIN + "/tj610/period_items.html";
		period_advs = SystemConnectionURL.DOMAIN + "/tj610/period_advs.html";
		deviceversion = SystemConnectionURL.DOMAIN + "/device/version.html";
		update = SystemConnectionURL.DOMAIN + "/tj610/update.html";

		edit = SystemConnectionURL.DOMAIN + "/device/edit.html";

		weather = SystemConnectionURL.DOMAIN + "/tj919/weather.html";
		weatherDetail = SystemConnectionURL.DOMAIN + "/tj919/weatherDetail.html";
		daily = SystemConnectionURL.DOMAIN + "/tj919/dailyForecast.html";
		hasNewMessage = SystemConnectionURL.DOMAIN + "/device/hasNewMessage.html";

		allMessage = SystemConnectionURL.DOMAIN + "/device/allMessage.html";
		infoMessage = SystemConnectionURL.DOMAIN + "/device/infoMessage.html";
		deleteMessage = SystemConnectionURL.DOMAIN + "/device/deleteMessage.html";
		replyMessage = SystemConnectionURL.DOMAIN + "/device/replyMessage.html";



		userHasNewMessage = SystemConnectionURL.DOMAIN + "/user/hasNewMessage.html";
		userMessageList = SystemConnectionURL.DOMAIN + "/user/messageList.html";
		userMessageInfo = SystemConnectionURL.DOMAIN + "/user/messageInfo.html";
		userMessageDelete = SystemConnectionURL.DOMAIN + "/user/messageDelete.html";
		changeModel = SystemConnectionURL.DOMAIN + "/tj610B/changeModel.html";
		getModelList = SystemConnectionURL.DOMAIN + "/tj610B/getModelList.html";
		deleteModel = SystemConnectionURL.DOMAIN + "/tj610B/deleteModel.html";
		getModelInfo = SystemConnectionURL.DOMAIN + "/tj610B/getModelInfo.html";
		setModelInfo = SystemConnectionURL.DOMAIN + "/tj610B/setModelInfo.html";

		device_lock = SystemConnectionURL.DOMAIN + "/tj610/device_lock.html";
		power = SystemConnectionURL.DOMAIN + "/tj610/power.html";
		light = SystemConnectionURL.DOMAIN + "/tj610/light.html";
		tempLimit = SystemConnectionURL.DOMAIN + "/tj610/tempLimit.html";
		statusCopy = SystemConnectionURL.DOMAIN + "/tj610/statusCopy.html";
		deviceLog = SystemConnectionURL.DOMAIN + "/tj610/deviceLog.html";
		screen = SystemConnectionURL.DOMAIN + "/tj610/screen.html";

		// factoryInfo接口
		factoryInfo = SystemConnectionURL.DOMAIN + "/device/factoryInfo.html";

		// 室内湿度接口humidity
		humidity = SystemConnectionURL.DOMAIN + "/device/humidity.html";

		//用户删除用户（删除账号）
		deleteUser = SystemConnectionURL.DOMAIN + "/user/deleteUser.html";

        // After this last assignment every endpoint field has been rebuilt with the same path it
        // was declared with, so the URL set matches a fresh class load on the new domain.
        changeGps = SystemConnectionURL.DOMAIN + "/device/changeGps.html";

	}

}
