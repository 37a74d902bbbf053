/*
 * Routes log lines to Android's logcat, dropping any whose priority is below the configured
 * minimum and, even then, anything below INFO.
 */
package app.config;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

public class AndroidLogger implements LogStrategy {

    private int minLevel;

    public AndroidLogger(int minLevel) {
        super();
        this.minLevel = minLevel;
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (message == null) {
            throw new NullPointerException();
        }

        if (tag == null) {
            tag = "P2PSDK";
        }

        if (priority < minLevel) {
            return;
        }
        // Log.INFO is 4, so VERBOSE and DEBUG lines are dropped here even when minLevel would let
        // them through.
        if (priority >= Log.INFO) {
            Log.println(priority, tag, message);
        }
    }

}
