/*
 * Builds and sends signed API requests for account, device, message and model operations, and can
 * resend the last one when asked. Each public request method fills a key-sorted TreeMap of form
 * fields, usually adds the stored access token, and passes it to sendHttpRequest. sendHttpRequest
 * copies the fields into LastParams, adds api_id, timestamp and version, appends an MD5 signature,
 * and hands everything to HttpManager. It also saves the URL, params, tag and callback, so that
 * when HttpManager calls DataResend, a delayed MyHandler message runs NewSend and rebuilds and
 * resends the saved request. A single shared instance is reached through getInstance, and
 * cancelTag drops any pending resend.
 */
package com.dramevio.Ferguson.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.base.MyApplication;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.http.SystemConnectionURL;
import com.dramevio.Ferguson.http.result.NetResult;
import com.dramevio.Ferguson.model.Register_User;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class NetRequest
{
	private final static String TAG="NetRequest";
	/**
	 * State of the most recent sendHttpRequest call, overwritten on every call and read back by
	 * NewSend. The saved params are the signed copy, not the caller's map.
	 */
	private String LastUrl;
	private Map<String, String> LastParams;
	private Context context;
	private NetResult lastResult;
	private Object lastTag;
	private final static String API_ID="YOUR_API_ID";
	private final static String API_SECRET="YOUR_API_SECRET";
	private static NetRequest instance = null;//单例
	/**
	 * Set by DataResend and cleared only by cancelTag. While true, every outgoing request carries
	 * isFirst=1, including ordinary new calls and not just the resend.
	 */
	private boolean isFirst=false;
	/**
	 * Millisecond timestamp string sent as the timestamp field and included in the signature.
	 * getInstance refreshes it, DataResend replaces it with the value HttpManager supplies, and
	 * cancelTag nulls it.
	 */
	private String time;
	private final static int DELATY_TIME=500;//重发延迟时间
	private NetRequest()
	{
		// Field initializers run before this constructor body, so dataResendListener and mHandler
		// already exist when the listener is registered with HttpManager.
		HttpManager.getInstance().setDataResendInter(dataResendListener);
	}
	//静态工厂方法
	public static NetRequest getInstance(Context mcontext)
	{
		// Double-checked creation: the outer check skips locking once the instance exists, and the
		// inner check stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (NetRequest.class) {
				if (instance == null) {
					LogUtil.i(TAG,"instance1");
					instance = new NetRequest();
				}
			}
		} 
		LogUtil.i(TAG,"instance2");
		// The mcontext argument is not used. The context always comes from the application, and it
		// is reassigned on every call.
		instance.context=MyApplication.getInstances().getApplicationContext();
		// A new timestamp is taken on every getInstance call. Callers that fetch the instance
		// right before a request therefore sign with the current time, for example
		// "1700000000000".
		instance.time=""+System.currentTimeMillis();
		return instance;
	}
	
	/**
	 * Delivers the delayed resend message. It holds only a weak reference to NetRequest, so a
	 * queued message does not by itself keep the object reachable.
	 */
	private static class MyHandler extends Handler
	{
		// 弱引用
		private final WeakReference<NetRequest> mNet;
		public MyHandler(NetRequest activity)
		{
			mNet = new WeakReference<NetRequest>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// If the NetRequest has been collected, the message is dropped and nothing is resent.
			NetRequest netrequest = mNet.get();
			if (netrequest != null)
			{

				LogUtil.i(TAG, "重新发布2");
				netrequest.NewSend();
			
			}
		}
	}

	/**
	 * Created while the instance is being constructed, so it is bound to that thread's Looper.
	 * handleMessage, and so NewSend, runs on that thread.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	/**
	 * Replays the saved request. LastParams already holds sign, isFirst, api_id, timestamp and
	 * version from the earlier send. sendHttpRequest strips sign and isFirst and overwrites the
	 * rest, so the resend is signed again with the current time value.
	 */
	private void NewSend()
	{
		LogUtil.i(TAG, "new Send1");
		LogUtil.i(TAG, "new Send2::"+context);
		LogUtil.i(TAG, "new Send3::"+(context instanceof BaseActivity));
		LogUtil.i(TAG, "new Send4");
		
		// The resend passes the caller's original tag as the OkGo tag.
		sendHttpRequest(LastUrl, LastParams, lastTag, lastResult);
	}//清除操作
	/**
	 * Cancels the OkGo requests under this tag and resets the resend state. Removing every pending
	 * handler message means a resend already scheduled by DataResend will not fire.
	 */
	public void cancelTag(Object tag)
	{
		LogUtil.i(TAG, "****************clear");
		OkGo.getInstance().cancelTag(tag);
		isFirst=false;
		time=null;
		mHandler.removeCallbacksAndMessages(null);
		mHandler.removeMessages(0);
	}
	
	/**
	 * 重发回调：延迟后重新发送上一次请求，或清除
	 */
	private HttpManager.DataResendListener dataResendListener=new HttpManager.DataResendListener()
	{
		@Override
		public void DataResend(Object tag, String time1)
		{
			// The in-flight request for this tag is cancelled before the replay is scheduled.
			OkGo.getInstance().cancelTag(tag);
			LogUtil.i(TAG, "****************DataResend");
			// The new time from HttpManager is stored before the message is posted, so NewSend's
			// re-sign uses it as the timestamp.
			time=time1;
			isFirst=true;
			try
			{
				Message message = Message.obtain();
				// The resend runs DELATY_TIME (500 ms) later through mHandler, not on the calling
				// thread. Each DataResend call queues one more message.
				mHandler.sendMessageDelayed(message, DELATY_TIME);
				LogUtil.i(TAG, "****************DataResend:i:" + android.os.Process.myTid());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void DataNoResend(Object tag)
		{
			LogUtil.i(TAG, "***********DataNoResend*****clear");
			// Declining a resend clears the same state as an explicit cancel, including any resend
			// still waiting in the handler.
			cancelTag(tag);
		}
	};
			/** 登录(login) **/
		public void signin(String login, String password,final Object tag, NetResult result) {
			// Login carries no access_token, because the caller has none yet. Only the credentials
			// plus the common signed fields are sent.
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("username", login);
			params.put("password", password);
			sendHttpRequest(SystemConnectionURL.signin, params, tag, result);
		}
		/**退出登录**/
		public void signout( Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			// The body holds only the access_token, and only if one is stored. Otherwise just the
			// common signed fields go out.
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.signout, params, tag, result);
		}
		/**注销账号**/
		public void deleteUser( Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.deleteUser, params, tag, result);
		}
		
		/**注册**/
		public void register(Register_User register_User,Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("username",register_User.getUsername() );
			params.put("password",register_User.getPassword());
			params.put("password2",register_User.getPassword2());
			params.put("email",register_User.getEmail() );
			params.put("question",register_User.getQuestion());
			params.put("answer",register_User.getAnswer() );
			
			// Registration sends no access_token. All six fields are put even when null, since
			// TreeMap accepts null values.
			sendHttpRequest(SystemConnectionURL.signup, params, tag, result);
		}
		/**获取设备列表**/
		public void list(Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.list, params, tag, result);
		}
		/**恢复密码**/
		public void recover(String login, String email,Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("username", login);
			params.put("email", email);
			sendHttpRequest(SystemConnectionURL.recover, params, tag, result);
		}
		/**获取用户信息**/
		public void info(Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.info, params, tag, result);
		}
		
		/**获取问题答案**/
		public void question(Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.question, params, tag, result);
		}
		/**检测更新**/
		public void check( Object tag, NetResult result)
		{
			// The version check sends an empty map, so only the api_id, timestamp, version and
			// sign fields added by sendHttpRequest are posted.
			Map<String, String> params = new TreeMap<String, String>();
			sendHttpRequest(SystemConnectionURL.appversion, params, tag, result);
		}
		/**添加小车**/
		public void add(String device_id, String memo,String code, String second,String longitude,String latitude,String zone,final Object tag, NetResult result) {
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("memo", memo);
			params.put("code", code);
			params.put("second", second);
			params.put("longitude", longitude);
			params.put("latitude",latitude);
			params.put("zone", zone);
			
			// The token is added after the device fields. TreeMap ordering means insertion order
			// has no effect on the signature.
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.add, params, tag, result);
		}
		/**修改名字**/
		public void edit(String device_id, String memo, Object tag, NetResult result) {
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("memo", memo);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.edit, params, tag, result);
		}
		/**删除小车**/
		public void delete(String device_id, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.delete, params, tag, result);
		}
		/**编辑用户信息**/
		public void edit_info(String email,String phone,String fullname, String address, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("email", email);
			params.put("phone", phone);
			params.put("fullname",fullname);
			params.put("address", address);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.edit_info, params, tag, result);
		}
		/**编辑密码信息**/
		public void password(String password,String newPass,String newPass2, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("password", password);
			params.put("newpass", newPass);
			params.put("newpass2",newPass2);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.password, params, tag, result);
		}
		/**反馈信息**/
		public void feedback(String content, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("content", content);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.feedback, params, tag, result);
		}
		/**保存问题答案**/
		public void edit_question(String password,String question, String answer, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("password", password);
			params.put("question", question);
			params.put("answer",answer);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.edit_question, params, tag, result);
		}
		/**获取车子状态**/
		public void status(String device_id, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.status, params, tag, result);
		}
		/**风扇控制**/
		public void fan(String device_id, String fan, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("fan", fan);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.fan, params, tag, result);
		}

		/**风扇控制（两款）**/
		public void fanModeForTWO(String device_id, String fan,String start_t,String end_t,String f_on_t,String f_off_t,String f_cir_mode, Object tag, NetResult result)
		{
			// Posts the fan field together with the timing and cycle fields, to the same fan
			// endpoint the single-field fan method uses.
			Map<String, String> params = new TreeMap<String, String>();

			params.put("device_id", device_id);
			params.put("fan", fan);
			params.put("start_t", start_t);
			params.put("end_t", end_t);
			params.put("f_on_t", f_on_t);
			params.put("f_off_t", f_off_t);
			params.put("f_cir_mode", f_cir_mode);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.fan, params, tag, result);
		}
	/**风扇设置时间（两款）**/
	public void sendFanSetupTime(String device_id, String fan,String start_t,String end_t,String f_on_t,String f_off_t,String f_cir_mode, Object tag, NetResult result)
	{
		// Sends exactly the same keys to the same fan endpoint as fanModeForTWO. Only the method
		// name differs.
		Map<String, String> params = new TreeMap<String, String>();
		
		params.put("device_id", device_id);
		params.put("fan", fan);
		params.put("start_t", start_t);
		params.put("end_t", end_t);
		params.put("f_on_t", f_on_t);
		params.put("f_off_t", f_off_t);
		params.put("f_cir_mode", f_cir_mode);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.fan, params, tag, result);
	}

		/**模式控制**/
		public void mode(String device_id, String mode, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("mode", mode);
			AddAccess_token(params);
			// Posts to the mode610 endpoint of SystemConnectionURL.
			sendHttpRequest(SystemConnectionURL.mode610, params, tag, result);
		}

	/**模式切换**/
	public void changeModel(String device_id,String model_id, String mode, Object tag, NetResult result)
	{
		Map<String, String> params = new TreeMap<String, String>();

		params.put("device_id", device_id);
		params.put("model_id", model_id);
		params.put("mode", mode);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.changeModel, params, tag, result);
	}


		/**设置温度**/
		public void temp(String device_id, String temp,String hold,String unit, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("temp", temp);
			params.put("hold", hold);
			params.put("unit", unit);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.temp, params, tag, result);
		}
		/**当日点数**/
		public void period_items(String device_id,String period,String unit, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("period", period);
			params.put("unit", unit);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.period_items, params, tag, result);
		}
		/**编辑时间格式**/
		public void date_format(String device_id,String format, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("format", format);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.date_format, params, tag, result);
		}
	/**编辑显示时间的格式**/
	public void date_format(String device_id,String format,String d_hour, Object tag, NetResult result)
	{
		// Overload of date_format that also sends d_hour, to the same date_format endpoint.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("device_id", device_id);
		params.put("format", format);
		params.put("d_hour", d_hour);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.date_format, params, tag, result);
	}
	/**编辑时间**/
		public void datetime(String device_id,String datetime, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("datetime", datetime);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.datetime, params, tag, result);
		}
		/**编辑温度单位**/
		public void temp_unit(String device_id,String unit, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("unit", unit);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.temp_unit, params, tag, result);
		}
		
		/**编辑温度阶梯**/
		public void tempLimit(String device_id,String unit,String tLimit,String low,String high,String tAuto, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			
			params.put("device_id", device_id);
			params.put("unit", unit);
			params.put("t_limit", tLimit);
			params.put("low", low);
			params.put("high", high);
			params.put("t_auto", tAuto);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.tempLimit, params, tag, result);
		}
		
		/**编辑把六段**/
		public void period_advs(String device_id,String unit,String items1,String items2,String items3,String items4,String items5,String items6,String items7,Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();

			params.put("device_id", device_id);
			params.put("unit", unit);
			params.put("items1", items1);
			params.put("items2", items2);
			params.put("items3", items3);
			params.put("items4", items4);
			params.put("items5", items5);
			params.put("items6", items6);
			params.put("items7", items7);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.period_advs, params, tag, result);
		}
		/**检测固件更新**/
		public void fireware(String device_id, String model,String version , Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			params.put("device_id", device_id);
			params.put("model", model);
			params.put("version", version);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.deviceversion, params, tag, result);
		}
		/**发送更新**/
		public void update(String device_id, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			params.put("device_id", device_id);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.update, params, tag, result);
		}
		/**获取天气**/
		public void weather(String device_id, Object tag, NetResult result)
		{
			Map<String, String> params = new TreeMap<String, String>();
			params.put("device_id", device_id);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.weather, params, tag, result);
		}
		/**获取天气详情**/
		public void weatherDetail(String device_id,Object tag, NetResult result)
		{
			Map<String,String> params= new TreeMap<String,String>();
			params.put("device_id", device_id);
			AddAccess_token(params);
			sendHttpRequest(SystemConnectionURL.weatherDetail, params, tag, result);
		}
	//有无新的消息
	public void hasNewMessage(String device_id,Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.hasNewMessage, params, tag, result);
	}
