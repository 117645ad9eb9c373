/*
 * Retrofit GET to video/getVideoList that sends the map as query parameters and parses the reply
 * into a CourseVideoModel, not the CourseModel used by the two course calls.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.CourseVideoModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 视频列表
 */
public interface GetVideoListApi {
    @GET("video/getVideoList")
    Observable<HttpResponse<CourseVideoModel>> execute(@QueryMap HashMap<String, String> parameter);
}
