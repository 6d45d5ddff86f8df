/*
 * Keeps one app-wide WebSocket connection to the chat server and turns incoming text messages into
 * incoming-call screens, socket replies or EventBus events. initWebSocket reads the login type and
 * account ids from SharePreferenceManager and picks source 1 (personal) or 2 (company).
 * connectSocket records that source in mSource, builds the authorize value, configures and starts
 * WebSocketHandler, then attaches one listener. For each text message the listener parses a
 * SocketBean: SendType 3 leads to an HTTP lookup and then either a call activity or a SendType 8
 * reply, and SendTypes 4 to 8 post VideoOrVoiceDestoryEvent. destoryWebSocket tears the connection
 * down and clears the singleton.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.bean.CallsBean;
import com.zendaza.androidproject51rc.bean.SocketBean;
import com.zendaza.androidproject51rc.bean.SocketMessageBean;
import com.zendaza.androidproject51rc.calls.VideoCallsActivity;
import com.zendaza.androidproject51rc.calls.VoiceCallsActivity;
import com.zendaza.androidproject51rc.event.VideoOrVoiceDestoryEvent;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.websocket.SimpleListener;
import com.zendaza.androidproject51rc.websocket.WebSocketHandler;
import com.zendaza.androidproject51rc.websocket.WebSocketSetting;
import com.zendaza.androidproject51rc.websocket.response.ErrorResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.framing.Framedata;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocketManagerUtil：WebSocket管理工具类
 */
public class WebSocketManagerUtil {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance; destoryWebSocket sets it back to null.
     */
    private static volatile WebSocketManagerUtil mWebSocketManagerUtil;
    /**
     * Holds 1 for a personal login or 2 for a company login. connectSocket sets it, and every
     * SendType 3 message reads it to choose the ApiRequest package and the user-id prefix. It is 1
     * until a connection sets it.
     */
    private int mSource = 1; //处理消息的时候根据当前用户的角色走不同的方法逻辑
    /**
     * Kept so destoryWebSocket can remove the same listener object that connectSocket added.
     */
    private SimpleListener mSimpleListener;

    //单例模式
    private WebSocketManagerUtil() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static WebSocketManagerUtil getInstance() {
        if (mWebSocketManagerUtil == null) {
            synchronized (WebSocketManagerUtil.class) {
                if (mWebSocketManagerUtil == null) {
                    mWebSocketManagerUtil = new WebSocketManagerUtil();
                }
            }
        }
        return mWebSocketManagerUtil;
    }

