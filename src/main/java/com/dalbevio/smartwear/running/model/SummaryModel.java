/*
 * Holds a summary record as a plain mutable bean built on BaseApiData: calories, a day value,
 * distance and time spent, each with its own getter and setter.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

public class SummaryModel extends BaseApiData {

  private int calories;
  private int day;
  /**
   * Distance is the only fractional field. All four fields stay at zero until a setter or
   * deserializer fills them.
   */
  private float distance;
  private int timeSpent;

  public int getCalories() {
    return calories;
  }

  public int getDay() {
    return day;
  }

  public float getDistance() {
    return distance;
  }

  public int getTimeSpent() {
    return timeSpent;
  }

  public void setCalories(int calories) {
    this.calories = calories;
  }

  public void setDay(int day) {
    this.day = day;
  }

  public void setDistance(float distance) {
    this.distance = distance;
  }

  public void setTimeSpent(int timeSpent) {
    this.timeSpent = timeSpent;
  }
}
