/*
 * Installs a single adapter on the global Logger at startup. When enabled, it is a pretty-printing
 * adapter that writes through AndroidLogger at the configured level under one tag. When disabled,
 * it is an adapter that rejects every line.
 */
package app.config;

import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LoggerSetup {

    private boolean enabled;
    private int level;

    public LoggerSetup(boolean enabled, int level, boolean silent) {
        this.enabled = enabled;
        this.level = level;
    }

    public void init(Context context) {
        if (enabled) {
            // Each line shows the thread and five stack frames, skipping the first five frames
            // above the logging call.
            PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
            builder.showThreadInfo(true);
            builder.methodCount(5);
            builder.methodOffset(5);
            builder.logStrategy(new AndroidLogger(level));
            builder.tag("P2PSDK");
            PrettyFormatStrategy settings = builder.build();

            Logger.addLogAdapter(new AndroidLogAdapter(settings));
        } else {
            // Returning false from isLoggable for every priority and tag turns Logger calls into
            // no-ops while keeping an adapter registered.
            Logger.addLogAdapter(new AndroidLogAdapter() {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    return false;
                }
            });
        }
    }


}
