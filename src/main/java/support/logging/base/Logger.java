/*
 * Static wrappers that pass a finished message to the Orhanobut logger's d, i and w calls.
 */
package support.logging.base;

/**
 * 切片缓存和HTTP加载的日志，经由Orhanobut Logger输出（由LoggerSetup配置）
 */
public class Logger {

    public static void debug(String msg) {
        com.orhanobut.logger.Logger.d(msg);
    }

    public static void info(String msg) {
        com.orhanobut.logger.Logger.i(msg);
    }

    public static void warn(String msg) {
        com.orhanobut.logger.Logger.w(msg);
    }
}
