// Stand-in for the JPush SDK (not served by any registry): there is no push service here, so
// these calls only let the app start; no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setThirdPushEnable(Context context, boolean enable) {
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }
}
