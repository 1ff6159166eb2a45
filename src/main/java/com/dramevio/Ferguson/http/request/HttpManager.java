/*
 * Sends form-encoded POST requests through OkGo and routes each asynchronous reply to the caller's
 * NetResult and to one optional resend listener. sendRequest copies the map into HttpParams and
 * tags the request. The anonymous StringCallback then parses the body and branches on error_code:
 * "1000" asks for a resend, "0" is success, and anything else is an error. The listener is a
 * single field on the singleton, so every reply goes to whichever listener was set last.
 */
package com.dramevio.Ferguson.http.request;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.dramevio.Ferguson.http.result.NetResult;
import com.dramevio.Ferguson.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that posts form requests through OkGo and maps the JSON reply's "error_code" to
 * NetResult callbacks: -1 for a "{}" body, -2 for unparseable JSON or a missing or non-numeric code, and the
 * server's code otherwise.
 */
public class HttpManager {

    private static final String TAG = "HttpManager";
    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to get
     * one.
     */
    private static HttpManager instance;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public void sendRequest(String url, Map<String, String> paramMap, Object tag, final NetResult cb) {
        //将tag由强引用转为弱引用
        final WeakReference<Object> wf = new WeakReference<>(tag);
        HttpParams params = new HttpParams();
        // A null map still sends the POST, just with no form fields.
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // The strong tag goes to OkGo, and only the weak reference is captured by the callback.
        PostRequest request = OkGo.post(url)
                .tag(tag)
                .params(params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (cb != null) {
                    // netFailing always gets null, so callers cannot see the exception or HTTP
                    // status on this path.
                    cb.netFailing(null);
                }
            }
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String resp, Call call, Response response) {
                LogUtil.i(TAG, "===============>网络接口成功返回");
                LogUtil.i(TAG, "接口返回的参数:" + resp);

                // This is an exact string match. A body such as "{ }" is parsed instead and,
                // lacking error_code, ends as dataError(-2).
                if ("{}".equals(resp)){
                    LogUtil.i(TAG, "===============>网络接口返回{}");
                    if (cb != null) {
                        cb.dataError(-1, resp);
                    }
                    return;
                }

                try {
                    JSONObject cmdJson = new JSONObject(resp);
                    // getString throws JSONException when the key is absent, which the catch below
                    // reports as dataError(-2).
                    String error_code = cmdJson.getString("error_code");
                    if ("1000".equals(error_code)) {
                        LogUtil.i(TAG, "===============>网络接口要求重发");
                        if (dataresendListener != null) {
                            LogUtil.i(TAG, "重发测试2《===============");
                            // The listener receives the WeakReference wrapper, not the tag. If
                            // "timestamp" is missing, getString throws, cb.dataResend is skipped,
                            // and the caller gets dataError(-2) instead.
                            if (wf != null)
                                dataresendListener.DataResend(wf, cmdJson.getString("timestamp"));
                        }
                        if (cb != null) {
                            // The second argument is always 0 on this path.
                            cb.dataResend(cmdJson, 0);
                        }
                    } else if ("0".equals(error_code)) {//接口返回正确的状态
                        // Success and all other codes tell the listener to cancel any pending
                        // resend for this tag.
                        if (dataresendListener != null && wf != null)
                            dataresendListener.DataNoResend(wf);
                        if (cb != null) {
                            LogUtil.i(TAG, "===============>网络接口返回正确数据");
                            cb.succeed(cmdJson);
                        }
                    } else {
                        LogUtil.i(TAG, "===============>网络接口返回error_code:" + error_code);
                        if (dataresendListener != null && wf != null)
                            dataresendListener.DataNoResend(wf);
                        if (cb != null) {
                            // A non-numeric code is reported as dataError(-2), like a missing code.
                            int code;
                            try {
                                // For example, "1001" gives dataError(1001, resp), while "abc"
                                // falls to the catch and gives -2.
                                code = Integer.parseInt(error_code);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                code = -2;
                            }
                            cb.dataError(code, resp);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.i(TAG, "===============>网络接口返回数据JSON解析失败");
                    if (cb != null) {
                        cb.dataError(-2, resp);
                    }
                }

            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Runs after either outcome and only logs.
                Log.d(TAG, "after1::");
            }
        });

    }

    /**
     * Because the manager is a singleton, replacing this listener also affects replies to requests
     * already in flight.
     */
    public DataResendListener dataresendListener;
    //数据重发的接口
    public void setDataResendInter(DataResendListener dataresendListener) {
        this.dataresendListener = dataresendListener;
    }

    /**
     * DataResend gets the request tag wrapped in a WeakReference plus the reply's timestamp;
     * DataNoResend gets the same wrapper.
     */
    public interface DataResendListener {
        void DataResend(Object tag, String time);//将重发的接口传出，进行数据重发

        void DataNoResend(Object tag);//取消数据重发
    }
}
