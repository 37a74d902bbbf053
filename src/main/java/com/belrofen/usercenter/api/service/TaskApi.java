/*
 * Declares the three task endpoints that TaskManager calls: querying the task list and balance,
 * reporting a task, and spending points.
 */
package com.belrofen.usercenter.api.service;

import com.belrofen.usercenter.network.entity.ConsumeResultEntity;
import com.belrofen.usercenter.network.entity.TaskInfoEntity;
import com.belrofen.usercenter.network.entity.TaskResultEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaskApi {
    @POST("tasks/query/")
    Observable<TaskInfoEntity> queryTasks();

    @GET("tasks/user/add/")
    Observable<TaskResultEntity> addUserTask(@Query("taskid") int taskid);

    @GET("tasks/points/consume/")
    Observable<ConsumeResultEntity> consumeTaskPoints(@Query("points") int points);
}
