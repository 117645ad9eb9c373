package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in (one-key login SDK): whether the one-key auth page could be opened.
 */
public interface AuthPageListener {
    void onAuthPageResult(int code, String message);
}
