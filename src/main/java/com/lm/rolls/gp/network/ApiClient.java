/*
 * Declares the backend endpoints as Retrofit interfaces. Each one POSTs a RequestBody and returns
 * an RxJava Observable. One shared Retrofit is built on first use with a Gson converter and the
 * RxJava call adapter. Callers take an interface from a getter, call a method and subscribe, and
 * no request is sent until they subscribe. The bodies come from ApiRequests.
 */
package com.lm.rolls.gp.network;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.network.entity.BaseEntity;
import com.lm.rolls.gp.network.entity.GoodEntity;
import com.lm.rolls.gp.network.entity.GooglePayEntity;
import com.lm.rolls.gp.network.entity.GooglePayNotifyEntity;
import com.lm.rolls.gp.network.entity.HeartEntity;
import com.lm.rolls.gp.network.entity.InvitationRecordEntity;
import com.lm.rolls.gp.network.entity.KeyValueEntity;
import com.lm.rolls.gp.network.entity.UserEntity;
import com.lm.rolls.gp.network.entity.UserInfoEntity;

import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app's backend calls, grouped as the callers use them. The address is the string resource
 * server_url, read once on first use. Calls run on the subscriber's scheduler.
 */
public class ApiClient {

    public interface ParamApi {
        @POST("param/getOnlineParams")
        Observable<KeyValueEntity> getOnlineParams(@Body RequestBody body);
    }

    public interface UserApi {
        @POST("user/login")
        Observable<UserEntity> login(@Body RequestBody body);

        @POST("user/getUserInfo")
        Observable<UserInfoEntity> getUserInfo(@Body RequestBody body);

        @POST("user/getInvitationRecords")
        Observable<InvitationRecordEntity> getInvitationRecords(@Body RequestBody body);
    }

    public interface OvsApiA {
        @POST("goods/query")
        Observable<GoodEntity> queryGoods(@Body RequestBody body);

        @POST("order/create")
        Observable<GooglePayEntity> createPayOrder(@Body RequestBody body);

        @POST("order/notify")
        Observable<GooglePayNotifyEntity> notifyPayment(@Body RequestBody body);
    }

    public interface OvsApiE {
        @POST("report/heart")
        Observable<HeartEntity> heartReport(@Body RequestBody body);

        @POST("report/startup")
        Observable<BaseEntity> startupReport(@Body RequestBody body);
    }

    /**
     * Guarded by the synchronized retrofit() and built only once. The base address and factories
     * stay fixed for the rest of the process.
     */
    private static Retrofit retrofit;

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            // Reads the address through MyApp.getContext, so MyApp's onCreate must have run first.
            // Retrofit requires the base URL to end with a slash, or it throws here, and the
            // relative @POST paths resolve against it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApp.getContext().getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ParamApi getParamApi() {
        // create returns a new proxy on each call, but every proxy shares this one Retrofit.
        return retrofit().create(ParamApi.class);
    }

    public static UserApi getUserApi() {
        return retrofit().create(UserApi.class);
    }

    public static OvsApiA getOvsApiA() {
        return retrofit().create(OvsApiA.class);
    }

    public static OvsApiE getOvsApiE() {
        return retrofit().create(OvsApiE.class);
    }
}
