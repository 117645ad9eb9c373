package com.cmic.gen.sdk.auth;

/**
 * Stand-in for the China Mobile auth SDK that the one-key login SDK drives (a sign-in service that
 * can't be had here); it never shows its page.
 */
public class GenAuthnHelper {
    public void quitAuthActivity() {
    }
}
