/*
 * Sends GET, POST, PUT and DELETE requests with JSON bodies, plus raw file and byte-array uploads,
 * through one lazily created OkHttp client, and reports each result to a typed callback on the
 * main thread. Each public static entry point gets the shared instance and builds a request. The
 * JSON requests carry sub-site, client and device-info headers, plus a Bearer authorization header
 * while a token is stored. deliveryRequest enqueues the call and handles the reply: a 401 clears
 * the stored login once and opens the login screen, and any other body is checked for error
 * fields, then either parsed into the callback's generic type with Gson or turned into a failure
 * message. ResultCallback records its type argument when constructed, so callers must subclass it
 * with a concrete type.
 */
package com.zendaza.androidproject51rc.http.company;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity;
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

    /**
     * Content type for the POST, PUT and DELETE bodies; its charset makes RequestBody.create
     * encode the JSON string as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Content type reported by the byte-array upload body.
     */
    private static final MediaType BYTE = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Content type for the single-file upload body.
     */
    private static final MediaType JPG = MediaType.parse("image/jpg; charset=utf-8");
    private static final String TAG = "OkHttpUtils";
    /**
     * Main-looper handler used by both result senders, so onSuccess and onFailure run on the UI
     * thread rather than on an OkHttp worker thread.
     */
    private Handler mDelivery;
    /**
     * This default client is replaced in the constructor, so every request actually uses the
     * client with the 15-second timeouts.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Created on first use by getmInstance and kept for the life of the process.
     */
    private static OkHttpUtils mInstance;


    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }


    /**
     * Connect, read and write each time out after 15 seconds, and a stalled call then ends in the
     * onFailure branch of deliveryRequest.
     */
    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(15, TimeUnit.SECONDS)//设置连接超时
                .readTimeout(15, TimeUnit.SECONDS)//设置读取超时
                .writeTimeout(15, TimeUnit.SECONDS)//设置写入超时
                .build();

        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so two threads making their first request at once cannot build two clients.
     */
    private static synchronized OkHttpUtils getmInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    /**
     * =========================================================================================================
     * 分发请求
     */
    private void deliveryRequest(final ResultCallback callback, final Request request) {
        //请求
        Call call = mOkHttpClient.newCall(request);

        // enqueue returns at once and runs the call on OkHttp's dispatcher threads, so everything
        // below runs off the main thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logE("======", "数据请求失败：" + call.request().toString());
                // Connectivity is checked when the failure happens, which picks the network-error
                // text over the general request-error text when the device is offline.
                if (!NetWorkUtils.isConnected(MyApplication.mBaseContext)) {
                    sendFailCallback(callback, MyApplication.mBaseContext.getResources().getString(R.string.network_error));
                } else {
                    sendFailCallback(callback, MyApplication.mBaseContext.getResources().getString(R.string.request_error));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {

                LogUtil.logELength(TAG, "request.url()=" + request.url() + ",状态码=" + response.code());
                // A 401 never reaches the callback, so a caller waiting for onSuccess or onFailure
                // gets neither.
                if (response.code() == 401) {
                    // The body is never read on this path, so the response is closed here to
                    // release the connection.
                    response.close();
                    boolean firstHint;
                    // Check and set under one lock so that several calls failing with 401 at the
                    // same time show the toast and redirect only once, and only while isLoginHint
                    // is still false.
                    synchronized (OkHttpUtils.class) {
                        firstHint = !MyApplication.isLoginHint;
                        if (firstHint) {
                            MyApplication.isLoginHint = true;
                        }
                    }
                    if (firstHint) {
                        // Toast must be shown from the main thread, and this code runs on an
                        // OkHttp worker.
                        Handler toastHandler = new Handler(Looper.getMainLooper());
                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyApplication.mBaseContext, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // With the token empty, later requests take the branch that sends no
                        // Authorization header.
                        SharePreferenceManager.getInstance().setCPToken("");
                        SharePreferenceManager.getInstance().setCpMain(null);

                        Intent intent = new Intent(MyApplication.mBaseContext, CpPwdLoginActivity.class);
                        // NEW_TASK is required because the activity is started from an application
                        // context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.mBaseContext.startActivity(intent);
                        CloseActivityUtil.INSTANCE.exitToLogin();
                    }

                } else {
                    try {
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        String string = response.body().string();
                        LogUtil.logELength(TAG, "接口：" + request.url() + ",接口请求的数据：" + string + ",状态码=" + response.code());
                        String errorInfo = "";
                        // Any body containing a bracket skips the error-field checks; only the
                        // exact text "[]" is reduced to an empty string. A JSON object holding a
                        // nested array also takes this branch, so its errorInfo is not read.
                        if (string.contains("[") || string.contains("]")) {
                            if ("[]".equals(string)) {
                                errorInfo = "";
                                string = "";
                            }
                        } else if (!TextUtils.isEmpty(string)) {
                            // A non-empty body without brackets must be a JSON object; plain text
                            // such as OK throws here and ends in the generic failure of the catch
                            // block.
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("errorInfo")) {
                                errorInfo = jsonObject.getString("errorInfo");
                            }
                            // A non-empty Error field replaces any errorInfo with a fixed retry
                            // message.
                            if (jsonObject.has("Error")) {
                                if (!TextUtils.isEmpty(jsonObject.getString("Error"))) {
                                    errorInfo = "请求失败，请稍后重试";
                                }
                            }
                        }

                        // An empty errorInfo, whether absent or sent as an empty string, sends the
                        // body down the success path.
                        if ("".equals(errorInfo)) {
                            // Callbacks declared as ResultCallback<String> get text, not a parsed
                            // object; this works because canonicalize returns String.class itself.
                            if (callback.mType == String.class) {
                                // The test matches the word anywhere, values included. When it
                                // matches, only the success field is passed on, e.g.
                                // {"success":"ok"} gives "ok", and a missing key gives an empty
                                // string. An array body containing the word throws and fails.
                                if (string.contains("success")) {
                                    JSONObject jsonObject = new JSONObject(string);
                                    String success = "";
                                    if (jsonObject.has("success")) {
                                        success = jsonObject.getString("success");
                                    }
                                    sendSucessCallback(callback, success);
                                } else {
                                    sendSucessCallback(callback, string);
                                }

                            } else {

                                // An empty string here comes from an empty body or a blanked "[]";
                                // typed callbacks then get onFailure with the literal "[]", which
                                // lets callers tell an empty list apart from a real error.
                                if (TextUtils.isEmpty(string)) {
                                    sendFailCallback(callback, "[]");
                                } else {
                                    // Gson parses into the type captured by the callback; a shape
                                    // mismatch throws and is reported by the catch block below.
                                    Object obj = new Gson().fromJson(string, callback.mType);
                                    sendSucessCallback(callback, obj);
                                }
                            }
                        } else {
                            sendFailCallback(callback, errorInfo);
                        }
                    } catch (Exception e) {
                        LogUtil.logE("======", "解析失败=" + e.toString());
                        sendFailCallback(callback, "请求失败，请检查重试");
                    }


                }

            }


        });

    }

    /**
     * The result is posted, so onSuccess runs after onResponse has returned; a null callback is
     * allowed and the result is then dropped.
     */
    private void sendSucessCallback(final ResultCallback callback, final Object object) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }
        });
    }

    /**
     * Same delivery as the success path; a null callback silently drops the error message.
     */
    private void sendFailCallback(final ResultCallback callback, final String errorInfo) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errorInfo);
                }
            }
        });
    }


    /**
     * =========================================================================================================
     * GET请求
     */
    public static void get(String url, final ResultCallback callback) {
        LogUtil.logE("OkHttpUtils", "------GET请求-接口URL=" + url);
        // Every literal plus sign in the whole URL becomes %2B so the server does not decode it as
        // a space in the query, e.g. a+b becomes a%2Bb; existing escapes are left alone.
        String replace = url.replace("+", "%2B");
        getmInstance().getRequest(replace, callback);
    }

    private void getRequest(String url, final ResultCallback callback) {

        // The province info is read from preferences on every request; an empty value is sent as
        // an empty SubSiteInfo header.
        String subsiteinfo = SharePreferenceManager.getInstance().getProvinceInfo();
        if (!"".equals(subsiteinfo)) {
            // Uri.encode keeps letters, digits and the listed characters and percent-escapes the
            // rest as UTF-8, which keeps non-ASCII text out of the header, since OkHttp rejects
            // non-ASCII header values.
            subsiteinfo = Uri.encode(subsiteinfo, "._-$,;~()/ ");
        }

        LogUtil.logE("======", "subsiteinfo=" + subsiteinfo);
        // Logs only whether a token exists, not its value.
        LogUtil.logE("======", "APP-Token present=" + !TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken()));


        Request request=null;
        // The token is read fresh for each request; the two builders differ only in the
        // Authorization header.
        if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())) {
            // Tagging with the URL lets a pending call be identified by the URL it was sent to.
            request = new Request.Builder().tag(url).url(url).addHeader("SubSiteInfo", subsiteinfo).addHeader("Client", "Android").addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ ")).build();

        } else {
            request = new Request.Builder().tag(url).url(url).addHeader("SubSiteInfo", subsiteinfo).addHeader("Client", "Android").addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ ")).addHeader("Authorization", "Bearer " + SharePreferenceManager.getInstance().getCPToken()).build();
        }
        deliveryRequest(callback, request);

    }

    /**
     * =========================================================================================================
     * POST请求
     */
    public static void post(String url, final ResultCallback callback, String body) {
        LogUtil.logE("OkHttpUtils", "------POST请求-接口URL=" + url + ",参数=" + body);
        // Here the plus signs are replaced inside the JSON body, not in the URL, so {"phone":"+1"}
        // is sent with the literal text %2B1 in the value.
        String replace = body.replace("+", "%2B");

        getmInstance().postRequest(url, callback, replace);

    }


    private void postRequest(String url, final ResultCallback callback, String json) {
        // The body is sent with the JSON media type, so the server receives it as UTF-8 JSON.
        RequestBody body = RequestBody.create(JSON, json);

        String subsiteinfo = SharePreferenceManager.getInstance().getProvinceInfo();
        if (!"".equals(subsiteinfo)) {
            subsiteinfo = Uri.encode(subsiteinfo, "._-$,;~()/ ");
        }
        Request request=null;
        if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())) {
            request = new Request.Builder().tag(url).url(url)
                    .addHeader("SubSiteInfo", subsiteinfo).addHeader("Client", "Android")
                    .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ ")).post(body).build();
        } else {

            request = new Request.Builder().tag(url).url(url).addHeader("SubSiteInfo", subsiteinfo).addHeader("Client", "Android").addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ ")).addHeader("Authorization", "Bearer " + SharePreferenceManager.getInstance().getCPToken()).post(body).build();
        }
        deliveryRequest(callback, request);
    }


    /**
     * =========================================================================================================
     * PUT请求
     */
    public static void put(String url, final ResultCallback callback, String body) {
        LogUtil.logE("OkHttpUtils", "------PUT请求-接口URL=" + url + ",参数=" + body);
        // Same plus-sign replacement in the body as for POST.
        String replace = body.replace("+", "%2B");

        getmInstance().putRequest(url, callback, replace);
    }

    private void putRequest(String url, final ResultCallback callback, String json) {
        // Same headers and token rule as the JSON POST; only the HTTP method differs.
        RequestBody body = RequestBody.create(JSON, json);

        String subsiteinfo = SharePreferenceManager.getInstance().getProvinceInfo();
        if (!"".equals(subsiteinfo)) {
            subsiteinfo = Uri.encode(subsiteinfo, "._-$,;~()/ ");
        }

        Request request=null;
        if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())) {
            request = new Request.Builder().tag(url).url(url)
                    .addHeader("SubSiteInfo", subsiteinfo).addHeader("Client", "Android")
                    .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ ")).put(body).build();
        } else {
            request = new Request.Builder().tag(url).url(url).addHeader("SubSiteInfo", subsiteinfo).addHeader("Client", "Android").addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ ")).addHeader("Authorization", "Bearer " + SharePreferenceManager.getInstance().getCPToken()).put(body).build();
        }
        deliveryRequest(callback, request);
    }

    /**
     * =========================================================================================================
     * DELETE请求
     */
    public static void delete(String url, final ResultCallback callback, String body) {
        LogUtil.logE("OkHttpUtils", "------DELETE请求-接口URL=" + url + ",参数=" + body);
        // Same plus-sign replacement in the body as for POST.
        String replace = body.replace("+", "%2B");
        getmInstance().deleteRequest(url, callback, replace);
    }

    private void deleteRequest(String url, final ResultCallback callback, String json) {
        // DELETE here carries a JSON body, built exactly like the POST and PUT bodies.
        RequestBody body = RequestBody.create(JSON, json);
        String subsiteinfo = SharePreferenceManager.getInstance().getProvinceInfo();
        if (!"".equals(subsiteinfo)) {
            subsiteinfo = Uri.encode(subsiteinfo, "._-$,;~()/ ");
        }
        Request request=null;
        if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())) {
            request = new Request.Builder().tag(url).url(url)
                    .addHeader("SubSiteInfo", subsiteinfo).addHeader("Client", "Android")
                    .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ ")).delete(body).build();
        } else {

            request = new Request.Builder().tag(url).url(url).addHeader("SubSiteInfo", subsiteinfo).addHeader("Client", "Android").addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ ")).addHeader("Authorization", "Bearer " + SharePreferenceManager.getInstance().getCPToken()).delete(body).build();
        }
        deliveryRequest(callback, request);
    }


    /**
     * =========================================================================================================
     * 文件上传的POST请求
     *
     * @param url
     * @param callback
     * @param fileName
     * @param file
     */
    public static void post(String url, final ResultCallback callback, String fileName, File file) {
        LogUtil.logE("OkHttpUtils", "------POST FILE请求-接口URL=" + url + ",文件名=" + fileName);
        getmInstance().postRequest(url, callback, fileName, file);
    }


    private void postRequest(String url, final ResultCallback callback, String fileName, File file) {
        // The file's raw bytes are the whole body, not a multipart form. This request sends no
        // SubSiteInfo, Client or Authorization header and no tag, and fileName goes into a header
        // as given, without the Uri.encode used for DeviceInfo.
        RequestBody body = RequestBody.create(JPG, file);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("fileName", fileName)
                .addHeader("DeviceInfo", Uri.encode(appSystemInfo(), "._-$,;~()/ "))
                .post(body)
                .build();
        deliveryRequest(callback, request);
    }

    /**
     * =========================================================================================================
     * 数据流的POST请求
     *
     * @param url
     * @param callback
     * @param content
     */
    public static void post(String url, final ResultCallback callback, byte[] content) {

        LogUtil.logE("OkHttpUtils", "------POST 数据流请求-接口URL=" + url);
        getmInstance().postRequest(url, callback, content);

    }

    private void postRequest(String url, final ResultCallback callback, final byte[] content) {
        // contentLength is not overridden, so OkHttp treats the length as unknown and streams the
        // body. If the call is retried, writeTo runs again and writes the same array.
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return BYTE;
            }

            // 写入调用方给的数据流 content
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
        // No custom headers at all, not even DeviceInfo or Authorization.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        deliveryRequest(callback, request);
    }


    /*
     * 获取APP系统信息
     * */
    private String appSystemInfo() {
        // Rebuilt for every request; the app version stays empty if the package lookup fails.
        String systemVersion = android.os.Build.VERSION.RELEASE;
        String systemModels = Build.BRAND + " " + Build.MODEL;
        String appVersion = "";
        try {
            appVersion = MyApplication.mBaseContext.getPackageManager().getPackageInfo(MyApplication.mBaseContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The labels are non-ASCII text, which is why every caller URL-encodes this string before
        // putting it in a header.
        return "系统版本：" + systemVersion + ",APP版本：" + appVersion + ",手机型号：" + systemModels;
    }

    /**
     * Subclasses must give a concrete type argument, e.g. new ResultCallback<List<Foo>>() {},
     * because the constructor reads that argument by reflection.
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // getClass() is the runtime subclass, so the anonymous subclass's declared argument is
            // found, e.g. List<Foo> for the example above.
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // A subclass of the raw type has a plain Class as its generic superclass, and
            // construction fails at once rather than at parse time.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // canonicalize turns the first type argument into Gson's own Type form for fromJson,
            // and returns a plain class such as String unchanged.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }


        // 返回失败时调用
        public abstract void onFailure(String errorInfo);

        // 返回成功时调用
        public abstract void onSuccess(T response);

    }


}
