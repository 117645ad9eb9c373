package com.dalbevio.smartwear.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.GetVerifyCodeData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 验证码获取
 */
public interface GetVerifyCodeApi {
    /**
     * 获取验证码
     *
     * @param params 请求参数集合
     * @return 统一响应体
     */
    @GET("user/send")
    Observable<HttpResponse<GetVerifyCodeData>> execute(@QueryMap HashMap<String, String> params);
}
