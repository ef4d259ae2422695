package com.obravik.utils;

/** App events; they go to the log. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {}

    public static void rateEvent(boolean value) {
        LogUtil.d("rate_event " + value);
    }
}
