/*
 * Answers feature switch queries from one static ConfigSwitchesEntity, which starts with the
 * values stored in Prefs and is replaced and persisted by setConfig; the admin flag lives in Prefs
 * separately.
 */
package com.belrofen.module.video.hls;

import com.belrofen.lib.common.util.Prefs;
import com.belrofen.module.video.network.entity.ConfigSwitchesEntity;

public class SwitchManager {
    public static ConfigSwitchesEntity config = new ConfigSwitchesEntity();

    public static void setConfig(ConfigSwitchesEntity config) {
        SwitchManager.config = config;
        config.save();
    }

    public static boolean isWebEnabled() {
        // A switch counts as on when its value is above zero; wb defaults to 1 when nothing is
        // stored.
        return config.wb > 0;
    }

    public static boolean isAdmin() {
        return Prefs.get().getBoolean("is_admin",false);
    }

    public static boolean isAxEnabled() {
        return config.ax > 0;
    }

    public static boolean isAxWithoutWeb() {
        return config.ax > 0 && config.wb <= 0;
    }

    /**
     * 详情页用完整信息（下载、报错）还是分集剧情：可以解析播放时用完整信息
     */
    public static boolean isInfoModeEnabled() {
        return config.ax > 0;
    }

    public static boolean isAdEnabled() {
        return config.ad > 0;
    }

    public static void setAdmin() {
        Prefs.get().putBoolean("is_admin",true);
    }

    public static String getQq() {
        // The qq value is withheld, as null, while ax is off.
        if (config.ax <= 0) {
            return null;
        }
        return config.qq;
    }
}
