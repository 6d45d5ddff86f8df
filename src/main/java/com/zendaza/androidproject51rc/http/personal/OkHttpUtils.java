/*
 * Sends HTTP requests through one shared OkHttp client with 15-second timeouts and hands each
 * result to a typed callback on the main thread. The public static get, post, put and delete
 * methods fetch a lazily created singleton, which builds a Request with province, client, device
 * and, when a token is stored, bearer authorization headers, then passes it to deliveryRequest.
 * That method enqueues the call. A 401 reply clears the stored login state and opens the login
 * screen. Any other reply's body becomes an error message, a plain string, or a Gson object of the
 * callback's type argument, which ResultCallback captures when it is constructed. Every result
 * reaches the caller only through sendSucessCallback or sendFailCallback, which post to mDelivery.
 */
package com.zendaza.androidproject51rc.http.personal;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity;
import com.zendaza.androidproject51rc.utils.CloseActivityUtil;
import com.zendaza.androidproject51rc.utils.LogUtil;
import com.zendaza.androidproject51rc.utils.NetWorkUtils;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONObject;

public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    private static OkHttpUtils mInstance;
    /**
     * This default client is replaced in the constructor by the one with the 15-second timeouts,
     * so only the configured client sends requests.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * OkHttp runs enqueue callbacks on its own worker threads, so results are posted through this
     * main-looper handler and onSuccess and onFailure run on the UI thread.
     */
    private Handler mDelivery;
    /**
     * Content type for every string body sent by post, put and delete.
     */
    public static final MediaType JSON = MediaType.parse(
            "application/json; charset=utf-8");
    /**
     * Used only for the raw byte-array post.
     */
    private static final MediaType BYTE = MediaType.parse(
            "text/x-markdown; charset=utf-8");
    /**
     * Used only for the file upload.
     */
    private static final MediaType JPG = MediaType.parse(
            "image/jpg; charset=utf-8");

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that callers on different threads hitting the first call still share one
     * instance and one client.
     */
    private synchronized static OkHttpUtils getmInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    /**
     * Returns at once, and the outcome arrives later on the main thread. A transport failure or a
     * non-401 reply ends in exactly one posted callback. A 401 reply posts none to the caller.
     */
    private void deliveryRequest(final ResultCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logE("======", "数据请求失败：" + call.request().toString());
                // The message depends on the connectivity check at failure time: no network gives
                // network_error, otherwise request_error.
                if(!NetWorkUtils.isConnected(MyApplication.mBaseContext)){
                    sendFailCallback(callback, MyApplication.mBaseContext.getResources().getString(R.string.network_error));
                }else{
                    sendFailCallback(callback, MyApplication.mBaseContext.getResources().getString(R.string.request_error));
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                LogUtil.logELength(TAG, "状态码=" + response.code());
                if(response.code() == 401){
                    // The body is never read on this path, so the response is closed here to
                    // release its connection.
                    response.close();
                    // Token expired: clear login state and return to the login screen
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApplication.mBaseContext, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Clearing the token means the next request is built without the Authorization
                    // header.
                    SharePreferenceManager.getInstance().setToken("");
                    SharePreferenceManager.getInstance().setPaMain(null);
                    MyApplication.mInputPhone = "";
                    Intent intent;
                    intent = new Intent(MyApplication.mBaseContext, PaLoginActivity.class);
                    intent.putExtra("flag", 1);
                    // A new-task flag is required because the activity is started from the
                    // application context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.mBaseContext.startActivity(intent);
                    CloseActivityUtil.INSTANCE.exitToLogin();
                }else{
                    try {
                        // string() reads the whole body and closes it, so the body cannot be read
                        // again after this point.
                        String requestData = response.body().string();
                        LogUtil.logELength(TAG, "接口：" + request.url() + ",接口请求的数据：" + requestData + ",状态码=" + response.code());
                        String errorInfo = "";
                        // Any body containing a bracket skips the object checks entirely, and only
                        // the exact text "[]" is turned into an empty string. For example,
                        // "[{\"a\":1}]" keeps its text with errorInfo "", and "{\"list\":[]}" also
                        // skips the errorInfo and Error checks.
                        if (requestData.contains("[") || requestData.contains("]")) {
                            if("[]".equals(requestData)){
                                requestData = "";
                                errorInfo = "";
                            }
                        }else{
                            // A body that is not a JSON object throws JSONException here and ends
                            // in the generic failure message from the catch below. An empty body
                            // ends there too.
                            JSONObject jsonObject = new JSONObject(requestData);
                            if(jsonObject.has("errorInfo")){
                                errorInfo = jsonObject.getString("errorInfo");
                            }
                            // A non-empty Error field replaces any errorInfo text with a fixed
                            // message. An errorInfo present with value "" still counts as success.
                            if(jsonObject.has("Error")){
                                if(!TextUtils.isEmpty(jsonObject.getString("Error"))){
                                    errorInfo = "请求失败，请稍后重试";
                                }
                            }
                        }
                        // An empty errorInfo is the success path.
                        if ("".equals(errorInfo)){
                            // For String callbacks, a body containing the text "success" anywhere
                            // is parsed as an object and only that field is passed. For example,
                            // {"success":"ok"} delivers "ok", and a body that has the word only
                            // elsewhere delivers "". Other bodies are passed whole.
                            if (callback.mType == String.class) {
                                if(requestData.contains("success")){
                                    JSONObject jsonObject = new JSONObject(requestData);
                                    String msg = "";
                                    if(jsonObject.has("success")){
                                        msg = jsonObject.getString("success");
                                    }
                                    sendSucessCallback(callback, msg);
                                }else{
                                    sendSucessCallback(callback, requestData);
                                }
                            } else {
                                // requestData can only be empty here when the body was exactly
                                // "[]". Typed callbacks then get onFailure with the literal "[]",
                                // which lets callers tell an empty list from a real error.
                                if(TextUtils.isEmpty(requestData)){
                                    sendFailCallback(callback, "[]");
                                }else{
                                    // Parses into the type captured by ResultCallback. A mismatch
                                    // throws JsonSyntaxException, which is caught below.
                                    Object o = new Gson().fromJson(requestData, callback.mType);
                                    sendSucessCallback(callback, o);
                                }
                            }
                        }else{
                            sendFailCallback(callback, errorInfo);
                        }
                    } catch (Exception e) {
                        LogUtil.logE("======", e.toString());
                        sendFailCallback(callback, "请求失败，请检查重试");
                    }
                }
            }
        });
    }

    /**
     * The result is passed as Object to the raw callback, so onSuccess receives whatever was built
     * above: a String or the Gson result.
     */
    private void sendSucessCallback(final ResultCallback callback, final Object t) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed and simply receives nothing.
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }

    private void sendFailCallback(final ResultCallback callback, final String data) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(data);
                }
            }
        });
    }

    public static void get(String url, ResultCallback callback) {
        LogUtil.logE(TAG, "------GET请求-接口URL=" + url);
        // Every "+" in the URL becomes "%2B" before sending. The rest of the URL is left as given.
        getmInstance().getRequest(url.replace("+", "%2B"), callback);
    }

    private void getRequest(String url, ResultCallback callback) {
        String province;
        // An empty stored province is sent as an empty SubSiteInfo header. Otherwise it is
        // percent-encoded, keeping the listed punctuation and spaces unencoded.
        if("".equals(SharePreferenceManager.getInstance().getProvinceInfo())){
            province = "";
        }else{
            province = Uri.encode(SharePreferenceManager.getInstance().getProvinceInfo(), "._-$,;~()/ ");
        }
        LogUtil.logE("======", "subsiteinfo=" + province);
        LogUtil.logE("======", "APP-Token=" + ("".equals(SharePreferenceManager.getInstance().getToken()) ? "" : "***"));

        // The two builders differ only in the Authorization header, which is added only when the
        // stored token is non-empty. The URL is used as the request tag.
        Request request = "".equals(SharePreferenceManager.getInstance().getToken()) ? new Request.Builder()
                .tag(url)
                .url(url)
                .addHeader("SubSiteInfo", province)
                .addHeader("Client", "Android")
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .build() : new Request.Builder()
                .tag(url)
                .url(url)
                .addHeader("SubSiteInfo", province)
                .addHeader("Client", "Android")
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .addHeader("Authorization", "Bearer " + SharePreferenceManager.getInstance().getToken())
                .build();
        deliveryRequest(callback, request);
    }

    public static void post(String url, ResultCallback callback, String params) {
        LogUtil.logE(TAG, "------POST请求-接口URL=" + url + ",参数=" + params);
        // Every "+" in the JSON text is replaced with "%2B" before it becomes the body, so a
        // parameter value "a+b" is sent as "a%2Bb".
        getmInstance().postRequest(url, callback, params.replace("+", "%2B"));
    }

    private void postRequest(String url, ResultCallback callback, String params) {
        // RequestBody.create encodes the string as UTF-8, following the charset in JSON.
        RequestBody requestBody = RequestBody.create(JSON, params);
        String province;
        if("".equals(SharePreferenceManager.getInstance().getProvinceInfo())){
            province = "";
        }else{
            province = Uri.encode(SharePreferenceManager.getInstance().getProvinceInfo(), "._-$,;~()/ ");
        }
        // Built the same way as getRequest, but the request carries the JSON body as POST.
        Request request = "".equals(SharePreferenceManager.getInstance().getToken()) ? new Request.Builder().tag(url)
                .url(url)
                .addHeader("SubSiteInfo", province)
                .addHeader("Client", "Android")
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .post(requestBody)
                .build() : new Request.Builder().tag(url)
                .url(url)
                .addHeader("SubSiteInfo", province)
                .addHeader("Client", "Android")
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .addHeader("Authorization", "Bearer " + SharePreferenceManager.getInstance().getToken())
                .post(requestBody)
                .build();
        deliveryRequest(callback, request);
    }

    public static void put(String url, ResultCallback callback, String params) {
        LogUtil.logE(TAG, "------PUT请求-接口URL=" + url + ",参数=" + params);
        // Applies the same "+" replacement to the body as post.
        getmInstance().putRequest(url, callback, params.replace("+", "%2B"));
    }

    private void putRequest(String url, ResultCallback callback, String params) {
        RequestBody requestBody = RequestBody.create(JSON, params);
        String province;
        if("".equals(SharePreferenceManager.getInstance().getProvinceInfo())){
            province = "";
        }else{
            province = Uri.encode(SharePreferenceManager.getInstance().getProvinceInfo(), "._-$,;~()/ ");
        }
        // Same headers as postRequest, but the request is sent as PUT.
        Request request = "".equals(SharePreferenceManager.getInstance().getToken()) ? new Request.Builder().tag(url)
                .url(url)
                .addHeader("SubSiteInfo", province)
                .addHeader("Client", "Android")
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .put(requestBody)
                .build() : new Request.Builder().tag(url)
                .url(url)
                .addHeader("SubSiteInfo", province)
                .addHeader("Client", "Android")
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .addHeader("Authorization", "Bearer " + SharePreferenceManager.getInstance().getToken())
                .put(requestBody)
                .build();
        deliveryRequest(callback, request);
    }

    public static void delete(String url, ResultCallback callback, String params) {
        LogUtil.logE(TAG, "------DELETE请求-接口URL=" + url + ",参数=" + params);
        getmInstance().deleteRequest(url, callback, params.replace("+", "%2B"));
    }

    private void deleteRequest(String url, ResultCallback callback, String params) {
        // DELETE here carries a JSON body, built the same way as for post and put.
        RequestBody requestBody = RequestBody.create(JSON, params);
        String province;
        if("".equals(SharePreferenceManager.getInstance().getProvinceInfo())){
            province = "";
        }else{
            province = Uri.encode(SharePreferenceManager.getInstance().getProvinceInfo(), "._-$,;~()/ ");
        }
        Request request = "".equals(SharePreferenceManager.getInstance().getToken()) ? new Request.Builder().tag(url)
                .url(url)
                .addHeader("SubSiteInfo", province)
                .addHeader("Client", "Android")
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .delete(requestBody)
                .build() : new Request.Builder().tag(url)
                .url(url)
                .addHeader("SubSiteInfo", province)
                .addHeader("Client", "Android")
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .addHeader("Authorization", "Bearer " + SharePreferenceManager.getInstance().getToken())
                .delete(requestBody)
                .build();
        deliveryRequest(callback, request);
    }

    public static void post(String url, ResultCallback callback, String fileName, File file) {
        LogUtil.logE(TAG, "------POST FILE请求-接口URL=" + url + ",文件名=" + fileName);
        // This overload sends none of the token, province or client headers, only fileName and
        // DeviceInfo.
        getmInstance().postRequest(url, callback, fileName, file);
    }

    private void postRequest(String url, ResultCallback callback, String fileName, File file) {
        // The file's bytes are sent as the body, labelled image/jpg.
        RequestBody requestBody = RequestBody.create(JPG, file);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("fileName", fileName)
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .post(requestBody)
                .build();
        deliveryRequest(callback, request);
    }

    public static void post(String url, ResultCallback callback, byte[] data) {
        LogUtil.logE(TAG, "------POST 数据流请求-接口URL=" + url);
        // The request built by this overload has no custom headers at all.
        getmInstance().postRequest(url, callback, data);
    }

    private void postRequest(String url, ResultCallback callback, final byte[] data) {
        // The body is the caller's byte array, sent as is
        RequestBody requestBody = new RequestBody() {
            @Override public MediaType contentType() {
                return BYTE;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(data);
            }
        };
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        deliveryRequest(callback, request);
    }

    /**
     * Builds "label：OS release,label：app version,label：brand model" from Build fields and the
     * package info. For example, release 13, version 2.1 and brand Acme, model X1 give three
     * label：value pairs joined by commas. Callers percent-encode the result before using it as the
     * DeviceInfo header.
     */
    private String appSystemInfo(){
        //获取当前系统的版本号
        String osVersion = android.os.Build.VERSION.RELEASE;
        //获取机型
        String phoneModel = android.os.Build.BRAND + " " + Build.MODEL;
        String versionName = "";
        try {
            // getPackageInfo with flags 0 reads this app's own package to get its versionName.
            PackageManager pm = MyApplication.mBaseContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(MyApplication.mBaseContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package cannot be found, the app-version field is left empty and the string
            // is still built.
            versionName = "";
        }
        StringBuilder deviceInfo = new StringBuilder();
        //系统版本
        deviceInfo.append("系统版本").append("：").append(osVersion);
        //APP版本
        deviceInfo.append(",").append("APP版本").append("：").append(versionName);
        //手机型号
        deviceInfo.append(",").append("手机型号").append("：").append(phoneModel);
        return deviceInfo.toString();
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Must be created as an anonymous class or direct subclass with a concrete type argument, such
     * as new ResultCallback<List<Item>>() { ... }. Otherwise construction throws.
     */
    public abstract static class ResultCallback<T> {
        /**
         * Chooses the parsing branch in deliveryRequest. When it is String.class, the body text is
         * delivered as is; any other type goes through Gson.
         */
        Type mType;

        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * Only the direct superclass is examined. If B extends A and A extends ResultCallback<X>,
         * B's generic superclass is the plain class A, so constructing a B throws "Missing type
         * parameter."
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // canonicalize turns the type argument into Gson's own Type form, so generic types
            // such as List<Item> parse correctly.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        /**
         * Runs on the main thread with the parsed object, or with the string chosen by the String
         * rules in deliveryRequest.
         */
        public abstract void onSuccess(T data);

        /**
         * Receives a resource error message, the server's errorInfo text, a fixed failure message,
         * or "[]" for an empty array.
         */
        public abstract void onFailure(String data);
    }
}
