package app.signal;

import e.a.a.e_2;

public interface SignalerListener {

    void onOpen();

    void onMessage(e_2 message);

    void onClose();

}
