package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in (one-key login SDK): the result of a one-key login; on success the message is the
 * token that the app's backend exchanges for a session.
 */
public interface OneKeyLoginListener {
    void onLoginResult(int code, String message);
}
