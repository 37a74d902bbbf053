/*
 * Response body carrying a consume amount alongside the inherited total points.
 */
package com.belrofen.usercenter.network.entity;

public class ConsumeResultEntity extends TaskUserInfoEntity {
    public int consume;
}
