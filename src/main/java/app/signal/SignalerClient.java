package app.signal;

import android.os.Handler;
import android.os.Looper;

import com.galvilor.sdk.P2pConfig;

import e.a.a.e_2;
import e.g.a.f_2;

import j.b.i.i_2;
import j.b.l.h_2;

import java.net.URI;
import java.net.URISyntaxException;

public class SignalerClient extends j.b.f.a_2 {

    private SignalerListener listener;

    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable reconnectTask;
    private int reconnectDelay;

    public SignalerClient(String id, P2pConfig config) throws URISyntaxException {
        super(new URI(String.format(config.getWsSignalerAddr()+"?id=%s", id)), new j.b.g.b_2());
        config.getWsSignalerAddr();
        f_2.a("请求的websocket地址：%s", super.i());
        reconnectTask = new Runnable() {
            @Override
            public void run() {
                f_2.c("signaler reconnect");
                if (SignalerClient.this.j()) {
                    SignalerClient.super.m();
                }
            }
        };
    }

    /*
        WebSocket status code
        1000向双方指示连接的使命已完成
     */
    @Override
    public void a(int code, String reason, boolean remote) {
        f_2.d("signaler connection closed, code:%d, reason:%s", code, reason);
        if (code != 1000) {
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
    public void a(h_2 handshake) {
        f_2.c("signaler websocket connection opened");
        if (listener != null) {
            listener.onOpen();
        }
    }

    @Override
    public void a(Exception ex) {
        f_2.b("signaler connection failed, reason: " + ex.getMessage());
    }

    @Override
    public void a(String s) {
        f_2.a("signaler onMessage");
        f_2.a(s);
        e_2 json = e.a.a.a_2.b(s);
        if (listener != null) {
            listener.onMessage(json);
        }
    }

    public void sendSignal(String addr, e_2 signal) {
        e_2 msg = new e_2();
        msg.put("to_peer_id", addr);
        msg.put("action", "signal");
        msg.put("data", signal);

        if (l()) {
            try {
                b(msg.a());
            } catch (i_2 e) {
                e.printStackTrace();
            }
        } else {
            f_2.b("signaler send msg failed");
        }
    }

    @Override
    public void f() {
        handler.removeCallbacks(reconnectTask);
        super.f();
    }
}
