package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.CourseModel;

import i.a.g_2;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 课程列表
 */
public interface GetCourseApi {
    /**
     * This shares CourseModel with GetCourseHomeApi, so both responses map onto the same fields.
     */
    @GET("video/getCourseList")
    g_2<HttpResponse<CourseModel>> execute(@QueryMap HashMap<String, String> parameter);
}
