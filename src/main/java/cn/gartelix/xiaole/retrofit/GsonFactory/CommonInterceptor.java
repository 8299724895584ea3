/*
 * OkHttp interceptor that rewrites outgoing requests to carry a shared set of common parameters
 * plus token and appInfo headers, then logs the response body. intercept calls rebuildRequest,
 * which dispatches on the HTTP method to rebuildPostRequest or rebuildGetRequest. Each of those
 * merges the static commonParams map into the body or the query string and attaches the headers.
 * commonParams is shared by every instance and is filled through the static synchronized setters.
 * The token is read from DataMessageVo, falls back to SaveTokenUtil, and is cached back into
 * DataMessageVo when found there.
 */
package cn.gartelix.xiaole.retrofit.GsonFactory;

import android.text.TextUtils;
import android.util.Log;

import cn.gartelix.xiaole.BaseApplication;
import cn.gartelix.xiaole.base.DataMessageVo;
import cn.gartelix.xiaole.utils.SaveTokenUtil;
import cn.gartelix.xiaole.utils.Util;

import com.alibaba.fastjson.JSON;
import com.daldara.yflLibrary.java.JavaStringUtil;
import com.daldara.yflLibrary.kotlin.KotlinStringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

public class CommonInterceptor implements Interceptor {



    /**
     * Static map merged into every POST and GET request; stays null until a setter or
     * rebuildGetRequest creates it.
     */
    private static Map<String, String> commonParams;


    /**
     * Replaces the map's contents with a copy of the given entries, so later changes to the
     * caller's map do not reach this one. A null argument leaves the current map untouched, while
     * an empty one clears it.
     */
    public static synchronized void setCommonParam(Map<String, String> commonParamsTemp) {
        if (commonParamsTemp != null) {
            if (commonParams != null) {
                commonParams.clear();
            } else {
                commonParams = new HashMap<>();
            }
            for (String key : commonParamsTemp.keySet()) {
                commonParams.put(key, commonParamsTemp.get(key));
            }
        }
    }



    /**
     * 添加或修改某个公参
     */
    public static synchronized void updateOrInsertCommonParam(String key, String value) {
        // Lazy creation lets this be called before setCommonParam.
        if (commonParams == null) {
            commonParams = new HashMap<>();
        }
        commonParams.put(key, value);
    }



