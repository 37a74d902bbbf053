// Stand-in for the Umeng share SDK (com.umeng.socialize): the platform keys go nowhere; sign-in is UMShareAPI's.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String secret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
