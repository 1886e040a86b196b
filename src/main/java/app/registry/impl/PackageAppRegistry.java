package app.registry.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.registry.AppRegistry;

/**
 * Resolves keys from the meta-data that the package declares in its manifest.
 */
public class PackageAppRegistry extends AppRegistry {

    public final Context context;
    public final String packageName;

    public PackageAppRegistry(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * The meta-data value under key as text, or null when the package or the key is missing.
     */
    @Override
    public String resolve(String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
