package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in (one-key login SDK): the answer to OneKeyLoginManager.init.
 */
public interface InitListener {
    void onInitResult(int code, String message);
}