    /**
     * 初始化socket链接
     *
     * @param context
     */
    public void initWebSocket(Context context) {
        // With no default handler, a new connection is built from stored login data. Otherwise the
        // existing handler is only told to reconnect, and it keeps its settings and listeners. If
        // no login branch matches, for example type "2" with an empty CP token, nothing connects
        // and nothing is reported.
        if (WebSocketHandler.getDefault() == null) {
            // A personal login needs type "1", a non-empty token and a stored PaMain with a
            // non-empty id; that id becomes the userId for source 1.
            if (SharePreferenceManager.getInstance().getLoginType().equals("1")
                    && !TextUtils.isEmpty(SharePreferenceManager.getInstance().getToken())) {//个人账号
                if (SharePreferenceManager.getInstance().getPaMain() != null
                        && !TextUtils.isEmpty(SharePreferenceManager.getInstance().getPaMain().getId())) {
                    connectSocket(context, 1, SharePreferenceManager.getInstance().getPaMain().getId());
                }
            } else if (SharePreferenceManager.getInstance().getLoginType().equals("2")
                    && !TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())
                    && SharePreferenceManager.getInstance().getCpMain() != null
                    && SharePreferenceManager.getInstance().getCpMain().getCaMain() != null
                    && !TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getCaMain().getId())) {//企业账号
                // For a company login, every link of CpMain, CaMain and its id is checked before
                // use, and the CaMain id is passed with source 2.
                connectSocket(context, 2, SharePreferenceManager.getInstance().getCpMain().getCaMain().getId());
            }
        } else {
            WebSocketHandler.getDefault().reconnect();
        }
    }

    //连接socket
    private void connectSocket(final Context context, final int source, final String userId) {
        // Stored in the field, not only kept as the final parameter, because the message handler
        // reads the field and so follows the role of the latest connection.
        mSource = source; //处理消息的时候根据当前用户的角色走不同方法
        final WebSocketSetting mWebSocketSetting = new WebSocketSetting();
        // Stays empty when the matching token is empty, so the authorize value then ends in an
        // underscore, e.g. source 2 and user "42" give "2_42_".
        String autorizations = "";
        if (source == 1) {
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getToken())) {
                // Source 1 passes "Bearer " plus the personal token through Common.md5; source 2
                // does the same with the CP token. Any other source leaves it empty.
                autorizations = Common.md5("Bearer " + SharePreferenceManager.getInstance().getToken());
            }
        } else if (source == 2) {
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())) {
                autorizations = Common.md5("Bearer " + SharePreferenceManager.getInstance().getCPToken());
            }
        }
        // The logged authorize value stops at source and userId, without the third part.
        LogUtil.logE("socket", "wss://chat.example/ws?authorize=" + source + "_" + userId);
        // The authorize value is source, userId and the md5 result joined by underscores, e.g.
        // "1_42_" followed by the hash.
        mWebSocketSetting.setConnectUrl("wss://chat.example/ws?authorize=" + source + "_" + userId + "_" + autorizations);// 设置连接的url
        mWebSocketSetting.setConnectTimeout(15000);// 设置连接超时时间
        mWebSocketSetting.setConnectionLostTimeout(60);// 设置心跳间隔时间
        mWebSocketSetting.setReconnectFrequency(500);// 设置重连频率
        mWebSocketSetting.setReconnectWithNetworkChanged(true);// 设置网络改变时是否重连
        // init creates the handler that later getDefault calls return, so the getDefault uses
        // below depend on this line running first.
        WebSocketHandler.init(mWebSocketSetting).start();// 初始化并且开始连接
        // Registered with the application's base context, not the context passed in.
        WebSocketHandler.registerNetworkChangedReceiver(MyApplication.mBaseContext);// 设置网络切换广播  可以在网络连接时重连

        // Captures the final context, source and userId; every callback calls super before its own
        // work.
        mSimpleListener = new SimpleListener() {
            @Override
            public void onConnected() {
                super.onConnected();
                LogUtil.logE("socket", "socket服务连接-成功:" + source + "_" + userId);
            }

            @Override
            public void onConnectFailed(Throwable e) {
                super.onConnectFailed(e);
                if (e != null)
                    LogUtil.logE("socket", "socket服务连接-失败：" + e.toString());
                else LogUtil.logE("socket", "socket服务连接-失败");
            }

            @Override
            public void onDisconnect() {
                super.onDisconnect();
                LogUtil.logE("socket", "socket服务连接-断开");
            }

            @Override
            public <T> void onMessage(String message, T data) {
                super.onMessage(message, data);

                LogUtil.logE("socket", "socket服务-收到消息(String)：" + message);

                // Empty text is dropped; any other text is parsed by Gson into the outer
                // SocketBean, whose SendType selects the branch below.
                if (!TextUtils.isEmpty(message.toString())) {
                    Gson mGson = new Gson();
                    final SocketBean mSocketBean = mGson.fromJson(message.toString(), new TypeToken<SocketBean>() {
                    }.getType());
                    // For SendType 3 the Message field is itself a JSON string, parsed a second
                    // time into a SocketMessageBean that supplies ChatId, SendFlag and Nonce. An
                    // empty Message skips the whole branch.
                    if (mSocketBean.getSendType() == 3) {
                        if (!TextUtils.isEmpty(mSocketBean.getMessage())) {
                            final SocketMessageBean mSocketMessageBean = mGson.fromJson(mSocketBean.getMessage(), new TypeToken<SocketMessageBean>() {
                            }.getType());

                            // A personal role uses the personal ApiRequest and prefixes the peer
                            // id with "2_"; the company role uses the company ApiRequest and "1_".
                            // This matches the source_userId form used in the authorize value.
                            if (mSource == 1) {
                                // SendFlag 1 requests VideoType 2 and opens VoiceCallsActivity;
                                // any other SendFlag requests VideoType 1 and opens
                                // VideoCallsActivity.
                                if (mSocketMessageBean.getSendFlag() == 1) {
                                    ApiRequest.requestAuthentionInfo(requestContactParams(mSocketMessageBean.getChatId(), 2, mSocketMessageBean.getNonce()), new OkHttpUtils.ResultCallback<CallsBean>() {
                                        @Override
                                        public void onSuccess(CallsBean response) {
                                            // If no call screen is running, the incoming-call
                                            // activity is opened. Otherwise the caller receives a
                                            // SendType 8 message over the socket instead.
                                            if (!MyApplication.mVideoIsRunning) {
                                                Intent mIntent = new Intent(context, VoiceCallsActivity.class);
                                                mIntent.putExtra("chatId", mSocketMessageBean.getChatId());
                                                mIntent.putExtra("isReceive", true);
                                                // Rewrites the user id inside the response before it
                                                // goes into the Intent, e.g. "42" becomes "2_42", so
                                                // the call screen receives the prefixed form.
                                                response.getUserInfo().setUserId("2_" + response.getUserInfo().getUserId());
                                                mIntent.putExtra("callBean", response);
                                                // NEW_TASK is required because the context may not
                                                // be an Activity. EXCLUDE_FROM_RECENTS keeps that
                                                // task off the recent-apps list.
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                context.startActivity(mIntent);
                                            } else { //通话页面正在运行
                                                try {
                                                    JSONObject mObject = new JSONObject();
                                                    // Addressed to "2_" plus the caller id with SendType
                                                    // 8, the same type this listener turns into flag 5
                                                    // when it arrives here.
                                                    mObject.put("ToUser", "2_" + response.getUserInfo().getUserId());
                                                    mObject.put("SendType", 8);
                                                    WebSocketHandler.getDefault().send(mObject.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // A failed lookup is ignored, so neither a screen nor a
                                        // reply follows.
                                        @Override
                                        public void onFailure(String e) {
                                        }
                                    });
                                } else {
                                    // Same flow as the SendFlag 1 case, but with VideoType 1 and
                                    // the video activity.
                                    ApiRequest.requestAuthentionInfo(requestContactParams(mSocketMessageBean.getChatId(), 1, mSocketMessageBean.getNonce()), new OkHttpUtils.ResultCallback<CallsBean>() {
                                        @Override
                                        public void onSuccess(CallsBean response) {
                                            if (!MyApplication.mVideoIsRunning) {
                                                Intent mIntent = new Intent(context, VideoCallsActivity.class);
                                                mIntent.putExtra("chatId", mSocketMessageBean.getChatId());
                                                mIntent.putExtra("isReceive", true);
                                                response.getUserInfo().setUserId("2_" + response.getUserInfo().getUserId());
                                                mIntent.putExtra("callBean", response);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                context.startActivity(mIntent);
                                            } else { //通话页面正在运行
                                                try {
                                                    JSONObject mObject = new JSONObject();
                                                    mObject.put("ToUser", "2_" + response.getUserInfo().getUserId());
                                                    mObject.put("SendType", 8);
                                                    WebSocketHandler.getDefault().send(mObject.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(String e) {
                                        }
                                    });
                                }
                            } else {

                                // Company role: the same four-way flow, using the company
                                // ApiRequest and callback type.
                                if (mSocketMessageBean.getSendFlag() == 1) {
                                    com.zendaza.androidproject51rc.http.company.ApiRequest.requestAuthentionInfo(requestContactParams(mSocketMessageBean.getChatId(), 2, mSocketMessageBean.getNonce()), new com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<CallsBean>() {
                                        @Override
                                        public void onSuccess(CallsBean response) {
                                            if (!MyApplication.mVideoIsRunning) {
                                                Intent mIntent = new Intent(context, VoiceCallsActivity.class);
                                                mIntent.putExtra("chatId", mSocketMessageBean.getChatId());
                                                mIntent.putExtra("isReceive", true);
                                                // Here the prefix is "1_", e.g. "42" becomes "1_42".
                                                response.getUserInfo().setUserId("1_" + response.getUserInfo().getUserId());
                                                mIntent.putExtra("callBean", response);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                context.startActivity(mIntent);
                                            } else { //通话页面正在运行
                                                try {
                                                    JSONObject mObject = new JSONObject();
                                                    // The busy reply uses the same "1_" prefix as the id
                                                    // given to the screen.
                                                    mObject.put("ToUser", "1_" + response.getUserInfo().getUserId());
                                                    mObject.put("SendType", 8);
                                                    WebSocketHandler.getDefault().send(mObject.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Failures are ignored here too.
                                        @Override
                                        public void onFailure(String e) {
                                        }
                                    });
                                } else {
                                    com.zendaza.androidproject51rc.http.company.ApiRequest.requestAuthentionInfo(requestContactParams(mSocketMessageBean.getChatId(), 1, mSocketMessageBean.getNonce()), new com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<CallsBean>() {
                                        @Override
                                        public void onSuccess(CallsBean response) {
                                            if (!MyApplication.mVideoIsRunning) {
                                                Intent mIntent = new Intent(context, VideoCallsActivity.class);
                                                mIntent.putExtra("chatId", mSocketMessageBean.getChatId());
                                                mIntent.putExtra("isReceive", true);
                                                // Video variant of the company flow, with the same
                                                // "1_" rewrite.
                                                response.getUserInfo().setUserId("1_" + response.getUserInfo().getUserId());
                                                mIntent.putExtra("callBean", response);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                context.startActivity(mIntent);
                                            } else { //通话页面正在运行
                                                try {
                                                    JSONObject mObject = new JSONObject();
                                                    mObject.put("ToUser", "1_" + response.getUserInfo().getUserId());
                                                    mObject.put("SendType", 8);
                                                    WebSocketHandler.getDefault().send(mObject.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(String e) {
                                        }
                                    });
                                }
                            }
                        }
                    } else if (mSocketBean.getSendType() == 4) {
                        // SendTypes 4 to 8 each post a VideoOrVoiceDestoryEvent whose flag is
                        // SendType minus 3, e.g. 6 gives flag 3. Any other SendType, including the
                        // heartbeat type 2, is ignored.
                        VideoOrVoiceDestoryEvent mVoiceDestoryEvent = new VideoOrVoiceDestoryEvent();
                        mVoiceDestoryEvent.setFlag(1);
                        EventBus.getDefault().post(mVoiceDestoryEvent);
                    } else if (mSocketBean.getSendType() == 5) {
                        VideoOrVoiceDestoryEvent mVideoDestoryEvent = new VideoOrVoiceDestoryEvent();
                        mVideoDestoryEvent.setFlag(2);
                        EventBus.getDefault().post(mVideoDestoryEvent);
                    } else if (mSocketBean.getSendType() == 6) {
                        VideoOrVoiceDestoryEvent mVoiceDestoryEvent = new VideoOrVoiceDestoryEvent();
                        mVoiceDestoryEvent.setFlag(3);
                        EventBus.getDefault().post(mVoiceDestoryEvent);
                    } else if (mSocketBean.getSendType() == 7) {
                        VideoOrVoiceDestoryEvent mVoiceDestoryEvent = new VideoOrVoiceDestoryEvent();
                        mVoiceDestoryEvent.setFlag(4);
                        EventBus.getDefault().post(mVoiceDestoryEvent);
                    } else if (mSocketBean.getSendType() == 8) {
                        VideoOrVoiceDestoryEvent mVoiceDestoryEvent = new VideoOrVoiceDestoryEvent();
                        mVoiceDestoryEvent.setFlag(5);
                        EventBus.getDefault().post(mVoiceDestoryEvent);
                    }
                }
            }

            @Override
            public void onSendDataError(ErrorResponse errorResponse) {
                super.onSendDataError(errorResponse);
                // Logged before release, since release comes after the response's text is built.
                LogUtil.logE("socket", "socket服务-发送消息失败：" + errorResponse.toString());
                errorResponse.release();
            }

            @Override
            public <T> void onMessage(final ByteBuffer bytes, T data) {
                super.onMessage(bytes, data);
                // Binary frames are only logged and never parsed.
                LogUtil.logE("socket", "socket服务-收到消息(byte)：" + bytes);
            }

            @Override
            public void onPing(Framedata framedata) {
                super.onPing(framedata);
                // Each received ping and each received pong triggers one SendType 2 heartbeat, so
                // heartbeats follow the control-frame traffic rather than a timer of this class.
                sendHeartBeat();
                LogUtil.logE("socket", "socket服务-onPing：" + framedata.toString());
            }

            @Override
            public void onPong(Framedata framedata) {
                super.onPong(framedata);
                sendHeartBeat();
                LogUtil.logE("socket", "socket服务-onPong：" + framedata.toString());
            }
        };

        // The listener is attached after init and start, on the same default handler those calls
        // created.
        WebSocketHandler.getDefault().addListener(mSimpleListener);// 添加事件监听器


    }

    //获取联系人视频请求JSON
    private String requestContactParams(String chatId, int videoType, String nonce) {
        // Builds, e.g., {"ChatId":"c1","VideoType":2,"Nonce":"n"}. VideoType 2 pairs with the
        // voice screen and 1 with the video screen.
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("ChatId", chatId);
            mObject.put("VideoType", videoType);
            mObject.put("Nonce", nonce);
            return mObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws, so the request body is then an empty string.
        return "";
    }

    //发送心跳包
    private void sendHeartBeat() {
        // Heartbeat message with SendType 2 and an empty ToUser and Message.
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("ToUser", "");
            mObject.put("SendType", 2);
            mObject.put("Message", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Skips sending when no handler exists, e.g. after destoryWebSocket.
        if (WebSocketHandler.getDefault() != null) {
            LogUtil.logE("socket", "objectStr=" + mObject.toString());
            WebSocketHandler.getDefault().send(mObject.toString());
        }
    }

    /**
     * The listener is removed before the handler is destroyed, and the handler is destroyed before
     * destoryWebSocketManager is called. After this, the next initWebSocket call that finds no
     * default handler builds a fresh connection.
     */
    public void destoryWebSocket() {
        if (WebSocketHandler.getDefault() != null) {
            if (mSimpleListener != null) {
                WebSocketHandler.getDefault().removeListener(mSimpleListener);// 移除事件监听器
            }
            WebSocketHandler.getDefault().destroy();//销毁当前的WebSocket
            WebSocketHandler.destoryWebSocketManager();
        }
        if (mSimpleListener != null)
            mSimpleListener = null;
        // Clearing the singleton makes the next getInstance create a new object, with mSource back
        // to 1 and no listener.
        if (mWebSocketManagerUtil != null)
            mWebSocketManagerUtil = null;
    }
}
