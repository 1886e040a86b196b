/*
 * Prepares the app at launch. It fills AppConfig2 with version, channel and storage paths and
 * creates folders. It reads the WebView user agent once privacy consent is saved, starts the API
 * manager, records the install day and handles version upgrades. appStart keeps this order because
 * the upgrade step writes into the image path set just before. Two companion flags make the
 * channel and user agent reads happen once per process.
 */
package bootstrap

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.webkit.WebView
import app.config.AppConfig2
import app.config.AppDirs
import app.exam.db.ExamDatabase
import app.http.ApiManager
import app.util.CommonUtils
import app.util.DateUtils
import app.util.DisplayUtils
import util.FileUtils
import app.util.SharedPrefs
import com.garmetro.mtbb.R
import com.garmetro.mtbb.GarmetroApplication
import hotupdate.HotUpdateManager
import java.io.File
import java.util.Date

/**
 * 应用开始配置项
 */
class AppSetup(private val mApplication: Application) {

    /**
     * initPaths must run before handleVersionUpgrade, which builds the share image path from
     * AppConfig2.imagePath.
     */
    fun appStart() {
        AppDirs.createAppDirectories()
        initPaths()
        val sp: SharedPreferences =
            mApplication.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE)
        // The user agent is read here only after consent was saved in yb_privacy.
        if (sp != null && sp.getBoolean("is_user_agree_privacy", false)) {
            initUserAgent()
        }
        initDataService()
        // The install day, which the rating prompt leaves out; stored once.
        if (SharedPrefs.getString(mApplication, "ACTIVATION_TIME").isNullOrEmpty()) SharedPrefs.putString(mApplication, "ACTIVATION_TIME", DateUtils.formatDate(Date(), "yyyy-MM-dd"))
        handleVersionUpgrade()
        DisplayUtils.init(mApplication)
    }

    fun handleVersionUpgrade() {
        // This is -1 when never stored, so a fresh install also takes the upgrade branch.
        val preVersionCode: Int = SharedPrefs.getIntWithDefault(mApplication, "LAST_VERSION_CODE", -1)
        val curVersionCode: Int = CommonUtils.getVersionCode(mApplication)
        if (preVersionCode < curVersionCode) {
            var updateSharedPrefs = true
            val preDbVersion: Int =
                SharedPrefs.getIntWithDefault(mApplication, "DB_VERSION", -1)
            // LAST_VERSION_CODE is saved only if the database is ready or already at this version.
            // If not, neither key moves, and the whole branch runs again on the next launch,
            // including the image rebuild and the cache clearing.
            if (preDbVersion < curVersionCode) {
                val dbManager: ExamDatabase = ExamDatabase.getInstance()
                if (dbManager.isDatabaseReady()) {
                    SharedPrefs.putInt(mApplication, "DB_VERSION", curVersionCode)
                } else {
                    updateSharedPrefs = false
                }
            }
            if (updateSharedPrefs) {
                SharedPrefs.putInt(mApplication, "LAST_VERSION_CODE", curVersionCode)
            }
            // The share image is rebuilt from the app logo on each upgrade run, replacing any
            // older file.
            val imagePath: String = AppConfig2.imagePath + AppConfig2.shareImageName
            val file = File(imagePath)
            if (file.exists()) {
                FileUtils.deleteRecursive(file)
            }
            val bitmap = BitmapFactory.decodeResource(
                mApplication.resources, R.drawable.app_logo_share_icon
            )
            FileUtils.saveBitmap(imagePath, bitmap, true)
            // Freed after saving, as the bitmap is not used again.
            bitmap.recycle()
            // Deletes hot update files and the cache on each upgrade run.
            FileUtils.deleteHotUpdateDir(mApplication)
            FileUtils.clearCache(mApplication)
        }
    }

    fun initDataService() {
        ApiManager.getInstance().init()
    }

    fun initPaths() {
        initChannel(mApplication)
        AppConfig2.appVersion = mApplication.packageName
        AppConfig2.versionName = CommonUtils.getVersionName(mApplication)
        // Kept as a string, e.g. code 21 becomes "21".
        AppConfig2.versionCode = "" + CommonUtils.getVersionCode(mApplication)
        AppConfig2.appPath = mApplication.filesDir.toString() + "/"
        val imagePath = AppConfig2.appPath + "images/"
        AppConfig2.imagePath = imagePath
        // The media, file and log folders live under the cache directory. For example, with cache
        // dir /x/cache, videoPath is /x/cache/images/ and dbPath is /x/cache/logs/.
        val AUDIO_PATH: String = mApplication.cacheDir.toString() + "/"
        AppConfig2.audioPath = AUDIO_PATH
        AppConfig2.videoPath = AppConfig2.audioPath + "images/"
        AppConfig2.docPath = AppConfig2.audioPath + "files/"
        AppConfig2.dbPath = AppConfig2.audioPath + "logs/"

        AppConfig2.hdImagePath = mApplication.filesDir.toString() + "/image/ExamHdImg/"
        AppConfig2.hotUpdatePhotoLocalPath = mApplication.filesDir.toString() + "/image/HotUpdateImg/"

        HotUpdateManager.dirPath = mApplication.filesDir.toString() + "/HotUpdateCache/"
        // Creates the cache subfolders, the hot update image folder and the hot update cache;
        // imagePath and hdImagePath are not made here. Any failure is printed and setup goes on.
        try {
            FileUtils.ensureDir(AppConfig2.audioPath)
            FileUtils.ensureDir(AppConfig2.videoPath)
            FileUtils.ensureDir(AppConfig2.docPath)
            FileUtils.ensureDir(AppConfig2.dbPath)
            FileUtils.ensureDir(AppConfig2.hotUpdatePhotoLocalPath)
            FileUtils.ensureDir(HotUpdateManager.dirPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Process-wide and changed only through the setters below, so resetting it to false lets
         * the matching init run again.
         */
        var isChannelInitialized: Boolean = false
            private set

        var isUserAgentInitialized: Boolean = false
            private set

        fun setChannelInitialized(channelInitialized: Boolean) {
            isChannelInitialized = channelInitialized
        }

        fun setUserAgentInitialized(userAgentInitialized: Boolean) {
            isUserAgentInitialized = userAgentInitialized
        }

        fun initChannel(context: Context?) {
            if (!isChannelInitialized) {
                // Reads the APP_CHANNEL_NAME meta-data value. The flag is set even when that value
                // is null, so a missing channel is not retried.
                val channel: String? = CommonUtils.getMetaData(context, "APP_CHANNEL_NAME")
                AppConfig2.channel = channel
                setChannelInitialized(true)
            }
        }

        fun initUserAgent() {
            if (!isUserAgentInitialized) {
                try {
                    // A throwaway WebView gives the default user agent string. If this throws, the
                    // flag stays false and a later call tries again.
                    val webView = WebView(GarmetroApplication.getInstance())
                    webView.layout(0, 0, 0, 0)
                    val settings = webView.getSettings()
                    val userAgent = settings.getUserAgentString()
                    AppConfig2.userAgent = userAgent
                    setUserAgentInitialized(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
