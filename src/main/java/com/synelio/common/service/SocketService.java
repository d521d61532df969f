/*
 * Runs a background WebSocket client that sends JSON messages built from events posted on
 * EventBus, acknowledges incoming messages that ask for it, and passes every parsed message to
 * DealSocketMessage. onCreate registers for events and for a "network_connected" broadcast, then
 * starts a HandlerThread whose handler runs the reconnect loop and the ping heartbeat, and finally
 * builds and connects the client. The client callbacks drive that handler: onOpen stops
 * reconnecting, sends an identity message and starts the heartbeat, while onError and a remote
 * onClose queue a reconnect and stop the heartbeat. isReConnecting, shared by the callbacks and
 * reConnectWebSocket, keeps one reconnect from starting while another is pending. onDestroy closes
 * the client and undoes each registration.
 */
package com.synelio.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.synelio.common.bean.websocket.SocketBean;
import com.synelio.common.common.Common;
import com.synelio.common.common.DealSocketMessage;
import com.synelio.common.eventbus_event.websocket.WebSocketSendMessageEvent;
import com.synelio.common.http.NetUtils;
import com.synelio.common.tools.DeviceUtils;
import com.synelio.common.tools.EmptyUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.RandomTool;
import com.synelio.common.tools.SharedPreferencesHelper;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 描述:websocket 的后台服务
 */
public class SocketService extends Service {
    /**
     * Stays null if building the URI or the client throws in onCreate, because that exception is
     * caught and dropped; the send and reconnect paths check for null before use.
     */
    WebSocketClient client;
    /**
     * 是否处于重连状态:如果处于重连状态，则不执行重连方法了
     */
    boolean isReConnecting = false;
    /**
     * What codes for handler: code 1 drives the reconnect loop and code 2 drives the heartbeat;
     * both are removed by code when the connection state changes.
     */
    private static final int MESSAGE_RECONNECT_SOCKET = 1;
    private static final int MESSAGE_HEARTBEAT = 2;
    /**
     * Bound to handlerThread's looper, so reconnects and pings run off the main thread; it is
     * created in onCreate, and every client callback that uses it relies on that having happened
     * first.
     */
    Handler handler;
    HandlerThread handlerThread = new HandlerThread("SocketReconnectThread");

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // After registering, EventBus delivers each posted WebSocketSendMessageEvent to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);

        mReceiver = new NetWorkReceiver();
        // Only this custom action is received, and NetWorkReceiver reacts to it by restarting the
        // reconnect loop.
        mIntentfilter = new IntentFilter("network_connected");
        registerReceiver(mReceiver, mIntentfilter);

