/*
 * Builds the task and login Retrofit services through the inherited createService, reading
 * ServerConfig.baseUrl at call time.
 */
package com.belrofen.usercenter.api;

import com.belrofen.lib.common.http.RetrofitClient;
import com.belrofen.usercenter.ServerConfig;
import com.belrofen.usercenter.api.service.LoginApi;
import com.belrofen.usercenter.api.service.TaskApi;

public class UserApiFactory extends RetrofitClient {

    /**
     * TaskManager calls this once per request, so each request asks createService for the service
     * again.
     */
    public static TaskApi initClient() {
        return createService(TaskApi.class, ServerConfig.baseUrl);
    }

    public static LoginApi getLoginApi() {
        return createService(LoginApi.class, ServerConfig.baseUrl);
    }
}
