/*
 * Starts the app's crash reporting, statistics, login, analytics and push services on the given
 * Application. initThirdPartySdks sets up crash reporting first, then the others in a fixed order,
 * and ends by applying the saved push switch. getProcessName reads the current process's name from
 * the proc file system so that crash uploads happen only in the main process.
 */
package bootstrap

import analytics.AnalyticsInit
import android.app.Application
import android.os.Process
import android.text.TextUtils
import app.config.AppConfig2
import app.util.CommonUtils
import app.util.LoginUtils
import app.util.SharedPrefs
import cn.jpush.android.api.JPushInterface
import com.baidu.mobstat.StatService
import com.tencent.bugly.crashreport.CrashReport
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 应用初始化类
 */
class AppBootstrap(private val mApplication: Application) {

    fun initCrashReport() {
        val packageName: String = mApplication.packageName
        val processName = getProcessName(Process.myPid())
        val strategy = CrashReport.UserStrategy(mApplication)
        // Sent as name(code), e.g. 2.1(21).
        val verName = AppConfig2.versionName + "(" + AppConfig2.versionCode + ")"
        strategy.setAppChannel(AppConfig2.channel)
        strategy.setAppVersion(verName)
        // Uploads are on only when the process name can't be read or equals the package name. A
        // second process, named with a colon suffix, keeps them off.
        strategy.setUploadProcess(processName == null || processName == packageName)
        CrashReport.initCrashReport(mApplication, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    fun initThirdPartySdks() {
        initCrashReport()

        StatService.setAuthorizedState(mApplication, true)
        StatService.setDebugOn(false)
        StatService.enableAppList(mApplication, false)
        StatService.enableDeviceMac(mApplication, false)
        StatService.start(mApplication)
        LoginUtils.initAuthSdk(mApplication)
        AnalyticsInit.init(mApplication)
        JPushInterface.setDebugMode(false)
        JPushInterface.init(mApplication)
        val enable: Boolean =
            SharedPrefs.getBoolean2(mApplication, "push_enable", true)
        CommonUtils.setPushEnabled(enable)
    }

    // Reads the process name from /proc/<pid>/cmdline
    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trims spaces and control characters, including the NUL bytes that cmdline puts
                // between and after arguments.
                processName = processName?.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        // Reached only when reading failed; the error has been printed.
        return null
    }


}
