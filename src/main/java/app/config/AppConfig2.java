package app.config;

import android.content.Context;

import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.PCA;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.appointmentguide.bean.HeadLinesData;
import com.garmetro.mtbb.module.hotupdate.bean.HotUpdateData;

import java.util.ArrayList;
import java.util.HashMap;

import app.exam.db.ExamDatabase;
import app.util.HtmlUtils;
import app.util.SharedPrefs;

/**
 * The app's global state. AppSetup fills the version, channel and path fields at start. The city,
 * car type and subject are stored by their setters (the city as the user kv "user_pca", which the
 * question queries read) and read back by restore.
 */
public class AppConfig2 {

    private static final String KEY_PCA = "user_pca";
    private static final String KEY_CAR_TYPE = "user_car_type";
    private static final String KEY_SUBJECT = "user_subject";

    // 版本与渠道
    /** The package name. */
    public static String appVersion;
    public static String versionName;
    public static String versionCode;
    public static String channel;
    /** The WebView user agent. */
    public static String userAgent;

    // 目录，均以 '/' 结尾
    public static String appPath;
    public static String imagePath;
    public static String audioPath;
    public static String videoPath;
    public static String docPath;
    public static String dbPath;
    public static String hdImagePath;
    public static String hotUpdatePhotoLocalPath;
    /** File name of the share image kept in imagePath. */
    public static String shareImageName = "share_image.png";

    // 服务
    /** The question bank SQL update file last applied. */
    public static String shareUrl;
    /** Extra request parameters by URL. */
    public static HashMap<String, String> extraParams = new HashMap<>();
    public static ArrayList<String> historyList;
    public static HeadLinesData headLines;
    public static HotUpdateData hotUpdateData;
    /** Version of the last hot update applied. */
    public static String hotUpdateVersion;
    /** The last page the web screen loaded. */
    public static String lastWebUrl;
    /** Time of the last sync request by key, to drop repeats. */
    public static HashMap<String, Object> requestTimestamps = new HashMap<>();

    // 设备
    /** The subscriber id. */
    public static String subscriberId;
    /** The MAC address. */
    public static String macAddress;

    // 第三方登录与分享
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static String appSecret = "YOUR_WECHAT_APP_SECRET";
    public static String qqAppId = "YOUR_QQ_APP_ID";
    /** The WeChat authorisation code. */
    public static String weChatAuthCode;
    /** Set while a QQ or WeChat sign-in is under way. */
    public static boolean isUpdating;
    /** An event to post once the sign-in finished. */
    public static Object userInfo;

    // 意见反馈，上传期间暂存
    public static String feedbackContact;
    public static String feedbackContent;
    public static String feedbackExtraInfo;

    public static boolean enableLog;
    public static boolean isFirstLaunch;
    /** On, so that VipManager.isVipValid checks vipEndTime: the VIP expiry check stays in force. */
    public static boolean isAutoRefresh = true;
    public static boolean isNetworkReady;
    public static boolean isSoundEnabled;
    /** VipManager.isVip, as VipManager last learned it (product list loaded, refreshed or cleared; log-out). */
    public static boolean isVip;
    public static String vipEndTime = "";

    /** Screen width in pixels. */
    public static int screenWidth;
    /** Screen height in pixels. */
    public static int screenHeight;
    public static int screenOffset;

    // 用户选择的城市、车型、科目
    public static PCA pca;
    public static CarType defaultCarType = CarType.MOTOR_E;
    public static SubjectType subject = SubjectType.ONE;

    public static PCA getPca() {
        return pca;
    }

    public static PCA getPCA() {
        return pca;
    }

    /**
     * code is the PCA code of the chosen city.
     */
    public static void setPca(String code) {
        ExamDatabase db = ExamDatabase.Companion.getInstance();
        pca = code == null ? null : db.queryPca(code);
        db.putAppKvString(KEY_PCA, code);
    }

    public static CarType getDefaultCarType() {
        return defaultCarType;
    }

    public static CarType getCarType() {
        return defaultCarType;
    }

    public static void setCarType(CarType carType) {
        defaultCarType = carType;
        SharedPrefs.INSTANCE.putString(GarmetroApplication.Companion.getInstance(), KEY_CAR_TYPE, carType.name());
    }

    public static SubjectType getSubject() {
        return subject;
    }

    public static SubjectType getSubjectType() {
        return subject;
    }

    public static void setSubject(SubjectType subjectType) {
        subject = subjectType;
        SharedPrefs.INSTANCE.putString(GarmetroApplication.Companion.getInstance(), KEY_SUBJECT, subjectType.name());
    }

    /**
     * Reads back the stored city, car type and subject. The databases must be in place.
     */
    public static void restore(Context context) {
        String carType = SharedPrefs.INSTANCE.getString(context, KEY_CAR_TYPE, null);
        if (carType != null) {
            defaultCarType = CarType.valueOf(carType);
        }
        String subjectType = SharedPrefs.INSTANCE.getString(context, KEY_SUBJECT, null);
        if (subjectType != null) {
            subject = SubjectType.valueOf(subjectType);
        }
        ExamDatabase db = ExamDatabase.Companion.getInstance();
        String code = db.getKvValue(KEY_PCA, null);
        pca = HtmlUtils.isBlank(code) ? null : db.queryPca(code);
    }
}
