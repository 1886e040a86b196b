package com.garmetro.mtbb;

import android.util.Log;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.util.ReflectUtils;

/**
 * Replaces ActivityThread's package manager with a proxy that logs and swallows
 * calls for the installed application and package lists.
 */
@Keep
public class HookPackageManager {

    private static final String TAG = "HookPackageManager";

    /**
     * Swaps the static sPackageManager of ActivityThread for a proxy in this process. Every call
     * is forwarded to the saved original except the two list queries.
     */
    public static void hookPackageManager() {
        try {
            Log.d(TAG, "hookPackageManager:start");
            final String cls_ActivityThread = "android.app.ActivityThread";
            // Read before the swap so the proxy can still delegate. The field is static, hence the
            // null receiver.
            final Object iPackageManager = ReflectUtils.getFieldByName(cls_ActivityThread, null, "sPackageManager");
            Class cls_IPackageManager = Class.forName("android.content.pm.IPackageManager");
            ReflectUtils.setFieldByName(cls_ActivityThread, null, "sPackageManager", Proxy.newProxyInstance(cls_IPackageManager.getClassLoader(), new Class[]{cls_IPackageManager}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        // For these two methods the calling stack is logged and null is returned
                        // in place of the list, so callers must cope with null.
                        if (method.getName().equals("getInstalledApplications") || method.getName().equals("getInstalledPackages")) {
                            Log.d(TAG, "===============================================================");
                            Log.d(TAG, "method: " + method.getName());
                            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                            if (elements.length > 0) {
                                for (int i = 0; i < elements.length; i++) {
                                    StackTraceElement traceElement = elements[i];
                                    Log.d(TAG, "stack: className=" + traceElement.getClassName() + "    methodName=" + traceElement.getMethodName());
                                }
                            }
                            return null;
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "hookPackageManager:error2");
                        e.printStackTrace();
                    }
                    return method.invoke(iPackageManager, args);
                }
            }));
        } catch (Exception e) {
            // Reflection failures are logged and swallowed, so this method never throws.
            Log.d(TAG, "hookPackageManager:error1");
            e.printStackTrace();
        }
    }
}
