/*
 * Generic server reply holding a message, a code, a total count and an untyped data list.
 */
package com.belrofen.usercenter.network.entity;

import java.util.List;

public class ServerResponseEntity {
    public String reMsg;
    public String reCode;
    public int total;
    public List<?> data;
}