        // 定义一个HandlerThread
        handlerThread.start();
        //使用子线程的looper创建handler
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Reconnect step: when the network is up it tries once and schedules itself again
                // in 5000 ms, looping every 5 s until onOpen removes the message; when the network
                // is down the loop ends until the receiver posts a new message.
                if (MESSAGE_RECONNECT_SOCKET == msg.what) {  //当判断网络正常时，执行重新连接

                    if (NetUtils.isHttpConnected(SocketService.this)) {
                        reConnectWebSocket();
                        handler.sendEmptyMessageDelayed(MESSAGE_RECONNECT_SOCKET, 5000);

                    }
                } else if (MESSAGE_HEARTBEAT == msg.what) {   //发送心跳
                    // Pings only while open, but always reschedules itself in 10000 ms, so it
                    // keeps ticking until onError, onClose or onDestroy removes it.
                    if (client.isOpen()) {
                        client.sendPing();
                    }
                    handler.sendEmptyMessageDelayed(MESSAGE_HEARTBEAT, 10000);
                }
            }
        };
        try {
            // The URL comes from Common at creation time; a malformed one throws here, the catch
            // below swallows it, and client stays null.
            client = new WebSocketClient(new URI(Common.getInstance().getSocketUrl())) {

                @Override
                public void onWebsocketPong(WebSocket conn, Framedata f) {
                    super.onWebsocketPong(conn, f);
                }

                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    LogUtils.showLog("socket service 打开   onOpen");
                    // Clearing the flag lets the next drop start a reconnect again.
                    isReConnecting = false;
                    //每次打开 socket 成功清空重连  handler
                    handler.removeMessages(MESSAGE_RECONNECT_SOCKET);
                    //连接成功发送身份识别 类型的 event 事件
                    WebSocketSendMessageEvent event = new WebSocketSendMessageEvent();
                    event.setType("IDENTITY_INFO");
                    // Called directly rather than posted, so it runs on the thread that delivered
                    // onOpen; with no data set, the message goes out as a REQUEST with a random
                    // reqId.
                    onEventMainThread(event);
                    //连接成功每10s发送心跳报文
                    handler.removeMessages(MESSAGE_HEARTBEAT);
                    // Removing first leaves at most one pending heartbeat.
                    handler.sendEmptyMessageDelayed(MESSAGE_HEARTBEAT, 10000);
                }

                @Override
                public void onMessage(String message) {
                    LogUtils.showLog("socket service 接收服务器发来的消息：" + message);
                    // fastjson returns null for empty text, which the check below skips.
                    SocketBean socketBean = JSON.parseObject(message, SocketBean.class);

                    if (socketBean != null) {
                        //判断是否需要响应确认
                        if ("PUSH".equals(socketBean.getDirection()) || "REQUEST".equals(socketBean.getDirection())) {
                            if (socketBean.isNeedAck()) {
                                WebSocketSendMessageEvent event = new WebSocketSendMessageEvent();
                                event.setType(socketBean.getType());
                                event.setDirection("RESPONSE");
                                SocketBean.ClientInfoBean clientInfo = socketBean.getClientInfo();
                                if (null != clientInfo) {
                                    event.setPlatformId(clientInfo.getPlatformId());
                                }
                                // The ack carries the incoming reqId as its body; the ack itself
                                // gets a new random reqId because the event's reqId is left unset.
                                event.setData(socketBean.getReqId());
                                onEventMainThread(event);
                            }
                        }
                        // Every parsed message is handed on, whether or not it was acknowledged.
                        DealSocketMessage.dealSocketMessage(socketBean);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    isReConnecting = false;
                    //发生错误时onError方法里重连WebSocket，onClose方法里重连WebSocket
                    if (!handler.hasMessages(MESSAGE_RECONNECT_SOCKET)) {
                        handler.sendEmptyMessage(MESSAGE_RECONNECT_SOCKET);
                    }
                    handler.removeMessages(MESSAGE_HEARTBEAT);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    isReConnecting = false;
                    //发生错误时onError方法里重连WebSocket，onClose方法里重连WebSocket
                    if (remote) {
                        if (!handler.hasMessages(MESSAGE_RECONNECT_SOCKET)) {
                            handler.sendEmptyMessage(MESSAGE_RECONNECT_SOCKET);
                        }
                    }

                    handler.removeMessages(MESSAGE_HEARTBEAT);
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    // Binary frames are only logged.
                    LogUtils.showLog("socket service bytebuffer bytes");
                }
            };
            // connect returns at once; the result arrives later through onOpen or onError.
            client.connect();
        } catch (Exception e) {
        }

    }

    /**
     * 进行接收事件监听：只有在 eventbus注册的的之后才可以进行监听
     *
     * @param messageEvent 发送消息事件类
     */
    public void onEventMainThread(WebSocketSendMessageEvent messageEvent) {
        // Events arriving while the client is missing, closed or offline are dropped, not queued.
        if (null != client && client.isOpen() && messageEvent != null && NetUtils.isHttpConnected(this)) {
            SocketBean socketBean = new SocketBean();
            socketBean.setBody(messageEvent.getData());
            // An event without a direction is sent as REQUEST.
            if (EmptyUtils.isEmpty(messageEvent.getDirection())) {
                socketBean.setDirection("REQUEST");
            } else {
                socketBean.setDirection(messageEvent.getDirection());
            }
            socketBean.setType(messageEvent.getType());

            // A caller-supplied reqId is kept; otherwise a random 32-character id is made.
            if (EmptyUtils.notEmpty(messageEvent.getReqId())) {
                socketBean.setReqId(messageEvent.getReqId());
            } else {
                socketBean.setReqId(RandomTool.generateString(32));
            }

            socketBean.setNeedAck(messageEvent.isNeedAsk());

            SocketBean.ClientInfoBean clientInfoBean = new SocketBean.ClientInfoBean();
            // 按打包的目标应用设置客户端 id
            if ("appfastwarehouse".equals("appwangcang3")) {
                clientInfoBean.setAppClientId("com.iscs.SmallAnimal");
            } else if ("appfastwarehouse".equals("appvores")) {
                clientInfoBean.setAppClientId("com.synelio.vores");
            } else if ("appfastwarehouse".equals("appfastwarehouse")) {
                clientInfoBean.setAppClientId("com.synelio.fastwarehouse");
            }
            clientInfoBean.setClientSn(DeviceUtils.getDeviceInfo(Common.getInstance().getCurrentActivity()));

            // The event's platform id wins; otherwise a fixed fallback is used, and with the
            // literal test above that is the else branch.
            if (EmptyUtils.isEmpty(messageEvent.getPlatformId())) {
                if ("appfastwarehouse".equals("appwangcang3") ||
                        "appfastwarehouse".equals("appvores")) {
                    clientInfoBean.setPlatformId("commonindustry");
                } else {
                    clientInfoBean.setPlatformId("bxzwarehouse");
                }
            } else {
                clientInfoBean.setPlatformId(messageEvent.getPlatformId());
            }
            clientInfoBean.setClientType("android");
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(SocketService.this);
            // The token is read from shared preferences on every send, so a newer login token is
            // picked up with no restart.
            String token = sharedPreferencesHelper.getValue("sp_token");
            clientInfoBean.setToken(token);
            socketBean.setClientInfo(clientInfoBean);
            socketBean.setVersion("1.0.0");
            String socketBeanString = JSON.toJSONString(socketBean);
            //日志中隐藏 token
            String logString = EmptyUtils.isEmpty(token) ? socketBeanString : socketBeanString.replace(token, "***");
            LogUtils.showLog("socket service 给服务器发送消息：" + logString);
            client.send(socketBeanString);

            //每次发送请求服务端超过10s没有给客户端响应，就发送ping心跳，确保client没有断
            handler.removeMessages(MESSAGE_HEARTBEAT);
            // Each send pushes the next ping to 10 s after the latest message.
            handler.sendEmptyMessageDelayed(MESSAGE_HEARTBEAT, 10000);
        }
    }

    /**
     * 重新连接
     */
    private void reConnectWebSocket() {
        if (null == client) {
            return;
        }
        // Starts one reconnect only when closed and none is pending; onOpen, onError and onClose
        // clear the flag so a later attempt can run.
        if (!client.isOpen() && !isReConnecting) {
            client.reconnect();
            isReConnecting = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LogUtils.showLog("socket service service onDestroy()");
            // A local close, so onClose sees remote as false and no reconnect is queued.
            client.close();

            // 注销
            EventBus.getDefault().unregister(this);
            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(mReceiver);
            //清除重连 socket 的handler
            handler.removeMessages(MESSAGE_RECONNECT_SOCKET);
            //清除发送心跳 的handler
            handler.removeMessages(MESSAGE_HEARTBEAT);

            // quitSafely lets messages already due run, then stops the looper.
            handlerThread.quitSafely();
        } catch (Exception e) {

        }
    }

    /**
     * 网络变化广播接收器
     */

    NetWorkReceiver mReceiver;
    IntentFilter mIntentfilter;

    /**
     * Inner class so it can reach the outer handler.
     */
    class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("network_connected")) {
                    //当网络重新恢复时，重新连接web socket
                    handler.removeMessages(MESSAGE_RECONNECT_SOCKET);
                    handler.sendEmptyMessage(MESSAGE_RECONNECT_SOCKET);
                }

            }
        }
    }
}
