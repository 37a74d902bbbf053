/*
 * Receives signaling connection events and parsed JSON messages from SignalerClient.
 */
package app.signal;

import com.alibaba.fastjson.JSONObject;

public interface SignalerListener {

    void onOpen();

    void onMessage(JSONObject message);

    void onClose();

}
