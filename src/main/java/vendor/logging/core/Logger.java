/*
 * Static logging wrappers that forward to the Orhanobut logger. debug, info and error pass a
 * format string and its arguments through; warn passes a ready message.
 */
package vendor.logging.core;

/**
 * 调度器的printf风格日志，经由Orhanobut Logger输出（由LoggerSetup配置）
 */
public class Logger {

    public static void debug(String fmt, Object... args) {
        com.orhanobut.logger.Logger.d(fmt, args);
    }

    public static void info(String fmt, Object... args) {
        com.orhanobut.logger.Logger.i(fmt, args);
    }

    public static void warn(String msg) {
        com.orhanobut.logger.Logger.w(msg);
    }

    public static void error(String fmt, Object... args) {
        com.orhanobut.logger.Logger.e(fmt, args);
    }
}
