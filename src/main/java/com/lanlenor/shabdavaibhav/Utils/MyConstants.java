package com.lanlenor.shabdavaibhav.Utils;

public class MyConstants {
    /**
     * Preference key of the tap counter that paces interstitial ads.
     */
    public static final String COUNT = "count";
}
