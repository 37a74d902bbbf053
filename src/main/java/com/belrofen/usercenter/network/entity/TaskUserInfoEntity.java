/*
 * Base for the task-related replies in this package, adding totalpoints to EmptyResponseEntity.
 */
package com.belrofen.usercenter.network.entity;

import com.belrofen.lib.common.network.entity.EmptyResponseEntity;

public class TaskUserInfoEntity extends EmptyResponseEntity {
    public int totalpoints;
}
