/*
 * Caches one registry per package name in a static map guarded by lock. forContext moves to the
 * application context when there is one and defers to forPackage, which builds a
 * PackageAppRegistry on the first request for a name and returns that instance afterwards.
 */
package app.registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.registry.impl.PackageAppRegistry;

public abstract class AppRegistry {
    public static final Map<String, AppRegistry> instances = new HashMap<>();
    public static final Object lock = new Object();

    public static AppRegistry forPackage(Context context, String packageName) {
        // Lookup and insert share one lock, so concurrent first calls for a name create one
        // instance. Later contexts for that name are ignored.
        synchronized (lock) {
            AppRegistry registry = instances.get(packageName);
            if (registry == null) {
                registry = new PackageAppRegistry(context, packageName);
                instances.put(packageName, registry);
            }
            return registry;
        }
    }

    public static AppRegistry forContext(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        if (appContext != null)
            ctx = appContext;
        return forPackage(ctx, ctx.getPackageName());
    }

    public abstract String resolve(String key);

}
