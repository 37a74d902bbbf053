/*
 * Connects to the signaling server over a WebSocket at the configured address, with the peer id in
 * the query string. Incoming text is parsed as JSON and passed to a SignalerListener along with
 * open and close events. sendSignal wraps outgoing signals with the target peer id. After an
 * abnormal close, it reconnects on the main looper with doubling delays. onOpen resets the delay,
 * and close cancels any pending retry.
 */
package app.signal;

import android.os.Handler;
import android.os.Looper;

import com.galvilor.sdk.P2pConfig;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

public class SignalerClient extends org.java_websocket.client.WebSocketClient {

    private SignalerListener listener;

    /**
     * Both fields are static, so every client shares one main-thread handler, and each constructor
     * replaces the retry task.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable reconnectTask;
    /**
     * Seconds before the next reconnect; 0 means no retry has run since the last open.
     */
    private int reconnectDelay;

    public SignalerClient(String id, P2pConfig config) throws URISyntaxException {
        super(new URI(String.format(config.getWsSignalerAddr()+"?id=%s", id)), new org.java_websocket.drafts.Draft_6455());
        Logger.d("请求的websocket地址：%s", super.getURI());
        reconnectTask = new Runnable() {
            @Override
            public void run() {
                Logger.i("signaler reconnect");
                // Reconnects only if the socket is still closed when the task runs.
                if (SignalerClient.this.isClosed()) {
                    SignalerClient.super.reconnect();
                }
            }
        };
    }

    /*
        WebSocket status code
        1000向双方指示连接的使命已完成
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.w("signaler connection closed, code:%d, reason:%s", code, reason);
        // Only non-normal closes retry. Delays run 2, 4, 8, 16, 32, 64 and 128 seconds. Once the
        // delay is 128 the check fails and retries stop until onOpen resets it.
        if (code != CloseFrame.NORMAL) {
            if (reconnectDelay<=64) {
                if (reconnectDelay == 0) {
                    reconnectDelay = 2;
                } else {
                    reconnectDelay *= 2;
                }
                handler.postDelayed(reconnectTask, reconnectDelay * 1000);
            }
        }
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(SignalerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Logger.i("signaler websocket connection opened");
        reconnectDelay = 0;
        if (listener != null) {
            listener.onOpen();
        }
    }

    @Override
    public void onError(Exception ex) {
        Logger.e("signaler connection failed, reason: " + ex.getMessage());
    }

    @Override
    public void onMessage(String s) {
        Logger.d("signaler onMessage");
        Logger.d(s);
        JSONObject json = com.alibaba.fastjson.JSON.parseObject(s);
        if (listener != null) {
            listener.onMessage(json);
        }
    }

    /**
     * Wraps the signal with the target peer id and action "signal"; a closed socket only logs an
     * error.
     */
    public void sendSignal(String addr, JSONObject signal) {
        JSONObject msg = new JSONObject();
        msg.put("to_peer_id", addr);
        msg.put("action", "signal");
        msg.put("data", signal);

        if (isOpen()) {
            try {
                send(msg.toJSONString());
            } catch (WebsocketNotConnectedException e) {
                e.printStackTrace();
            }
        } else {
            Logger.e("signaler send msg failed");
        }
    }

    @Override
    public void close() {
        // Removing the pending task first prevents a scheduled reconnect from reopening the socket
        // after an intentional close.
        handler.removeCallbacks(reconnectTask);
        super.close();
    }
}
