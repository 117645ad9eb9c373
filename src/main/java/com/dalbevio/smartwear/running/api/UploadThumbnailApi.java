/*
 * Retrofit multipart POST to sport/run/thumbnailUpload: the map goes into the URL query string
 * while the file travels as a body part, and a BaseApiData reply is read.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import okhttp3.MultipartBody;

/**
 * 图片上传
 */
public interface UploadThumbnailApi {
    @POST("sport/run/thumbnailUpload")
    @Multipart
    Observable<HttpResponse<BaseApiData>> execute(@QueryMap HashMap<String, String> parameter, @Part MultipartBody.Part file);
}
