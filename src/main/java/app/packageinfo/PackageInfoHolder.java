/*
 * Keeps the PackageInfo given to the constructor in a final field; the name argument is not
 * stored.
 */
package app.packageinfo;

import android.content.pm.PackageInfo;

public class PackageInfoHolder {

    public final PackageInfo packageInfo;

    public PackageInfoHolder(String packageName, PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
