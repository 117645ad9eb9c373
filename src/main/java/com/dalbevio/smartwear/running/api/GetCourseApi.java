/*
 * Retrofit GET to video/getCourseList that puts each map entry into the query string and parses
 * the reply as a CourseModel, the same model the course home call uses.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.CourseModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 课程列表
 */
public interface GetCourseApi {
    @GET("video/getCourseList")
    Observable<HttpResponse<CourseModel>> execute(@QueryMap HashMap<String, String> parameter);
}
