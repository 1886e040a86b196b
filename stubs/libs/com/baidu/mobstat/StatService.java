// Stand-in for Baidu Mobile Statistics (not served by any registry): analytics is not sent
// anywhere here, so every call does nothing.
package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

public class StatService {

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void setDebugOn(boolean debug) {
    }

    public static void enableAppList(Context context, boolean enable) {
    }

    public static void enableDeviceMac(Context context, boolean enable) {
    }

    public static void start(Context context) {
    }

    public static void setOaid(Context context, String oaid) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
    }
}
