// Stand-in for the JVerification one-click login SDK (not served by any registry): one-click
// login is not available here. Init reports failure, the checks answer false and loginAuth answers
// "failed", so the app falls back to its own login page.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** Code of a failed init (success would be 8000). */
    public static final int CODE_INIT_FAILED = 8004;
    /** Code of a failed login (6000 is success, 6002 a cancel). */
    public static final int CODE_LOGIN_FAILED = 6001;
    public static final String NOT_AVAILABLE = "one-click login is not available";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeoutMs, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(CODE_INIT_FAILED, NOT_AVAILABLE);
        }
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener != null) {
            listener.onResult(CODE_LOGIN_FAILED, NOT_AVAILABLE, "");
        }
    }

    /** There is never an auth page to close. */
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
    }
}
