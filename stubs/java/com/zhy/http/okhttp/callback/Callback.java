// Replacement for okhttputils (com.zhy.http.okhttp): the response callback base.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * There is no onAfter(id) hook here, so nothing runs after onResponse or onError. The library's
 * Callback calls one.
 */
public abstract class Callback<T> {

    /** Called on the caller's thread before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Download progress, 0..1 of total bytes; on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Runs on the network thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** response is null when no answer came. */
    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Text of a failure: the HTTP status when the server answered with one, else the exception's message. */
    public String validateError(Exception error, Response response) {
        if (response != null && !response.isSuccessful()) {
            return "HTTP " + response.code() + " " + response.message();
        }
        if (error == null) {
            return "";
        }
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }

    void postProgress(float progress, long total, int id) {
        OkHttpUtils.runOnMain(() -> inProgress(progress, total, id));
    }
}