//消息列表
	public void allMessage(String device_id,Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.allMessage, params, tag, result);
	}
	//消息详情
	public void infoMessage(String device_id, int msg_id ,final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		// The int id is sent as decimal text, so 42 becomes "42".
		params.put("msg_id", msg_id+"");
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.infoMessage, params, tag, result);
	}
	//消息删除
	public void deleteMessage(String device_id, int msg_id ,final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("msg_id", msg_id+"");
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.deleteMessage, params, tag, result);
	}


	//有无新的人工消息
	public void userHasNewMessage(Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.userHasNewMessage, params, tag, result);
	}
	//人工消息列表
	public void userMessageList(Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.userMessageList, params, tag, result);
	}
	//人工消息详情
	public void userMessageInfo(int id , Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("id", id+"");
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.userMessageInfo, params, tag, result);
	}
	//人工消息删除
	public void userMessageDelete( int id ,final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("id", id+"");
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.userMessageDelete, params, tag, result);
	}
	/**模型列表**/
	public void getModelList(String device_id,  Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.getModelList, params, tag, result);
	}
	/**模型删除**/
	public void deleteModel(String device_id,String model_id,  Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("model_id",model_id);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.deleteModel, params, tag, result);
	}
	/**模型详情**/
	public void getModelInfo(String device_id,String model_id, String unit,Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("model_id", model_id);
		params.put("unit", unit);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.getModelInfo, params, tag, result);
	}
	/**模型详情(针对于新增模式 )**/
	public void getModelInfoNoID(String device_id, String unit,Object tag, NetResult result)
	{
		// Same endpoint as getModelInfo but without model_id, for loading details when creating a
		// new model.
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("unit", unit);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.getModelInfo, params, tag, result);
	}
	/**模型设置**/
	public void setModeInfo(String device_id,String model_id, String name,String mode ,String limit, String unit,String data,Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("model_id", model_id);
		params.put("name", name);
		params.put("mode", mode);
		params.put("limit", limit);
		params.put("unit", unit);
		params.put("data", data);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.setModelInfo, params, tag, result);
	}
	/**模型新增**/
	public void setModeInfoForNew(String device_id, String name,String mode ,String limit, String unit,String data,Object tag, NetResult result)
	{
		// Uses the setModelInfo endpoint like setModeInfo, but omits model_id. That omission is
		// the only difference between creating and updating a model here.
		Map<String,String> params= new TreeMap<String,String>();

		params.put("device_id", device_id);
		params.put("name", name);
		params.put("mode", mode);
		params.put("limit", limit);
		params.put("unit", unit);
		params.put("data", data);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.setModelInfo, params, tag, result);
	}


	/**安全锁**/
	public void device_lock(String device_id,String type, String code,final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("type", type);
		params.put("code", code);

		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.device_lock, params, tag, result);
	}
	/**开关机**/
	public void power(String device_id,String power ,final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("power", power);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.power, params, tag, result);
	}
	/**灯光控制**/
	public void light(final String device_id, final String l_state, final String light, final String l_cir, final String l_on_t, final String l_off_t,final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("l_state", l_state);
		params.put("light", light);
		params.put("l_cir", l_cir);
		params.put("l_on_t", l_on_t);
		params.put("l_off_t", l_off_t);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.light, params, tag, result);
	}
	/**回复**/
	public void replyMessage(final String device_id, final int msg_id, final String reply,final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("msg_id", msg_id+"");
		params.put("reply", reply);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.replyMessage, params, tag, result);
	}
	
	/**数据记录**/
	public void daily(final String device_id, final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.daily, params, tag, result);
	}
	/**状态复制**/
	public void statusCopy(final String device_id, String device_ids, final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("device_ids", device_ids);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.statusCopy, params, tag, result);
	}
	/**修改GPS**/
	public void changeGPS(String device_id,String longitude,String latitude, final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.changeGps, params, tag, result);
	}



	/**device_log log日志**/
	public void deviceLog(String device_id, String start_date, String end_date, String action,String page
			,String size, final Object tag, NetResult result)
	{
		Map<String,String> params= new TreeMap<String,String>();
		params.put("device_id", device_id);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		params.put("action", action);
		// page and size are left out when null or empty, since TextUtils.isEmpty covers both. The
		// other four fields are always put, even if null.
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(size)) {
			params.put("size", size);
		}

		AddAccess_token(params);
		sendHttpRequest(SystemConnectionURL.deviceLog, params, tag, result);
	}

	/**
	 * 拼接签名用的参数串：apisecret + 按key排序的key/value + apisecret
	 * **/
	private static String sign(Map<String, String> params,String apisecret) {
		// Builds the text to be hashed. It iterates keys in the map's own order, which is
		// ascending for the TreeMap it receives. For example, with keys access_token=t and
		// device_id=5 plus the common fields, the result is secret + "access_tokent" + "api_id…" +
		// "device_id5" + "timestamp…" + "version1_0_2" + secret.
		StringBuffer sb = new StringBuffer();
		sb.append(apisecret);	 
		Iterator iter = params.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// A null value is appended as the text "null", so it still becomes part of the signed
			// string.
			sb.append(key).append(params.get(key));
		}
		sb.append(apisecret);//添加末尾apisecret
		
		LogUtil.info("参数组合:================>" + params.keySet());
		return sb.toString();
	}
	private void copyPara(Map<String, String> params)
	{
		// A new map is assigned before iterating, so when NewSend passes the old LastParams in as
		// params, the loop still reads the old map. A null argument leaves LastParams empty.
		LastParams=new TreeMap<String, String>();
		if (params==null) {
			return;
		}
		{

			for (String key: params.keySet())
			{
				LastParams.put(key,params.get(key));
			}
		
		}
	}
	
	/*添加accesstoken
	 * */
	private void AddAccess_token(Map<String, String> params)
	{
		// The token is added only when one is stored and non-empty. Logged-out calls simply omit
		// the access_token key instead of sending an empty one.
		String access_token= SystemBean.getInstance().getAccess_token();
		if(access_token != null && !access_token.isEmpty())
		{
			params.put("access_token", access_token);
		}
		
	}
	
	/**
	 * 请求http，记录本次请求以便重发
	 */
	private void sendHttpRequest(String url, Map<String, String> params,Object tag, NetResult result)
	{
		try {
			// The request is saved before signing, so a later DataResend replays this call even if
			// the send itself fails.
			LastUrl=url;
			this.copyPara(params);	
			// A replayed map already has the previous sign and isFirst. Removing them keeps the
			// old signature out of the new one and lets isFirst be set again only when the flag
			// says so.
			LastParams.remove("sign");
			LastParams.remove("isFirst");
			lastResult=result;
			lastTag=tag;
			
			// These three fields are overwritten on each call. A resend therefore carries the
			// current time rather than the time of the original request.
			LastParams.put("api_id", API_ID);
			LastParams.put("timestamp", time);
			LastParams.put("version", "1_0_2");
			
			// The signature covers every field put so far, hashed with Utils.md5. isFirst is added
			// afterward, so it is never part of the signed string.
			LastParams.put("sign", Utils.md5(sign(LastParams,API_SECRET)));
			if (isFirst) {
				LastParams.put("isFirst", "1");
			}
			
			// The tag passed on is the caller's, which is the same tag cancelTag and DataResend
			// use to cancel through OkGo.
			HttpManager.getInstance().sendRequest(LastUrl, LastParams, tag, lastResult);

		} catch (Exception e) {
			// Any exception while building or handing off the request is only printed. The caller
			// gets no return value and no callback from this method.
			e.printStackTrace();
		}
	}
}
