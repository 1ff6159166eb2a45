// Stand-in for the OkGo 2.x library: a request under construction, sent asynchronously through okhttp3.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    protected abstract Request generateRequest();

    /** Enqueues the call; a cancelled call reports nothing. */
    public void execute(final StringCallback callback) {
        callback.onBefore(this);
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    deliver(call, response, body, response.isSuccessful() ? null
                            : new IllegalStateException("HTTP " + response.code()));
                } catch (IOException e) {
                    deliver(call, response, null, e);
                }
            }

            private void deliver(final Call call, final Response response, final String body, final Exception e) {
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (e == null) {
                            callback.onSuccess(body, call, response);
                        } else {
                            callback.onError(call, response, e);
                        }
                        callback.onAfter(body, e);
                    }
                });
            }
        });
    }
}
