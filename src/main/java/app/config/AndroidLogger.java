package app.config;

import android.util.Log;

import e.g.a.d_2;

public class AndroidLogger implements d_2 {

    private int minLevel;

    public AndroidLogger(int minLevel) {
        super();
        this.minLevel = minLevel;
    }

    @Override
    public void a(int priority, String tag, String message) {
        if (message == null) {
            throw new NullPointerException();
        }

        if (tag == null) {
            tag = "P2PSDK";
        }

        if (priority < minLevel) {
            return;
        }
        if (priority >= 4) {
            Log.println(priority, tag, message);
        }
    }

}
