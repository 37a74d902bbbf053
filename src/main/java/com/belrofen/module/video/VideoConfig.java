/*
 * Holds public mutable static video settings; adminMode is taken from SwitchManager.isAdmin()
 * once, when the class is initialized.
 */
package com.belrofen.module.video;

import com.belrofen.module.video.hls.SwitchManager;

public class VideoConfig {

    public static String baseUrl = "http://media.example/";
    public static boolean adminMode = SwitchManager.isAdmin();
    public static boolean defaultEnabled = true;

}
