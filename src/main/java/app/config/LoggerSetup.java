package app.config;

import android.content.Context;

import e.g.a.f_2;
import e.g.a.h_2;

public class LoggerSetup {

    private boolean enabled;
    private int level;

    public LoggerSetup(boolean enabled, int level, boolean silent) {
        this.enabled = enabled;
        this.level = level;
    }

    public void init(Context context) {
        if (enabled) {
            h_2.b_2 builder = h_2.a();
            builder.a(true);
            builder.a(5);
            builder.b(5);
            builder.a(new AndroidLogger(level));
            builder.a("P2PSDK");
            h_2 settings = builder.a();

            f_2.a(new e.g.a.a_2(settings));
        } else {
            f_2.a(new e.g.a.a_2() {
                @Override
                public boolean a(int priority, java.lang.String tag) {
                    return false;
                }
            });
        }
    }


}
