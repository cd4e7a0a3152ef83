/*
 * Stand-in for the ad library's string decoder. It does not decode: the value comes back as it
 * was given, so the remote config (see FlurryConfig) is fed as plain text.
 */
package com.selvatec.testapp.utils;

public class SecurityUtils {
    public static String decode(String value) {
        return value;
    }
}
