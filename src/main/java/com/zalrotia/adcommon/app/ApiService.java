/*
 * Declares the backend endpoints as RxJava Observables for Retrofit: account calls, order calls
 * and card calls. Form-encoded methods send each @Field as a form parameter, while addCard sends
 * its body object whole. Nothing is sent until an Observable is subscribed, so callers choose the
 * threads and the lifecycle binding.
 */
package com.zalrotia.adcommon.app;

import com.zalrotia.adcommon.http.BaseResponse;
import com.zalrotia.adcommon.login.AddCardRequestBody;
import com.zalrotia.adcommon.login.CardKeysModel;
import com.zalrotia.adcommon.login.RechargeRecordModel;
import com.zalrotia.adcommon.login.TurntableDataModel;
import com.zalrotia.adcommon.login.UserModel;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The backend's calls; the base URL and the token header come from RetrofitClient.
 */
public interface ApiService {

    /**
     * login and regist take the same two fields and both answer a UserModel rather than a
     * BaseResponse wrapper, so callers read the result and any error from that model.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<UserModel> login(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/regist")
    Observable<UserModel> regist(@Field("phone") String phone, @Field("password") String password);

    /** Sends an SMS code to a registered phone. */
    @FormUrlEncoded
    @POST("user/code")
    Observable<BaseResponse<String>> getMessageCode(@Field("phone") String phone);

    /**
     * All three fields travel in one form, and the answer is a BaseResponse whose data is a
     * String.
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<BaseResponse<String>> resetPassword(@Field("phone") String phone, @Field("code") String code,
                                                   @Field("password") String password);

    /**
     * Carries no parameter of its own; the user is identified only by what the client attaches to
     * every request.
     */
    @GET("user/info")
    Observable<UserModel> getUserInfo();

    /** The token is passed here: the login is already cleared from the preferences. */
    @POST("user/logout")
    Observable<BaseResponse<String>> logout(@Header("token") String token);

    /** Links the logged-in phone account to a Xiaomi account. */
    @FormUrlEncoded
    @POST("user/bindXiaomi")
    Observable<BaseResponse<String>> bindXiaomi(@Field("userId") String userId, @Field("session") String session);

    /** Creates an unpaid order; data is its number. */
    @FormUrlEncoded
    @POST("order/create")
    Observable<BaseResponse<String>> createOrder(@Field("title") String title, @Field("price") String price,
                                                 @Field("months") int months, @Field("num") int num,
                                                 @Field("payType") int payType, @Field("cardKind") int cardKind);

    /**
     * Like the card calls below, this returns its own model type instead of a BaseResponse.
     */
    @GET("order/records")
    Observable<RechargeRecordModel> getRechargeRecord();

    /**
     * check, getTurntableData and addCard all answer TurntableDataModel, so one parsing path
     * serves these three card calls.
     */
    @POST("card/check")
    Observable<TurntableDataModel> check();

    @GET("card/turntable")
    Observable<TurntableDataModel> getTurntableData();

    @POST("card/add")
    Observable<TurntableDataModel> addCard(@Body AddCardRequestBody body);

    /** The card package: type 0 coupons, 1 experience cards, 2 every kind; status 0 unused, 1 used, 2 expired. */
    @FormUrlEncoded
    @POST("card/list")
    Observable<CardKeysModel> getCards(@Field("type") int type, @Field("status") int status);
}
