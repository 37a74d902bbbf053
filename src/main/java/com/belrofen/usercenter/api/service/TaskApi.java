package com.belrofen.usercenter.api.service;

import com.belrofen.usercenter.network.entity.ConsumeResultEntity;
import com.belrofen.usercenter.network.entity.TaskInfoEntity;
import com.belrofen.usercenter.network.entity.TaskResultEntity;

import f.a.k_2;

import k.r.f_2;
import k.r.m;
import k.r.r;

public interface TaskApi {
    @m("tasks/query/")
    k_2<TaskInfoEntity> queryTasks();

    @f_2("tasks/user/add/")
    k_2<TaskResultEntity> addUserTask(@r("taskid") int taskid);

    @f_2("tasks/points/consume/")
    k_2<ConsumeResultEntity> consumeTaskPoints(@r("points") int points);
}
