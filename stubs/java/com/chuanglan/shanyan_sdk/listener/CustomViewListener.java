package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in (one-key login SDK): a type the app's helper implements; the stand-in calls nothing
 * on it.
 */
public interface CustomViewListener {
}
