/*
 * Opens this app's page in the vivo app store for rating, using the installed store app's version
 * to decide whether its comment deep link can be used. The launch is an explicit VIEW intent aimed
 * at the store package.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

public class MarketCommentHelper {

    // 取已安装应用的版本号，未安装时返回-1
    public static long getAppVersionCode(Activity activity, String packageName) {
        // -1 also results when the package lookup throws, so callers read it as not installed.
        long versionCode = -1L;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 128);
            if (packageInfo != null) {
                // API 28 and later give the full long version code; older versions expose only the
                // int field.
                versionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 用指定的应用打开链接
    public static boolean openWithPackage(Activity activity, Uri uri, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(packageName);
            intent.setData(uri);
            // If nothing can handle the intent this throws, and the catch turns it into false.
            activity.startActivityForResult(intent, 100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 打开vivo应用商店的评论页
    public static boolean openVivoMarketComment(Activity activity) {
        if (!DeviceUtils.isVivo()) {
            return false;
        }
        String url = "market://details?id=" + activity.getPackageName() + "&th_name=need_comment";
        // A store below 5020, or -1 when it is absent, gets no launch.
        if (getAppVersionCode(activity, "com.bbk.appstore") >= 5020L) {
            return openWithPackage(activity, Uri.parse(url), "com.bbk.appstore");
        }
        return false;
    }
}
