// Stand-in for the OkGo 2.x library: receives a request's body as text; every method runs on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /** Before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** A 2xx reply, with its body. */
    public abstract void onSuccess(String s, Call call, Response response);

    /** No reply (response is null) or a reply outside 2xx. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Last, after onSuccess or onError. */
    public void onAfter(String s, Exception e) {
    }
}
