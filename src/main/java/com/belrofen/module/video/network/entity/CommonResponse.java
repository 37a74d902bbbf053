/*
 * Holds a response code and message, both kept as strings.
 */
package com.belrofen.module.video.network.entity;

public class CommonResponse {

    public String reCode;
    public String reMsg;
}