    /**
     * Rebuilds the request, sends it, then reads a peeked copy of the response body, so the
     * response returned to the caller still has its body unconsumed. peekBody with Long.MAX_VALUE
     * buffers the whole body in memory. Read or parse failures are caught and only logged, so
     * logging never fails the call.
     */
    @Override public synchronized Response intercept(Chain chain) throws IOException {
        Request request = this.rebuildRequest(chain.request());
        Response response = chain.proceed(request);
        try {
            Charset UTF8 = Charset.forName("UTF-8");
            ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
            InputStreamReader isReader = new InputStreamReader(responseBody.byteStream(), UTF8);
            BufferedReader bufReader = new BufferedReader(isReader);
            StringBuilder sReponse = new StringBuilder();
            // Lines are joined without separators, so a multi-line body becomes one string before
            // parsing.
            String tmpLine = bufReader.readLine();
            do {
                sReponse.append(tmpLine);
                tmpLine = bufReader.readLine();
            } while (tmpLine != null);
            // Non-JSON bodies make JSON.parse throw, which routes control to the catch block
            // below.
            Log.i("http == response","url=" + request.url() +" respone=" + JSON.parse(sReponse.toString()));
            Util.INSTANCE.saveLog(BaseApplication.Companion.toInstance(),"http == response"  + JSON.parse(sReponse.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("http == response","url=" + request.url() +" respone=" + e.getMessage(),e);
            Util.INSTANCE.saveLog(BaseApplication.Companion.toInstance(),"http == response"  + e.getMessage());
        }
        return response;
    }

    /**
     * Serializes the body into an Okio buffer, then copies it out in 4096-byte chunks until read
     * returns -1.
     */
    public static byte[] toByteArray(RequestBody requestBody) throws IOException{
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        InputStream inputStream=buffer.inputStream();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] bt = new byte[4096];
        int ne = -1;
        while (-1 != (ne = inputStream.read(bt))) {
            output.write(bt, 0, ne);
        }
        return output.toByteArray();
    }


    /**
     * 重新构建请求
     */
    private Request rebuildRequest(Request originalRequest) throws IOException {
        // Methods other than POST and GET pass through unchanged, with no common params or headers
        // added.
        Request newRequest = originalRequest;
        if("POST".equals(originalRequest.method())){
            newRequest = rebuildPostRequest(originalRequest);
        }else if("GET".equals(originalRequest.method())){
            newRequest = rebuildGetRequest(originalRequest);
        }
        hearParamers(newRequest);
        return newRequest;
    }


    /**
     * For form bodies, collects the URL and each encoded name=value pair, in brackets, into a
     * local buffer.
     */
    private void hearParamers(Request originalRequest){
        StringBuffer parmers = new StringBuffer();
        if (originalRequest.body() instanceof FormBody) {
            FormBody formBody = (FormBody) originalRequest.body();
            parmers.append(originalRequest.url().toString() +"\n");
            for (int i = 0; formBody.size() > 0 && i < formBody.size(); i++) {
                parmers.append("[" + formBody.encodedName(i) + "=" + formBody.encodedValue(i) + "]");
            }

        }
    }

    /**
     * Rebuilds the body according to its type: form, multipart, or anything else treated as a JSON
     * object. The params map gathers the original fields plus the common params and is used only
     * inside this method.
     */
    private Request rebuildPostRequest(Request originalRequest) {
        Map<String, String> params = new HashMap<String, String>();
        RequestBody originalRequestBody = originalRequest.body();
        RequestBody newRequestBody = originalRequestBody;
        if (originalRequestBody instanceof FormBody) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            FormBody paramsBody = (FormBody) originalRequest.body();
            int paramsSize = paramsBody == null ? 0 : paramsBody.size();
            for (int i = 0; i < paramsSize; i++) {
                formBodyBuilder.add(paramsBody.name(i), paramsBody.value(i));
                params.put(paramsBody.name(i), paramsBody.value(i));
            }
            // Common params are appended after the original fields. A form builder keeps
            // duplicates, so a key present in both appears twice, with the common value last.
            if (commonParams != null && commonParams.size() > 0) {
                params.putAll(commonParams);
                for (String key : commonParams.keySet()) {
                    formBodyBuilder.add(key, commonParams.get(key));
                }
            }
            newRequestBody = formBodyBuilder.build();
        } else if (originalRequestBody instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) originalRequest.body();
            MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder();
            // Copies the original multipart type so the rebuilt body keeps the same subtype.
            multiPartBuilder.setType(multipartBody.type());
            if (multipartBody != null) {
                for (int i = 0; i < multipartBody.size(); i++) {
                    MultipartBody.Part part = multipartBody.part(i);
                    multiPartBuilder.addPart(part);
                    // A part with no content type is a plain form field, so its text is read and
                    // recorded under its field name. For a header value form-data; name="user",
                    // splitting on name=" gives two pieces, and the text before the next quote is
                    // user. A header holding name=" more than once yields more pieces and is
                    // skipped.
                    if (part.body().contentType() == null) {
                        //解析参数
                        try {
                            String paramsBody = getParamContent(multipartBody.part(i).body());
                            Headers headers = part.headers();
                            if (!TextUtils.isEmpty(paramsBody) && headers != null) {
                                for (String head : headers.names()) {
                                    String headValues = headers.get(head);
                                    if (!TextUtils.isEmpty(headValues)) {
                                        String[] array = headValues.split("name=\"");
                                        if (array.length == 2) {
                                            params.put(array[1].split("\"")[0], paramsBody);
                                            break;
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            if (commonParams != null && commonParams.size() > 0) {
                params.putAll(commonParams);
                for (String key : commonParams.keySet()) {
                    // Common params become extra text form-data parts after all original parts.
                    multiPartBuilder.addFormDataPart(key, commonParams.get(key));
                }
            }
            newRequestBody = multiPartBuilder.build();
        } else {
            // Any other body is parsed as a JSON object, and an empty body starts from an empty
            // object. Common params overwrite keys of the same name. If parsing fails, the
            // exception is caught and the original body is sent unchanged.
            try {
                JSONObject paramsBodyJson = null;
                if (originalRequestBody.contentLength() == 0) {
                    paramsBodyJson = new JSONObject();
                } else {
                    paramsBodyJson = new JSONObject(getParamContent(originalRequestBody));
                }
                if (commonParams != null && commonParams.size() > 0) {
                    for (String key : commonParams.keySet()) {
                        paramsBodyJson.put(key, commonParams.get(key));
                    }
                }
                // Keeps the original content type on the rewritten JSON body.
                newRequestBody = RequestBody.create(originalRequestBody.contentType(), paramsBodyJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Serializes the new body a second time just for logging. Failures are caught so that
            // logging cannot stop the request.
            Log.i("http = POST = request:", originalRequest.url()+"{"+getParamContent(newRequestBody)+"}");
            Util.INSTANCE.saveLog(BaseApplication.Companion.toInstance(),"http == request："+getParamContent(newRequestBody));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The in-memory token comes first. When it is empty, the stored token is used and cached
        // back so later requests skip that lookup.
        String tokenTag = DataMessageVo.INSTANCE.getToken();

        if(KotlinStringUtil.INSTANCE.isEmpty(tokenTag)){
            tokenTag = SaveTokenUtil.getInstance().getSaveTokenTag();
            if(!KotlinStringUtil.INSTANCE.isEmpty(tokenTag))
                DataMessageVo.INSTANCE.setToken(tokenTag);
        }

        // addHeader appends, so any token or appInfo header already on the request is kept
        // alongside the new one.
        return originalRequest.newBuilder()
                .addHeader("token",tokenTag)
                .addHeader("appInfo",DataMessageVo.INSTANCE.getAppInfom())
                .method(originalRequest.method(), newRequestBody)
                .build();
    }


    /**
     * Serializes the whole body into memory and decodes it as UTF-8.
     */
    private String getParamContent(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }


    private Request rebuildGetRequest(Request originalRequest) {

        // Creating the map here lets GET requests run before any common params are set.
        if(commonParams == null) commonParams = new HashMap<>();
        String oldUrl = originalRequest.url().toString();
        int pos = oldUrl.lastIndexOf("?");
        StringBuilder builder = new StringBuilder(oldUrl);
        if(pos == -1){
            builder.append("?");
        }
        for (String key : commonParams.keySet()) {
            builder.append("&");
            builder.append(key);
            builder.append("=");
            builder.append(commonParams.get(key));
        }

        Request.Builder newRequest =    originalRequest.newBuilder();

        String tokenTag = DataMessageVo.INSTANCE.getToken();

        if(JavaStringUtil.isEmpty(tokenTag)) {
            tokenTag = SaveTokenUtil.getInstance().getSaveTokenTag();
            if(!KotlinStringUtil.INSTANCE.isEmpty(tokenTag))
                DataMessageVo.INSTANCE.setToken(tokenTag);
        }
        newRequest.addHeader("token",tokenTag);
        newRequest.addHeader("appInfo",DataMessageVo.INSTANCE.getAppInfom());
        // The logged request still shows the original URL, because the new URL is applied only in
        // the final build below.
        Log.i("http = GET = request：",""+newRequest.build().toString());
        Util.INSTANCE.saveLog(BaseApplication.Companion.toInstance(),"http == request："+newRequest.build().toString());
        // The URL string is parsed here, and the headers added above carry over into the built
        // request.
        return newRequest.url(builder.toString()).build();
    }





}
