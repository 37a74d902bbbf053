/*
 * Holds the changeable base address that both Retrofit services in UserApiFactory are built
 * against.
 */
package com.belrofen.usercenter;

public class ServerConfig {
    public static String baseUrl = "https://demoapp.sampleco.example/";
}
