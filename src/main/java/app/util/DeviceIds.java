/*
 * Device identifiers are read from the system or an external SDK and cached in SharedPrefs, so
 * later calls return the same value. getDeviceId tries the sources in a fixed order (OAID, IMEI,
 * Android ID, then a random UUID) and takes the first non-empty one. Each getter swallows
 * exceptions and falls back to an empty string, which is what moves getDeviceId on to the next
 * source.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceIds {
    // 取android id
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context != null) {
            try {
                // A stored value wins, so the system lookup runs only until one non-empty id has
                // been saved.
                String saveInLocalId = SharedPrefs.INSTANCE.getString2(context, "device_android_id");
                if (saveInLocalId != null && saveInLocalId.length() > 0)
                    return saveInLocalId;

                String andoidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (andoidId != null && andoidId.length() > 0) {
                    SharedPrefs.INSTANCE.putString(context, "device_android_id", andoidId);
                    return andoidId;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return "";
    }

    //取设备号
    // Android 10.0的适配
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // Android 10 及以上不读取IMEI
            if (Build.VERSION.SDK_INT < 29
                    && context != null) {
                String saveInLocalId = SharedPrefs.INSTANCE.getString2(context, "device_imei");
                if (saveInLocalId != null && saveInLocalId.length() > 0)
                    return saveInLocalId;

                TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                if (tm != null) {
                    if (PermissionHelper.hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
                        String imeiId = tm.getDeviceId();
                        if (imeiId != null && imeiId.length() > 0) {
                            SharedPrefs.INSTANCE.putString(context, "device_imei", imeiId);
                            return imeiId;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static String getOaid(Context context) {
        if (context != null) {
            try {
                String saveInLocalId = SharedPrefs.INSTANCE.getString2(context, "device_oaid");
                if (saveInLocalId != null && saveInLocalId.length() > 0)
                    return saveInLocalId;

                // The callback stores the OAID for the next call only if nonEmptyId finds some
                // character besides spaces, dashes and zeros.
                OaidFetcher oaidFetcher = new OaidFetcher(oaid -> {
                    if (oaid != null && oaid.length() > 0) {
                        String oaid_non_empty = nonEmptyId(oaid);
                        if (oaid_non_empty.length() > 0)
                            SharedPrefs.INSTANCE.putString(context, "device_oaid", oaid);
                    }
                });

                oaidFetcher.fetchOaid(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Unless a cached value was found, this returns empty right after starting the fetch,
        // whatever the callback stores later.
        return "";
    }

    /**
     * Holds the last usable OAID delivered to requestOaid and stays empty until a callback sets
     * it.
     */
    public static String oaidValue = "";
    public static void requestOaid(Context context) {
        if (context != null) {
            try {
                OaidFetcher oaidFetcher = new OaidFetcher(oaid -> {
                    if (oaid != null && oaid.length() > 0) {
                        String oaid_non_empty = nonEmptyId(oaid);
                        if (oaid_non_empty.length() > 0) {
                            oaidValue = oaid;
                        }
                    }
                });

                oaidFetcher.fetchOaid(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static String getUuid(Context context) {
        if (context != null) {
            try {
                String saveInLocalId = SharedPrefs.INSTANCE.getString2(context, "device_uuid");
                if (saveInLocalId != null && saveInLocalId.length() > 0)
                    return saveInLocalId;

                // A random UUID is generated and saved on first use, so it stays the same only
                // while the SharedPrefs data survives.
                String uuid = UUID.randomUUID().toString();
                if (uuid != null && uuid.length() > 0) {
                    SharedPrefs.INSTANCE.putString(context, "device_uuid", uuid);
                    return uuid;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return "";
    }

    /**
     * oaid > imei > android_id > uuid
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";

        // Each later source is tried only while the result is still empty; a device with no OAID
        // on API 29 or above falls through to the Android ID.
        deviceId = getOaid(context);
        if(deviceId.length() == 0)
            deviceId = getImei(context);
        if(deviceId.length() == 0)
            deviceId = getAndroidId(context);
        if(deviceId.length() == 0)
            deviceId = getUuid(context);
        return deviceId;
    }

    public static String nonEmptyId(String id) {
        //过滤id中的有效字符
        if (id == null) {
            return "";
        }
        // Spaces, dashes and zeros are removed only for the test, and the original id is returned:
        // 0-0 0 gives empty, while 00-a1 comes back unchanged.
        String tempId = id.replace(" ", "")
                .replace("-", "")
                .replace("0", "");

        if (tempId.length() > 0) {
            return id;
        } else {
            return "";
        }
    }
}
