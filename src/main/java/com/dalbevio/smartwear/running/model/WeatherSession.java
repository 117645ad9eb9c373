/*
 * Process-wide holder for the latest WeatherModel, so separate parts of the app can share one
 * value without passing it around.
 */
package com.dalbevio.smartwear.running.model;

import java.io.Serializable;

public class WeatherSession implements Serializable {

  public static volatile WeatherSession instance;

  /**
   * Lazily creates the single instance on first call, with null checks both outside and inside the
   * class lock.
   */
  public static synchronized WeatherSession getInstance() {
    if (instance == null) {
      synchronized (WeatherSession.class) {
        if (instance == null) {
          instance = new WeatherSession();
        }
      }
    }
    return instance;
  }

  private WeatherModel weatherModel;

  public WeatherModel getWeatherModel() {
    return weatherModel;
  }

  public void setWeatherModel(WeatherModel weatherModel) {
    this.weatherModel = weatherModel;
  }
}
