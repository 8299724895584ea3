/*
 * Adapts the update library's HttpManager contract onto OkHttpUtils requests: GET and POST calls
 * carry a token header and an appInfo header, and download saves a response body into a given
 * directory while reporting progress. Before each GET or POST the token is taken from
 * DataMessageVo, or from SaveTokenUtil when that is empty, and a stored token found this way is
 * copied back into DataMessageVo. Every failure path hands the exception and response to
 * validateError before reaching the caller's callback. One shared instance comes from
 * get_Instance.
 */
package cn.gartelix.xiaole.updatenet.updateapp;

import android.app.Activity;

import cn.gartelix.xiaole.base.DataMessageVo;
import cn.gartelix.xiaole.utils.SaveTokenUtil;

import com.daldara.yflLibrary.kotlin.KotlinStringUtil;
import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppHttpUtil implements HttpManager {

    private Activity mContext;
    /**
     * volatile lets the double-checked locking in get_Instance publish a fully built instance to
     * other threads.
     */
    private static volatile UpdateAppHttpUtil _singleton;

    private UpdateAppHttpUtil(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the Activity passed on the very first call is kept; later calls return that same
     * instance whatever context they pass.
     */
    public static UpdateAppHttpUtil get_Instance(Activity context) {
        if (_singleton == null) {
            synchronized (UpdateAppHttpUtil.class) {
                if (_singleton == null) {
                    _singleton = new UpdateAppHttpUtil(context);
                }
            }
        }
        return _singleton;
    }


    /**
     * 异步get请求
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        String token = DataMessageVo.INSTANCE.getToken();
        // An empty in-memory token falls back to the persisted one.
        if (KotlinStringUtil.INSTANCE.isEmpty(token)) {
            token = SaveTokenUtil.getInstance().getSaveTokenTag();
            // Only a non-empty stored token is written back, so while none exists each request
            // checks the stored copy again.
            if (!KotlinStringUtil.INSTANCE.isEmpty(token)) {
                DataMessageVo.INSTANCE.setToken(token);
            }
        }
        // If neither source has a token, the request is still sent with the empty value in the
        // token header.
        OkHttpUtils.get()
                .url(url)
                .addHeader("token", token)
                .addHeader("appInfo", DataMessageVo.INSTANCE.getAppInfom())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // The caller receives the result of validateError rather than the raw
                        // exception and response.
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 异步POST请求
     */
    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        String token = DataMessageVo.INSTANCE.getToken();
        // Same token lookup and write-back as asyncGet.
        if (KotlinStringUtil.INSTANCE.isEmpty(token)) {
            token = SaveTokenUtil.getInstance().getSaveTokenTag();
            if (!KotlinStringUtil.INSTANCE.isEmpty(token)) {
                DataMessageVo.INSTANCE.setToken(token);
            }
        }
        // Parameters are added as post params, alongside the same two headers as asyncGet.
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .addHeader("token", token)
                .addHeader("appInfo", DataMessageVo.INSTANCE.getAppInfom())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 下载
     */
    @Override
    public void download(String url, String dirPath, String
            fileName, final FileCallback callback) {
        // Unlike asyncGet and asyncPost, the download request adds no token or appInfo header.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(dirPath, fileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress and total size are forwarded unchanged to the update library's
                        // callback.
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callback.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The library's own pre-request handling runs before the caller is told
                        // the download is starting.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }
                });
    }
}
