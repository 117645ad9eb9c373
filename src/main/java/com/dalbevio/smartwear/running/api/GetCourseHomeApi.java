/*
 * Retrofit GET to video/getList whose map entries become query parameters; its reply is parsed
 * into the same CourseModel type as the course list call.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.CourseModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 课程首页
 */
public interface GetCourseHomeApi {
    @GET("video/getList")
    Observable<HttpResponse<CourseModel>> execute(@QueryMap HashMap<String, String> parameter);
}
