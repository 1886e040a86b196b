/*
 * Decorates every outgoing request with client identity headers: a composite User-Agent, a
 * Base64-encoded JSON of device, account, region and location fields, and the stored account
 * number and key. encodeParams decides which fields to include from the _ait query parameter of
 * the request URL or a default type, buildParams gathers all candidate values into one map, and
 * isValidParam drops placeholder values before encoding. buildParams also fills
 * AppConfig2.subscriberId and macAddress when they are blank, so later requests reuse the cached
 * values.
 */
package app.http;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.bean.LatitudeLongitudeBean;
import com.garmetro.mtbb.bean.UserInfo;
import com.garmetro.mtbb.bean.UserInfoDefault;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DeviceIds;
import app.util.DisplayUtils;
import app.util.HtmlUtils;
import util.JsonUtils;
import app.util.PermissionHelper;
import app.util.VipManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.garmetro.mtbb.R;

/**
 * APP信息拦截器
 */

public class AppInfoInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String httpUrl = chain.request().url().toString();
        // The User-Agent joins fixed text, app version fields and channel; for a large screen and
        // a VIP user it ends with screen/allScreen, then brand/BRAND, then userType/vip/, in that
        // order.
        String baseAgent = " com.vendor.app/1.0 (Vendor) RBBrowser/1.0.1 " + AppConfig2.appVersion + "/" + AppConfig2.versionName +
                "/" + AppConfig2.versionCode + " channelName/" + AppConfig2.channel;
        String brandPart = " brand/" + Build.BRAND;
        String screenPart = "";
        if (CommonUtils.isLargeScreen(GarmetroApplication.Companion.getInstance())) {
            screenPart += " screen/allScreen";
        }
        String vipPart = "";
        boolean vip = false;
        // A failure while checking VIP status is printed and treated as non-VIP, so the request
        // still goes out.
        try {
            vip = VipManager.Companion.isVip();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vip) {
            vipPart += " userType/vip/";
        }
        String userAgent = "MozillaMobile/10.17 " + AppConfig2.userAgent + (baseAgent + screenPart + brandPart + vipPart);
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any User-Agent already on the request, while the addHeader calls
        // append, so a request already carrying these names would send them twice.
        builder.header("User-Agent", userAgent);
        // Built from the original request URL, so that URL's _ait parameter controls the field
        // set.
        builder.addHeader("Garmetro-Appinfo", AppInfoInterceptor.getAppInfo(httpUrl));
        builder.addHeader("Garmetro-Appinfo-SQH", "" + UserInfoDefault.getSQH());
        builder.addHeader("Garmetro-Appinfo-SQHKEY", UserInfoDefault.getSQHKEY() + "");
        builder.addHeader("referer", "http://" + AppConfig2.appVersion + "/");
        Response response = chain.proceed(builder.build());
        return response;
    }

    /**
     * Passes an empty default type, so the field set comes only from the URL's _ait, falling back
     * to the adv set.
     */
    public static String getAppInfo(String url) {
        return encodeParams("", url);
    }

    // 按URL中的_ait或typeDefault选择字段集(easy/base/adv/free),取有效值拼成JSON后编码
    public static String encodeParams(String typeDefault, String url) {
        String type = typeDefault;
        String[] easy = new String[] {"appCode", "appVersion", "os", "imei", "userPCA", "userTiku", "userDrive", "type", "channelName"};
        String[] base = new String[] {"appCode", "appName", "appVersion", "os", "osVersion",
                "imei", "screenScale", "screenWidth", "screenHeight",
                "wlan", "lat", "lon", "userNickName", "userPhoto", "userSex", "userPCA",
                "userTiku", "userDrive", "type", "channelName"};
        String[] adv = new String[] {"appCode", "appName", "appVersion", "channelName", "brand", "model", "deviceName",
                "os", "osVersion", "imei", "oaid", "androidid", "macAddress",
                "screenScale", "screenWidth", "screenHeight", "operator","wlan",
                "lat", "lon", "getpostime",
                "userSQH", "userSQHKEY","userUserName", "userUserNameKEY","userNickName", "userRealName", "userPhoto", "userSex", "userAge", "userMobileTel",
                "userPCA", "userPCAName", "userPCAURL",
                "userTiku", "userDrive", "type"};
        // 通过解析URL获取检索参数列表
        Intent intent = null;
        try {
            // parseUri is used only to parse the URL and read its query; a malformed URL leaves
            // intent null and the _ait branch is skipped.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ignored) {
        }
        List<String> allParams = new ArrayList<>();
        if (intent != null && intent.getData() != null && !HtmlUtils.isBlank(intent.getData().getQueryParameter("_ait"))) {
            String _ait = HtmlUtils.toStringSafe(intent.getData().getQueryParameter("_ait"));
            // The _ait names themselves are added too, so an unknown value such as nothing still
            // makes allParams non-empty and blocks the adv fallback; with several names adv wins
            // over base and base over easy.
            List<String> aits = HtmlUtils.splitToList(_ait, ",");
            allParams.addAll(aits);
            if (aits.contains("adv")) {
                allParams.addAll(Arrays.asList(adv));
            } else if (aits.contains("base")) {
                allParams.addAll(Arrays.asList(base));
            } else if (aits.contains("easy")) {
                allParams.addAll(Arrays.asList(easy));
            }
        }
        // The default type only applies when the URL chose nothing, and it is matched ignoring
        // case.
        if (!HtmlUtils.isBlank(typeDefault) && allParams.size() == 0) {
            if ("easy".equalsIgnoreCase(typeDefault)) {
                allParams.addAll(Arrays.asList(easy));
            } else if ("base".equalsIgnoreCase(typeDefault)) {
                allParams.addAll(Arrays.asList(base));
            } else if ("adv".equalsIgnoreCase(typeDefault)) {
                allParams.addAll(Arrays.asList(adv));
            } else if ("free".equalsIgnoreCase(typeDefault)) {
                // free reads a field list stored per URL in AppConfig2.extraParams, split on
                // commas or pipes, so a,b|c gives a, b and c, minus the three excluded names.
                String extra = AppConfig2.extraParams.get(url);
                if (AppConfig2.extraParams.get(url) != null) {
                    String extraList = extra.replace(",", "|");
                    String[] split = extraList.split("\\|");
                    String[] strings = Arrays.asList(split).toArray(new String[split.length]);
                    for (String t : strings) {
                        if (!"idfa".equals(t) && !"idfv".equals(t) && !"userToken".equals(t)) {
                            allParams.add(t);
                        }
                    }
                }
            }
        }
        // No fields chosen (no _ait, a blank or unknown default, or an empty free list) falls back
        // to the full adv set and labels the type adv.
        if (allParams.size() == 0) {
            allParams.addAll(Arrays.asList(adv));
            type = "adv";
        }

        //依次检索数据,如果有效且未加入,则转入参数内
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> param = buildParams();
        // Keys keep allParams order; duplicates such as type, present in every set, are kept once,
        // and keys with no value in buildParams, like type or an _ait name, are skipped.
        for (String key : allParams) {
            String value = param.get(key);
            if (isValidParam(key, value) && !query.containsKey(key)) {
                query.put(key, param.get(key));
            }
        }
        // Written last; buildParams has no type key, so nothing is replaced. Via getAppInfo a URL
        // with _ait=nothing yields allParams [nothing], an empty match and just type set to the
        // empty default.
        query.put("type", type);
        //将query转成JSON后编码
        return CryptoUtils.base64Encode(JsonUtils.toJson(query).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Rejects null, empty and the per-key placeholders that buildParams produces when data is
     * missing, such as 0 for userSQH or operator and 0.0 for lat and lon.
     */
    public static boolean isValidParam(String key, String value) {
        if (value == null || "".equals(value)) {
            return false;
        }
        if ("userSQH".equals(key)) {
            return !"0".equals(value);
        }
        if ("userAge".equals(key)) {
            return !"-1".equals(value);
        }
        if ("lat".equals(key) || "lon".equals(key)) {
            return !"0.0".equals(value);
        }
        if ("getpostime".equals(key)) {
            return !"0".equals(value);
        }
        if ("operator".equals(key)) {
            return !"0".equals(value);
        }
        return true;
    }

    //组装信息
    public static Map<String, String> buildParams() {
        String appCode, appName, brand, model, deviceName, os, osVersion, imei, oaid, androidid;
        String operator, network, userNickName, userSex, userAge, userPhoto, userSQH, userSQHKEY, userUserName, userUserNameKEY, userRealName, userMobileTel;
        brand = Build.BRAND;
        deviceName = Build.MODEL;
        os = "android";
        osVersion = Build.VERSION.RELEASE;
        // buildParams runs on every request, so each of these device and account lookups repeats
        // per request.
        imei = DeviceIds.getDeviceId(GarmetroApplication.Companion.getInstance());
        oaid = DeviceIds.oaidValue;
        androidid = DeviceIds.getAndroidId(GarmetroApplication.Companion.getInstance());
        model = Build.MODEL;
        appName = GarmetroApplication.Companion.getInstance().getString(R.string.app_name);
        int appVersionCode = CommonUtils.getVersionCode(GarmetroApplication.Companion.getInstance());
        appCode = GarmetroApplication.Companion.getInstance().getPackageName();
        // Account fields come from the stored user only when logged in; otherwise they are empty
        // and isValidParam drops them.
        if (UserInfoDefault.isLoginFlg()) {
            UserInfo userInfo = UserInfoDefault.returnValues();
            userSQH = userInfo.getSQH();
            userSQHKEY = userInfo.getSQHKEY();

            userUserName = userInfo.getUserName();
            userUserNameKEY = userInfo.getUserNameKEY();

            userNickName = userInfo.getNickName();
            userSex = userInfo.getSex();
            userPhoto = userInfo.getPhoto();
            userRealName = userInfo.getRealName();
            userMobileTel = userInfo.getMobileTel();

            String birth = userInfo.getBirthDay();
            // Age in whole years from the birthday parsed with the yyyy-MM-dd pattern.
            String age = "" + DateUtils.getAgeYears(DateUtils.parseDateOrNull(birth, "yyyy-MM-dd"));
            userAge = age;
        } else {
            userSQH = userSQHKEY = "";
            userUserName = userUserNameKEY = "";
            userNickName = userSex = userPhoto = "";
            userRealName = userMobileTel = "";
            userAge = "";
        }

        //PCA相关,取AppConfig2中的PCA
        String PCA = "", URL = "", NAMES = "";
        com.garmetro.mtbb.bean.PCA pca = AppConfig2.getPca();
        String _CityName = "";
        if (pca != null) {
            if (pca.getPCA() != null) {
                PCA = pca.getPCA().toString();
            }
            if (pca.getURL() != null) {
                URL = pca.getURL();
            }
            if (pca.getNames() != null) {
                NAMES = pca.getNames();
            }
            // getCityName runs only when a region object exists; otherwise the city name stays
            // empty.
            _CityName = getCityName(NAMES);
        }
        //经纬度,如果包含有无效经纬度,直接置空
        LatitudeLongitudeBean locationInfo = ExamDatabase.Companion.getInstance().getKvObject("location_info", null, LatitudeLongitudeBean.class);
        // A missing record, or a latitude or longitude whose text starts with 4.9E, is swapped for
        // a new empty bean before the values are read.
        if (locationInfo == null || HtmlUtils.toStringSafe(locationInfo.getLatitude()).startsWith("4.9E")
                || HtmlUtils.toStringSafe(locationInfo.getLongitude()).startsWith("4.9E")) {
            locationInfo = new LatitudeLongitudeBean();
        }
        Map<String, String> map = new HashMap<String, String>();
        Resources mResources = GarmetroApplication.Companion.getInstance().getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // densityDpi over 160 gives the scale factor sent as screenScale, for example 480 dpi
        // gives 3.0.
        float density = dm.densityDpi;

        TelephonyManager telManager = (TelephonyManager) GarmetroApplication.Companion.getInstance().
                getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber ID is read only while the cached value is blank, the phone-state
        // permission is granted and the SDK level is below 29, then kept in AppConfig2.
        if (HtmlUtils.isBlank(AppConfig2.subscriberId) && PermissionHelper.hasPermissions(
                Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT < 29) {
            AppConfig2.subscriberId = telManager.getSubscriberId();
        }

        // The MAC address is likewise cached in AppConfig2 once a non-blank value is stored.
        if (HtmlUtils.isBlank(AppConfig2.macAddress)) {
            AppConfig2.macAddress = CommonUtils.getMacAddress2(GarmetroApplication.Companion.getInstance());
        }
        //移动MNC为00、02、07，联通MNC为01、06，电信MNC为03
        if (null != AppConfig2.subscriberId) {
            // The IMSI prefix is mapped to one code per carrier group; an unknown prefix or a null
            // subscriber ID gives 0, which isValidParam later drops.
            if (AppConfig2.subscriberId.startsWith("46000") || AppConfig2.subscriberId.startsWith("46002") ||
                    AppConfig2.subscriberId.startsWith("46007")) {// 中国移动
                //国际移动用户识别码(IMSI)共有15位
                //其中前3位是移动国家码(MCC)，中国的移动国家码为：460
                //第4、5位是移动网络号码(MNC)
                operator = "46000";
            } else if (AppConfig2.subscriberId.startsWith("46001") || AppConfig2.subscriberId.startsWith("46006")) {// 中国联通
                operator = "46001";
            } else if (AppConfig2.subscriberId.startsWith("46003")) {// 中国电信
                operator = "46003";
            } else {// 未知
                operator = "0";
            }
        } else {
            operator = "0";
        }
        network = CommonUtils.getNetworkType();

        // Prefixing with "" turns a null value into the text null instead of leaving it null;
        // macAddress and the region fields are stored without this prefix.
        map.put("appCode", "" + appCode);
        map.put("appName", "" + appName);
        map.put("appVersion", "" + appVersionCode);
        map.put("channelName", "" + AppConfig2.channel);
        map.put("brand", "" + brand);
        map.put("model", "" + model);
        map.put("deviceName", "" + deviceName);
        map.put("os", "" + os);
        map.put("osVersion", "" + osVersion);
        map.put("imei", "" + imei);
        map.put("oaid", "" + oaid);
        map.put("androidid", "" + androidid);
        map.put("screenScale", "" + density / 160);//密度比
        map.put("screenWidth", "" + DisplayUtils.INSTANCE.getScreenWidth(GarmetroApplication.Companion.getInstance()));//宽
        map.put("screenHeight", "" + DisplayUtils.INSTANCE.getScreenHeight(GarmetroApplication.Companion.getInstance()));
        map.put("macAddress", AppConfig2.macAddress);
        map.put("operator", "" + operator);
        map.put("wlan", "" + network);
        map.put("userNickName", "" + userNickName);
        map.put("userSex", "" + userSex);
        map.put("userAge", "" + userAge);
        map.put("userPhoto", "" + userPhoto);
        map.put("userSQH", "" + userSQH);
        map.put("userSQHKEY", "" + userSQHKEY);
        map.put("userUserName", "" + userUserName);
        map.put("userUserNameKEY", "" + userUserNameKEY);
        map.put("userRealName", "" + userRealName);
        map.put("userMobileTel", "" + userMobileTel);

        map.put("userPCA", HtmlUtils.toStringSafe(PCA));
        map.put("userPCAURL", HtmlUtils.toStringSafe(URL));
        map.put("userPCAName", HtmlUtils.toStringSafe(NAMES));
        map.put("userPCACityName", HtmlUtils.toStringSafe(_CityName));
        map.put("userTiku", AppConfig2.getSubject().name);
        map.put("userDrive", AppConfig2.getDefaultCarType().name);
        map.put("lon", HtmlUtils.toStringSafe(locationInfo.getLongitude()));
        map.put("lat", HtmlUtils.toStringSafe(locationInfo.getLatitude()));
        // The stored timestamp is integer-divided by 1000, so 1999 becomes 1; a zero timestamp
        // gives 0, which isValidParam drops.
        map.put("getpostime", HtmlUtils.toStringSafe(locationInfo.getTimeStamp() / 1000L));
        return map;
    }

    //从PCA的Names中按"-"分段取城市名
    //直辖市如：北京-北京-市辖区,取第一段
    public static String getCityName(String Names) {
        // Returns the second dash-separated segment, or the first for names beginning with one of
        // the four listed cities; X-Y-Z gives Y, a blank name gives an empty string.
        if (TextUtils.isEmpty(Names)) {
            return "";
        }
        String[] strArr = Names.split("-");
        if (strArr.length < 2) { //不足两段时原样返回
            return Names;
        }
        String[] zhiXiaShi = new String[]{"上海", "北京", "重庆", "天津"};
        for (int i = 0; i < zhiXiaShi.length; i++) {
            if (Names.startsWith(zhiXiaShi[i])) {
                return strArr[0];
            }
        }
        return strArr[1];
    }
}
