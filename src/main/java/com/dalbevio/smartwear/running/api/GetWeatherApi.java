/*
 * Retrofit GET to sport/run/getWeather that sends the map's entries as query parameters and parses
 * the reply into a WeatherModel.
 */
package com.dalbevio.smartwear.running.api;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.running.model.WeatherModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetWeatherApi {
    @GET("sport/run/getWeather")
    Observable<HttpResponse<WeatherModel>> execute(@QueryMap HashMap<String, String> parameter);
}
