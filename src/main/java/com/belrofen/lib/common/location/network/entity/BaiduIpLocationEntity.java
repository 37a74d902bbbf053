/*
 * Maps an IP-location reply: a status plus province, city and city_code nested under
 * content.address_detail; @Keep preserves names for reflective parsing.
 */
package com.belrofen.lib.common.location.network.entity;

import androidx.annotation.Keep;

/**
 * 百度
 *
 */
@Keep
public class BaiduIpLocationEntity {
    public int status;

    public ContentBean content;

    @Keep
    public static class ContentBean {

        public AddressDetailBean address_detail;

        @Keep
        public static class AddressDetailBean {

            public String province;
            public String city;
            public int city_code;

        }

    }
}
