/*
 * Task result carrying task_scores alongside the total points inherited from TaskUserInfoEntity.
 */
package com.belrofen.usercenter.network.entity;

public class TaskResultEntity extends TaskUserInfoEntity {
    public int task_scores;
}
