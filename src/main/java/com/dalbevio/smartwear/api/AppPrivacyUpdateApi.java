/*
 * Retrofit GET to gateway/appPrivacy with each map entry as a query parameter, emitting the
 * response wrapped as HttpResponse of AppPrivacyUpdateData through an RxJava Observable.
 */
package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.AppPrivacyUpdateData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 查询隐私更新内容
 */
public interface AppPrivacyUpdateApi {

    @GET("gateway/appPrivacy")
    Observable<HttpResponse<AppPrivacyUpdateData>> execute(@QueryMap HashMap<String, String> params);

}
