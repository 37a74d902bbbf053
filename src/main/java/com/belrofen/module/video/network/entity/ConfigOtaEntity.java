/*
 * Holds url and MD5 pairs for js and apk; build() returns url plus "?md5=" plus md5.
 */
package com.belrofen.module.video.network.entity;

public class ConfigOtaEntity {

    public OtaInfo js;
    public OtaInfo apk;

    public static class OtaInfo {
        public String url;
        public String md5;

        public String build(){
            return url + "?md5=" + md5;
        }
    }
}
