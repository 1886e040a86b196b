/*
 * Ranks share channels by usage counts kept in the private SharedPreferences file "YBShare", and
 * checks whether certain apps are installed. initDefaultCounts seeds each missing or zero count
 * with a fixed priority, from SQ highest to QZONE lowest. incrementChannelCount raises a channel's
 * count after use. getSortedChannels returns the seven keys ordered by count, highest first. Each
 * install check looks up one package name and treats a failed lookup or a zero version code as not
 * installed.
 */
package app.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ShareHelper {
    /**
     * 默认使用的应用程序计数，[SQ=7，WXSESSION=6，WXTIMELINE=5，QQ=4，WB=3，WXFAV=2，QZONE=1]
     *
     * @param context (non-null)
     */
    public static void initDefaultCounts(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("YBShare", Context.MODE_PRIVATE);
        // A stored 0 cannot be told apart from an absent key, so any key reading 0 is reseeded
        // while nonzero values are left alone; each key is written with its own apply.
        if (preferences.getInt("SQ", 0) == 0)
            preferences.edit().putInt("SQ", 7).apply();
        if (preferences.getInt("WXSESSION", 0) == 0)
            preferences.edit().putInt("WXSESSION", 6).apply();
        if (preferences.getInt("WXTIMELINE", 0) == 0)
            preferences.edit().putInt("WXTIMELINE", 5).apply();
        if (preferences.getInt("QQ", 0) == 0)
            preferences.edit().putInt("QQ", 4).apply();
        if (preferences.getInt("WB", 0) == 0)
            preferences.edit().putInt("WB", 3).apply();
        if (preferences.getInt("WXFAV", 0) == 0)
            preferences.edit().putInt("WXFAV", 2).apply();
        if (preferences.getInt("QZONE", 0) == 0)
            preferences.edit().putInt("QZONE", 1).apply();
    }

    /**
     * 根据用于保存的应用程序计数对应用程序列表进行排序
     *
     * @param context (non-null)
     * @return 按计数从大到小排列的渠道列表。
     */
    public static List<String> getSortedChannels(Context context) {
        List<String> result = new ArrayList<String>();
        SharedPreferences preferences = context.getSharedPreferences("YBShare", Context.MODE_PRIVATE);
        // LinkedHashMap keeps insertion order, and the fallback values equal the seeded defaults,
        // so an unseeded file still ranks SQ first.
        Map<String, Integer> allCities = new LinkedHashMap<String, Integer>();
        allCities.put("SQ", preferences.getInt("SQ", 7));
        allCities.put("WXSESSION", preferences.getInt("WXSESSION", 6));
        allCities.put("WXTIMELINE", preferences.getInt("WXTIMELINE", 5));
        allCities.put("QQ", preferences.getInt("QQ", 4));
        allCities.put("WB", preferences.getInt("WB", 3));
        allCities.put("WXFAV", preferences.getInt("WXFAV", 2));
        allCities.put("QZONE", preferences.getInt("QZONE", 1));

        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(allCities.entrySet());
        // Collections.sort is stable, so equal counts keep insertion order; e.g. with QQ at 9 and
        // the rest at defaults, the result is QQ, SQ, WXSESSION, WXTIMELINE, WB, WXFAV, QZONE.
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs) {
                // Arguments are swapped so larger counts come first; Integer.compareTo avoids
                // subtraction overflow.
                return rhs.getValue().compareTo(lhs.getValue());
            }
        });
        for (Map.Entry<String, Integer> mapping : list) {
            result.add(mapping.getKey());
        }
        return result;
    }

    /**
     * 增加对应应用程序的计数
     * @param context (non-null)
     * @param app
     */
    public static void incrementChannelCount(Context context, String app) {
        SharedPreferences preferences = context.getSharedPreferences("YBShare", Context.MODE_PRIVATE);
        // A zero count only triggers seeding and is not incremented; e.g. the first share to QQ
        // stores the default 4 and the next raises it to 5, while a key outside the seven always
        // reads 0 and is never stored.
        int count = preferences.getInt(app, 0);
        if (count == 0) {
            initDefaultCounts(context);
        } else {
            // Pre-increment writes count + 1; apply commits the edit asynchronously.
            preferences.edit().putInt(app, ++count).apply();
        }
    }

    /**
     * 检查系统中是否存在有效的微信（com.tencent.mm）安装。
     *
     * @param context (non-null)
     * @return 是否已安装，true/false
     */
    public static boolean isWechatInstalled(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // False when the lookup threw or the package reported version code 0.
        return versionCode != 0;
    }

    /**
     * 检查系统中是否存在有效的微博（com.sina.weibo）安装。
     *
     * @param context (non-null)
     * @return 是否已安装
     */
    public static boolean isWeiboInstalled(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode != 0;
    }

    /**
     * Same lookup pattern as isWechatInstalled, for the Qzone package.
     */
    public static boolean isQzoneInstalled(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.qzone", 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode != 0;
    }

    public static boolean isQqInstalled(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode != 0;
    }

}
