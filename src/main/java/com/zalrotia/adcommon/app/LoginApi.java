/*
 * Holds the single login call that posts a LoginRequestBody as the JSON body, kept in its own
 * Retrofit interface apart from ApiService.
 */
package com.zalrotia.adcommon.app;

import com.zalrotia.adcommon.http.BaseResponse;
import com.zalrotia.adcommon.login.LoginRequestBody;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {

    /** Signs in with a Xiaomi account; data is the login token. */
    @POST("user/xiaomiLogin")
    Observable<BaseResponse<String>> login(@Body LoginRequestBody body);
}
