/*
 * Runs the question-bank hot update. It asks the server whether a version newer than the locally
 * stored "TKDBV" exists, then reuses a cached update package or downloads one. It then either
 * applies the package silently or offers it through a TikuUpdateDialog. Control flows checkUpdate
 * → checkVersion → cache file or requestUpdateData → handleUpdateData, which calls startUpdate
 * directly or from the dialog callback. startUpdate starts the asynchronous image downloads before
 * applyUpdate runs the decrypted SQL batch on an IO coroutine. Failed requests and negative
 * answers end in handleNoUpdate. All steps share updateState, updating, fileName and
 * AppConfig2.hotUpdateData, and updateState acts as the guard against overlapping checks.
 */
package hotupdate

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.config.AppConfig2
import app.deeplink.UriRouter
import events.FunctionServiceChangeEvent
import app.event.HotUpdateCompleteEvent
import app.exam.db.ExamDatabase
import app.http.ApiHelper
import app.update.TikuUpdateDialog
import app.util.Callback
import app.util.CommonUtils
import util.FileUtils
import app.util.HtmlUtils
import app.util.MainHandler
import com.google.gson.JsonObject
import com.garmetro.mtbb.GarmetroApplication
import com.garmetro.mtbb.module.hotupdate.bean.HotUpdateData
import com.garmetro.mtbb.module.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException

/**
 * A singleton, so its fields are process-wide state. Network callbacks, the IO coroutine and
 * main-thread runnables all read and write the same fields.
 */
object HotUpdateManager {

    /**
     * Set true just before the update alert is shown. It goes back to false when the user starts
     * the update or the no-update dialog appears. Each change is followed by posting
     * FunctionServiceChangeEvent so listeners can read it again.
     */
    var updating = false
    /**
     * Guard read by checkUpdate: REQUESTING, ALERTING and EXECUTING make it return at once, and
     * WAITALERT makes it reuse AppConfig2.hotUpdateData instead of asking the server again.
     */
    var updateState: UpdateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE

    /**
     * Folder for cached update packages. It is joined to fileName by plain string concatenation,
     * so it has to carry its own trailing separator.
     */
    var dirPath: String = ""
    /**
     * Cache name for the current version pair. checkVersion sets it, and the progress listener
     * reads it again to delete that cache file once the update completes.
     */
    var fileName: String = ""

    /**
     * 检查题库热更新
     *
     * @param context
     */
    fun checkUpdate(checkOnly: Boolean, context: Context) {

        // While a request, an alert or a database update is in progress, a second check is
        // ignored, so repeated calls cannot start parallel requests or dialogs.
        if (updateState == UpdateState.YB_TIKU_UPDATE_TYPE_REQUESTING || updateState == UpdateState.YB_TIKU_UPDATE_TYPE_ALERTING || updateState == UpdateState.YB_TIKU_UPDATE_TYPE_EXECUTING) {
            return
        }
        // WAITALERT means handleUpdateData already had a package but could not show the alert,
        // because the screen was wrong or the user was not VIP. This retries from the stored
        // package without a network call. If the stored package is gone, it falls through to a
        // fresh version check.
        if (updateState == UpdateState.YB_TIKU_UPDATE_TYPE_WAITALERT) {//通知更新结果
            val data = app.config.AppConfig2.hotUpdateData
            if (data != null) {
                handleUpdateData(data, checkOnly, context)
                return
            }
        }

        //读取本地版本号
        val currentVersion = app.exam.db.ExamDatabase.instance.getKvStrValue("TKDBV")
        // With no local TKDBV value there is no base version to compare against, so the check ends
        // as if there were no update.
        if (TextUtils.isEmpty(currentVersion)) {

            //不需要更新，可能还未本地化
            //提示
            handleNoUpdate(checkOnly!!, context)

            return
        }

        // Set before the request so that a checkUpdate arriving meanwhile sees REQUESTING and
        // returns.
        updateState = UpdateState.YB_TIKU_UPDATE_TYPE_REQUESTING

        //检查版本号
        checkVersion(checkOnly, context)

    }

    /**
     * 检查是否升级
     */
    fun checkVersion(checkOnly: Boolean, context: Context) {
        // The record's strVal is sent as the current version and reused in the cache name. When
        // the record is null, toString turns it into the text "null".
        val kv = app.exam.db.ExamDatabase.instance.getAppKv("TKDBV")

        updateState = UpdateState.YB_TIKU_UPDATE_TYPE_REQUESTING
        val params = LinkedHashMap<String, String>()

        // The request carries act=getver plus the local version and the configured subject, car
        // type and pca. pca is sent as "0" when none is configured.
        params["act"] = "getver"
        params["version"] = kv?.strVal.toString()
        params["tikuId"] = app.config.AppConfig2.getSubject().name
        params["driveType"] = app.config.AppConfig2.getDefaultCarType().name

        if (app.config.AppConfig2.getPca() == null) {
            params["pca"] = "0"
        } else {
            params["pca"] = app.config.AppConfig2.getPca().pca.toString()
        }

        // On a "success" result with a non-empty data.version, the package is read from the cache
        // file if present and downloaded otherwise. Any other answer, or an error, ends in
        // handleNoUpdate.
        ApiHelper.postData(params, object : Callback<JsonObject>() {
            override fun onNext(json: JsonObject) {
                val result = json?.get("result")?.asString
                if ("success" == result) {
                    val data = json!!.get("data") as JsonObject
                    val version = data.get("version")?.asString
                    val downUrl = data.get("downUrl")?.asString
                    // A non-empty version in the answer is what signals that a newer package
                    // exists. An empty or missing one counts as up to date and sets NEW before
                    // handleNoUpdate resets the state.
                    if (!TextUtils.isEmpty(version)) {//有更新
                        updateState = UpdateState.YB_TIKU_UPDATE_TYPE_SUCCESS
                        // Tokens are replaced in order, and the match is case-sensitive, so
                        // "newVersion" survives the first replace. Example: local version A1,
                        // subject S, car type C, no pca and server version B2 give
                        // yb_tkupdate_A1_S_C_0_B2. The file is therefore tied to both versions and
                        // the configuration.
                        fileName = "yb_tkupdate_version_km_cx_pca_newVersion"
                            .replace("version", kv?.strVal.toString())
                            .replace("km", app.config.AppConfig2.getSubject().name)
                            .replace("cx", app.config.AppConfig2.getDefaultCarType().name)
                            .replace("pca", if (app.config.AppConfig2.getPca() == null) "0" else app.config.AppConfig2.getPca().pca.toString())
                            .replace("newVersion", version!!)
                        // A name that is empty, absolute or contains a .. segment is never used as
                        // a path. The check then ends as if there were no update.
                        if (!isLocalName(fileName)) {
                            handleNoUpdate(checkOnly, context)
                            return
                        }
                        // A non-empty file means this exact package was downloaded before, so it
                        // is parsed instead of fetched again.
                        val updateData = FileUtils.readFileTextByPath(dirPath + fileName)
                        if (TextUtils.isEmpty(updateData)) {
                            // requestUpdateData writes the downloaded JSON to dirPath + fileName,
                            // which is what a later check finds at this point.
                            requestUpdateData(downUrl, fileName, checkOnly, context)
                        } else {
                            updateState = UpdateState.YB_TIKU_UPDATE_TYPE_SUCCESS
                            val hotUpdateData =
                                util.JsonUtils.fromJson(updateData, HotUpdateData::class.java) as HotUpdateData
                            handleUpdateData(hotUpdateData, checkOnly, context)
                        }
                    } else {//没更新
                        updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NEW
                        //通知更新结果
                        handleNoUpdate(checkOnly, context)
                    }
                } else {//无更新
                    handleNoUpdate(checkOnly, context)
                }
            }

            // A failed request is treated like no update, which also resets updateState to NONE so
            // a later check can run.
            override fun onError(e: Throwable) {
                handleNoUpdate(checkOnly!!, context)
            }
        })
    }

    /**
     * The title starts as the current month plus the update label, using the 已更新 wording when type
     * parses to 888. The first eight characters of data.version are then read as year, month and
     * day. If year and month match today and the day is within 3 of today's, the title names that
     * month and day instead. Example: today is day 10 and the version's day is 12, so the day
     * title is used; day 20 would keep the month title. A short or non-numeric version throws
     * inside the try and keeps the month title.
     */
    fun buildTitle(data: HotUpdateData): String {
        var title = app.util.DateUtils.currentMonth().toString() + "月题库更新"
        val type = app.util.HtmlUtils.parseIntOrPrint(data.type)
        if (type == 888) {
            title = app.util.DateUtils.currentMonth().toString() + "月题库已更新"
        }


        try {
            val year = app.util.DateUtils.currentYear()
            val month = app.util.DateUtils.currentMonth()
            val day = app.util.DateUtils.currentDay()

            val gengshinian = data.version.substring(0, 4).toInt()
            val gengshinyue = data.version.substring(4, 6).toInt()
            val gengshinri = data.version.substring(6, 8).toInt()

            //如果是 最近的日期的基数更新
            if (year == gengshinian
                && month == gengshinyue
                && Math.abs(gengshinri - day) <= 3
            ) {
                title = "${gengshinyue}月${gengshinri}日题库更新"

                val type = app.util.HtmlUtils.parseIntOrPrint(data.type)
                if (type == 888) {
                    title = "${gengshinyue}月${gengshinri}日题库已更新"
                }

            }
        } catch (e: Exception) {

        }

        return title
    }

    /**
     * True only for a MainActivity instance, so null or any other context gives false.
     */
    fun isMainActivity(context: Context?): Boolean {
        return context is MainActivity
    }

    /**
     * 背景时有更新，那么直接提示
     */
    fun showBackgroundDialog(context: Context?, data: HotUpdateData?) {

        // applyUpdate calls this after finishing a type 888 package. A null context or null data
        // means there is nothing to show.
        if (context == null) {
            return
        }

        if (data == null) {
            return
        }

        // Errors while building or showing the dialog are printed and swallowed, so the completion
        // runnable in applyUpdate still finishes.
        try {

            val dialog = TikuUpdateDialog(context)
            val title = buildTitle(data)
            var notice = ""
            if (!TextUtils.isEmpty(data.note)) {
                notice = app.util.HtmlUtils.convertLineBreaks(data.note)
            }

            dialog.titleText = title
            dialog.subtitleText = notice

            dialog.setUpdateType(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_BACKGROUND)

            dialog.dismissAlert(true)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    //处理无更新的情况
    fun handleNoUpdate(checkOnly: Boolean, context: Context) {

        // Resetting to NONE first lets the next checkUpdate run, whichever branch below returns.
        updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE

        //如果不是显示提示的状态，则放弃操作
        if (checkOnly) {
            // checkOnly callers get only the state reset, never a dialog.
            return
        }

        //不是主页则不展示
        if (!isMainActivity(context)) {
            return
        }

        // If a stored package carries an upgrade link, the user is sent to update the app instead
        // of being told there is nothing new.
        if (app.config.AppConfig2.hotUpdateData != null && !TextUtils.isEmpty(app.config.AppConfig2.hotUpdateData.upgrade)) {

            try {
                //弹出更新app的对话框
                val dialog = TikuUpdateDialog(context)

                //app更新
                val title = buildTitle(app.config.AppConfig2.hotUpdateData)
                var notice = ""
                if (!TextUtils.isEmpty(app.config.AppConfig2.hotUpdateData.note)) {
                    notice = app.util.HtmlUtils.convertLineBreaks(app.config.AppConfig2.hotUpdateData.note)
                }

                dialog.titleText = title
                dialog.confirmText = "确定"
                dialog.subtitleText = notice

                dialog.setUpdateType(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATE)

                val url = app.config.AppConfig2.hotUpdateData.upgrade

                // This replaces the UPDATE type set just above, so the dialog ends in app-update
                // mode.
                dialog.setUpdateType(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP)

                // Only the app-update action is handled here: it resets the state, closes the
                // alert and opens the upgrade link through UriRouter.
                dialog.callback =
                    object : TikuUpdateDialog.UpdateCallback {
                        override fun onStatusChanged(state: UpdateDialogType) {
                            if (state == UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP) {

                                updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE

                                //关掉弹窗
                                try {
                                    if (dialog != null) {
                                        val alertView = dialog.alertView
                                        alertView?.dismiss()
                                    }
                                } catch (e: java.lang.Exception) {
                                }

                                UriRouter.dispatch(
                                    context as Activity,
                                    Uri.parse(url)
                                )
                            }
                        }
                    }

                // checkOnly is false at this point, because a true value returned earlier.
                dialog.dismissAlert(checkOnly)

            } catch (e: java.lang.Exception) {
            }

        } else {
            //展示更新失败/更新没更新
            val dialog = TikuUpdateDialog(context)
            // With no stored package or no upgrade link, the no-update dialog is shown. updating
            // is cleared and the change is posted so listeners refresh.
            dialog.setUpdateType(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_NONE)
            dialog.dismissAlert(checkOnly)

            updating = false
            EventBus.getDefault().post(FunctionServiceChangeEvent())
        }
    }

    /**
     * 读取更新
     */
    fun requestUpdateData(
        url: String?,
        fileName: String?,
        checkOnly: Boolean,
        context: Context
    ) {
        // Downloads the package from the downUrl returned by getver. The fileName parameter hides
        // the object field of the same name, and checkVersion passes that field's value.
        ApiHelper.getProductDetail(url, object : app.http.CommonObserver() {
            override fun onFailure(e: Throwable?) {
                handleNoUpdate(checkOnly, context)
            }

            override fun onSuccess(json: JsonObject?) {
                val result = json?.get("result")?.asString
                if ("success" == result) {
                    updateState = UpdateState.YB_TIKU_UPDATE_TYPE_SUCCESS

                    val data = json!!.get("data").toString()
                    val hotUpdateData =
                        util.JsonUtils.fromJson(data, HotUpdateData::class.java) as HotUpdateData

                    // The package is handled first and its data JSON text cached afterwards. That
                    // text has the shape checkVersion later parses back into HotUpdateData.
                    handleUpdateData(hotUpdateData, checkOnly, context)

                    FileUtils.writeStringToFile(context, data, File(dirPath + fileName))
                } else {
                    handleNoUpdate(checkOnly, context)
                }
            }
        })
    }

    /**
     * Collects question ids from the decrypted diff JSON. It takes the comma-separated update
     * field under the key km_cx_pca, then the one under km_cx_0 unless pca is already 0. Empty
     * pieces and duplicates are dropped, keeping first-seen order. Example: pca 5 with
     * {"S_C_5":{"update":"1,2,"},"S_C_0":{"update":"2,3"}} gives [1, 2, 3].
     */
    fun getUpdatedQuestions(
        km: String,
        cx: String,
        pca: String,
        diff: String?
    ): ArrayList<String> {

        val list = java.util.ArrayList<String>()

        // Any exception, such as a null or malformed diff or a key whose value is not an object,
        // is swallowed. The ids gathered so far are returned, possibly none.
        try {
            val rootDiff =
                util.JsonUtils.fromJson(
                    diff,
                    com.google.gson.JsonObject::class.java
                ) as JsonObject

            // getAsJsonObject gives null for a missing key, so an absent configuration-specific
            // entry just moves on to the shared entry.
            if (rootDiff.getAsJsonObject("${km}_${cx}_${pca}") != null) {
                val obj = rootDiff.getAsJsonObject("${km}_${cx}_${pca}")

                val update = obj?.get("update")

                if (update != null) {
                    val updateString = update.asString
                    val ups = updateString.split(",").toTypedArray()
                    for (up in ups) {
                        if (!list.contains(up) && !android.text.TextUtils.isEmpty(up)) {
                            list.add(up)
                        }
                    }
                }
            }


            //再合并 pca 为 0 的记录
            if (!"${km}_${cx}_${pca}".equals("${km}_${cx}_0", true)) {
                // This merge is skipped when pca is 0, because the key would be the same entry
                // already read above.
                val obj = rootDiff.getAsJsonObject("${km}_${cx}_0")

                val update = obj?.get("update")

                if (update != null) {
                    val updateString = update.asString
                    val ups = updateString.split(",").toTypedArray()
                    for (up in ups) {
                        if (!list.contains(up) && !android.text.TextUtils.isEmpty(up)) {
                            list.add(up)
                        }
                    }
                }
            }

        } catch (e: Exception) {

        }

        return list

    }

    /**
     * Same lookup, merge and de-duplication rules as getUpdatedQuestions, but reading the add
     * field instead of update.
     */
    fun getAddedQuestions(
        km: String,
        cx: String,
        pca: String,
        diff: String?
    ): ArrayList<String> {

        val list = java.util.ArrayList<String>()

        try {
            val rootDiff =
                util.JsonUtils.fromJson(
                    diff,
                    com.google.gson.JsonObject::class.java
                ) as JsonObject

            if (rootDiff.getAsJsonObject("${km}_${cx}_${pca}") != null) {
                val obj = rootDiff.getAsJsonObject("${km}_${cx}_${pca}")

                val update = obj?.get("add")

                if (update != null) {
                    val updateString = update.asString
                    val ups = updateString.split(",").toTypedArray()
                    for (up in ups) {
                        if (!list.contains(up) && !android.text.TextUtils.isEmpty(up)) {
                            list.add(up)
                        }
                    }
                }
            }


            //再合并 pca 为 0 的记录
            if (!"${km}_${cx}_${pca}".equals("${km}_${cx}_0", true)) {
                // Merges the add list of the km_cx_0 entry after the specific one, unless pca is
                // 0.
                val obj = rootDiff.getAsJsonObject("${km}_${cx}_0")

                val update = obj?.get("add")

                if (update != null) {
                    val updateString = update.asString
                    val ups = updateString.split(",").toTypedArray()
                    for (up in ups) {
                        if (!list.contains(up) && !android.text.TextUtils.isEmpty(up)) {
                            list.add(up)
                        }
                    }
                }
            }

        } catch (e: Exception) {

        }

        return list

    }


    /**
     * 处理下载的数据
     */
    fun handleUpdateData(
        data: HotUpdateData?,
        checkOnly: Boolean,
        context: Context
    ) {

        // A null package ends as no update.
        if (data == null) {
            handleNoUpdate(checkOnly, context)
            return
        }

        // Stored globally so that checkUpdate can resume from WAITALERT, handleNoUpdate can read
        // its upgrade link and the dialog callback can pass it to startUpdate.
        app.config.AppConfig2.hotUpdateData = data


        var note = ""
        if (!TextUtils.isEmpty(data.note)) {
            note = app.util.HtmlUtils.convertLineBreaks(data.note)
        }


        // type gives the number of days to stay silent between alerts. If it parses and sound is
        // enabled, the package is forced to type 999, on both data and the stored copy, which
        // selects the silent branch below. A type that does not parse leaves notShowTime at 0 and
        // needShow false.
        var needShow = false
        var notShowTime = 0
        try {
            notShowTime = Integer.parseInt(data.type)
            if (app.config.AppConfig2.isSoundEnabled) {
                needShow = true
            }
        } catch (e: Exception) {
        }

        if (needShow) {
            try {
                data.type = "999"
                app.config.AppConfig2.hotUpdateData.type = "999"
            } catch (e: Exception) {

            }
            notShowTime = 999
        }

        // The silent branch is taken when type is 999 or 888, or when the last recorded completion
        // is less than type days ago. Example: type 3 with the last completion 1 day ago is 1 < 3
        // days, so it stays silent; 5 days ago goes to the alert branch. With type 0 the elapsed
        // time is normally not below zero, so the alert branch is taken.
        if ((notShowTime == 999 || notShowTime == 888) || System.currentTimeMillis() - app.util.SharedPrefs.getLong2(
                context,
                "UPDATE_LAST_SHOW_TIME"
            ) < notShowTime * 24L * 60 * 60 * 1000
        ) {//不展示

            //checkOnly表示是否被提为后台的了！
            if (!checkOnly) {//如果是后台进入
                //如果不是主界面直接略过
                if (isMainActivity(context) && notShowTime != 888) {
                    // For a non-checkOnly call over MainActivity that is not type 888,
                    // handleNoUpdate may still show the upgrade or no-update dialog before the
                    // silent work below.
                    handleNoUpdate(checkOnly, context)
                }
            }

            // A package with an upgrade link is not applied silently. The state returns to NONE
            // and no database update runs.
            if (!app.util.HtmlUtils.isBlank(data.upgrade)) {
                updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE
            } else {

                // The silent update starts only while MainActivity is in front. Otherwise the
                // state is left at WAIT.
                if (app.util.CommonUtils.findCurrentActivity() is MainActivity) {
                    //开始更新
                    startUpdate(context, data, null)
                } else {
                    updateState = UpdateState.YB_TIKU_UPDATE_TYPE_WAIT
                }


            }
        } else {

            // The alert needs MainActivity in front and a VIP user. Otherwise WAITALERT is stored,
            // so the next checkUpdate shows it again from AppConfig2.hotUpdateData.
            if (!isMainActivity(app.util.CommonUtils.findCurrentActivity())
                || !app.config.AppConfig2.isVip) {
                updateState = UpdateState.YB_TIKU_UPDATE_TYPE_WAITALERT
                return
            }

            // updating stays true while the alert is open and is cleared when the user confirms
            // the update.
            updating = true
            EventBus.getDefault().post(FunctionServiceChangeEvent())
            //标记正在弹窗
            updateState = UpdateState.YB_TIKU_UPDATE_TYPE_ALERTING

            val hotUpdateData = app.config.AppConfig2.hotUpdateData

            val title = buildTitle(hotUpdateData)

            var buttun = "确定"

            val subject = app.config.AppConfig2.getSubject().name
            val carType = app.config.AppConfig2.getDefaultCarType().name
            var pcaStr = "0"
            if (app.config.AppConfig2.getPca() == null) {
                pcaStr = "0"
            } else {
                pcaStr = app.config.AppConfig2.getPca().pca.toString()
            }

            val orign = subject + "_" + carType + "_" + pcaStr
            val allOrigin = subject + "_" + carType + "_0"

            // New questions take priority over changed ones for the button text and the ids to
            // open afterwards. With neither, the default confirm text remains and queryCxet stays
            // empty, so no exam screen is opened at the end.
            var addQuestions = java.util.ArrayList<String>()
            var updateQuestions = java.util.ArrayList<String>()
            var queryCxet = ""
            try {

                if (!TextUtils.isEmpty(data.operate)) {
                    // The operate diff is decrypted with a key built from the package version, the
                    // same scheme applyUpdate uses for the SQL. A failure anywhere in this block
                    // keeps the defaults.
                    val diff = app.util.CryptoUtils.decryptIfKeyed(data.operate, "1017${data.version.toString()}1017")

                    addQuestions = getAddedQuestions(
                        app.config.AppConfig2.getSubject().name,
                        app.config.AppConfig2.getDefaultCarType().name,
                        pcaStr,
                        diff
                    )

                    updateQuestions = getUpdatedQuestions(
                        app.config.AppConfig2.getSubject().name,
                        app.config.AppConfig2.getDefaultCarType().name,
                        pcaStr,
                        diff
                    )

                    if (addQuestions.size != 0) {
                        buttun = "查看新增试题"
                        // Ids are joined with commas for the baseid query of the exam deep link.
                        queryCxet = HtmlUtils.join(addQuestions, ",")
                    } else {
                        if (updateQuestions == null || updateQuestions.size == 0) {

                            //如果是完全没有 更新，则按普通更新操作
                        } else {
                            buttun = "查看更新试题"
                            queryCxet = app.util.HtmlUtils.join(updateQuestions, ",")
                        }
                    }
                }

            } catch (e: java.lang.Exception) {

            }

            val dialog = TikuUpdateDialog(context)

            dialog.confirmText = buttun
            dialog.titleText = title
            dialog.subtitleText = note
            dialog.setUpdateType(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATE)

            var updateUrl = ""

            // When the package carries an upgrade link, UPDATEAPP replaces UPDATE and the link is
            // kept for the callback.
            if (!TextUtils.isEmpty(data.upgrade)) {
                updateUrl = data.upgrade

                //需要更新 App
                dialog.setUpdateType(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP)
            }

            dialog.dismissAlert(checkOnly)
            // Dialog events drive the rest: EVENT_UPDATE starts the update with progress, FINISH
            // opens the new or changed questions, UPDATEAPP opens the upgrade link, and any other
            // event resets the state.
            dialog.callback = object : TikuUpdateDialog.UpdateCallback {
                override fun onStatusChanged(state: UpdateDialogType) {

                    when (state) {
                        UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE -> {
                            updating = false
                            EventBus.getDefault().post(FunctionServiceChangeEvent())

                            // Switches the dialog to its progress display before the work starts.
                            dialog.setUpdateType(UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING)

                            //进行更新操作
                            startUpdate(
                                context,
                                app.config.AppConfig2.hotUpdateData,
                                object : ProgressListener {
                                    // This may be called off the main thread, since applyUpdate
                                    // hands it to the SQL batch inside an IO coroutine, so all
                                    // view changes are posted to the main thread.
                                    override fun onProgress(total: Int, current: Int) {

                                        //需要在主线程上执行
                                        MainHandler.runOnMain(object : Runnable {
                                            override fun run() {
                                                // Example: total 40 and current 10 give a ratio of
                                                // 0.25, so the bar shows 25 and the text shows 25%.
                                                val ratio = current * 1.0 / total

                                                //更新百分比
                                                dialog.binding.progress.setProgress((ratio * 100).toInt())
                                                dialog.binding.progressText.setText((ratio * 100).toInt().toString() + "%")
                                                // current equal to total marks completion.
                                                // applyUpdate also reports (1, 1) for null or
                                                // SQL-less packages, so those reach this branch too.
                                                if (current == total) {
                                                    // The time recorded here is what the type-day
                                                    // interval in handleUpdateData measures from. The
                                                    // cached package file is deleted because it has now
                                                    // been applied.
                                                    dialog.setUpdateType(
                                                        UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_FINISH)

                                                    //记录完成的时间
                                                    app.util.SharedPrefs.putLong(
                                                        context,
                                                        "UPDATE_LAST_SHOW_TIME",
                                                        System.currentTimeMillis()
                                                    )

                                                    //删除缓存的更新文件
                                                    FileUtils.deleteRecursive(File(dirPath + fileName))

                                                }
                                            }
                                        })
                                    }
                                })
                        }
                        UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_FINISH -> {
                            //跳转查看题目
                            try {
                                // The exam screen opens only when ids were collected. The state
                                // then returns to NONE.
                                if (!TextUtils.isEmpty(queryCxet)) {
                                    UriRouter.dispatch(
                                        context as Activity,
                                        Uri.parse("mtbb://exam?baseid=$queryCxet")
                                    )
                                }

                                updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE

                            } catch (e: Exception) {

                            }
                        }

                        UpdateDialogType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP -> {

                            // Closes the alert and opens the stored upgrade link. The cast to
                            // Activity holds because this alert is only shown when the current
                            // activity is MainActivity.
                            updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE


                            //关掉弹窗
                            try {
                                if (dialog != null) {
                                    val alertView = dialog.alertView
                                    alertView?.dismiss()
                                }
                            } catch (e: java.lang.Exception) {
                            }

                            //执行了跳转
                            UriRouter.dispatch(
                                context as Activity,
                                Uri.parse(updateUrl)
                            )

                        }
                        else -> {
                            // EVENT_CANCEL and the remaining types only reset the state, leaving
                            // the package in AppConfig2.hotUpdateData.
                            updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE
                        }
                    }
                }
            }
        }
    }


    /**
     * 缓存图片
     * @param imgs
     */
    fun cacheExamImages(imgs: java.util.ArrayList<HotUpdateData.ImageBean>?) {
        // A null or empty list does nothing.
        if (imgs != null && imgs.size > 0) {
            for (img in imgs) {
                if (img != null) {
                    // Stored names are the tp name without its extension, with hdurl_ prefixed for
                    // the large version. Both must pass isLocalName, or the image is skipped.
                    val fileName = CommonUtils.removeExtension(img.tp)
                    val hdFile: String = "hdurl_" + CommonUtils.removeExtension(img.tp)
                    if (!isLocalName(fileName) || !isLocalName(hdFile)) {
                        continue
                    }

                    // Bundled assets are looked up as webp under images/exam. Example: tp a.png
                    // becomes images/exam/a.webp.
                    val fn = "images/exam/" + img.tp.replace(".jpg", ".webp").replace(".png", ".webp")
                    // An image already bundled, or present in hdImagePath under either name, is
                    // not downloaded again.
                    if (FileUtils.assetExists(GarmetroApplication.instance, fn)) {
                        //已存在
                    } else if (File(AppConfig2.hdImagePath, fileName).exists()) {
                        //已存在
                    } else if (File(AppConfig2.hdImagePath, hdFile).exists()) {
                        //已存在
                    } else {
                        //保存记录
                        app.exam.db.ExamDatabase.instance.saveImage(img)

                        //没有的话，则需要下载图片
                        ApiHelper.getUserInfo(img.url, object : Callback<ResponseBody?>() {
                            override fun onNext(body: ResponseBody?) {
                                try {
                                    FileUtils.downloadWithListener(
                                        body,
                                        AppConfig2.hotUpdatePhotoLocalPath,
                                        fileName,
                                        null
                                    )

                                    // The record saved before the request is deleted only after
                                    // the normal image has been written. A row therefore remains
                                    // in app_exam_img for any image whose download failed or is
                                    // still pending.
                                    val db: SQLiteDatabase? =
                                        app.exam.db.ExamDatabase.instance.openExamDb()
                                    if (db != null) {
                                        //删除该图片的记录
                                        db.delete("app_exam_img", "tp = ?", arrayOf(img.tp))
                                    }

                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onError(e: Throwable) {
                            }
                        })
                        // The large version is fetched separately when hdurl is set, and its
                        // outcome does not touch the record.
                        if (!app.util.HtmlUtils.isBlank(img.hdurl)) {
                            ApiHelper.getUserInfo(img.hdurl, object : Callback<ResponseBody?>() {
                                override fun onNext(body: ResponseBody?) {
                                    try {
                                        FileUtils.downloadWithListener(
                                            body,
                                            AppConfig2.hotUpdatePhotoLocalPath,
                                            hdFile,
                                            null
                                        )
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }

                                override fun onError(e: Throwable) {
                                }
                            })
                        }
                    }


                }
            }
        }
    }

    /**
     * 开始更新
     */
    fun startUpdate(
        context: Context,
        data: HotUpdateData,
        listener: ProgressListener?
    ) {
        //加载缓存图片
        cacheExamImages(data.img)
        //加载更新的图片
        refreshUpdateImages(data.updateimg)


        //开始更新数据库
        applyUpdate(context, data, listener) //执行sql

    }

    //刷新更新的图片
    fun refreshUpdateImages(updateImgs: java.util.ArrayList<HotUpdateData.ImageBean>?) {
        // Images listed as updated replace existing copies. The record is deleted first, existing
        // files under both names in both folders are removed, and then both versions are
        // downloaded again.
        if (updateImgs == null || updateImgs.size == 0) {
            return
        }

        for (img in updateImgs) {
            if (img != null) {
                // The record is removed even when the name check below then skips the image.
                ExamDatabase.instance.deleteExamImage(img.tp)

                val fileName = CommonUtils.removeExtension(img.tp)
                val hdFile: String = "hdurl_" + CommonUtils.removeExtension(img.tp)
                if (!isLocalName(fileName) || !isLocalName(hdFile)) {
                    continue
                }


                // Old files are cleared from both hdImagePath and hotUpdatePhotoLocalPath, but the
                // new downloads are written only to hotUpdatePhotoLocalPath.
                val fNormal = File(AppConfig2.hdImagePath, fileName)
                val fHd = File(AppConfig2.hdImagePath, hdFile)
                val fNormal1 = File(AppConfig2.hotUpdatePhotoLocalPath, fileName)
                val fHd1 = File(AppConfig2.hotUpdatePhotoLocalPath, hdFile)
                if (fNormal.exists()) {
                    fNormal.delete()
                }
                if (fHd.exists()) {
                    fHd.delete()
                }
                if (fNormal1.exists()) {
                    fNormal1.delete()
                }
                if (fHd1.exists()) {
                    fHd1.delete()
                }


                //没有的话，则需要下载图片
                ApiHelper.getUserInfo(img.url, object : Callback<ResponseBody?>() {
                    override fun onNext(body: ResponseBody?) {
                        try {
                            Log.e("高清大图", "题库热更新：" + fileName)
                            FileUtils.downloadWithListener(
                                body,
                                AppConfig2.hotUpdatePhotoLocalPath,
                                fileName,
                                null
                            )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.i("111", "111")
                    }
                })

                // The large version is downloaded only when hdurl is not blank.
                if (!HtmlUtils.isBlank(img.hdurl)) {

                    ApiHelper.getUserInfo(img.hdurl, object : Callback<ResponseBody?>() {
                        override fun onNext(body: ResponseBody?) {
                            try {
                                Log.e("高清大图", "题库热更新：" + hdFile)
                                FileUtils.downloadWithListener(
                                    body,
                                    AppConfig2.hotUpdatePhotoLocalPath,
                                    hdFile,
                                    null
                                )
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }

                        override fun onError(e: Throwable) {
                        }
                    })
                }
            }
        }
    }


    //普通的热更
    fun applyUpdate(context: Context, data: HotUpdateData?, listener: ProgressListener?) {
        //无需更新
        if (data == null) {
            // A null package is reported as done through onProgress(1, 1), which the dialog
            // listener treats as completion.
            updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE
            app.config.AppConfig2.hotUpdateData = null
            if (listener != null) {
                listener.onProgress(1, 1)
            }
            return
        }

        // EXECUTING makes checkUpdate ignore new checks until the batch has finished.
        updateState = UpdateState.YB_TIKU_UPDATE_TYPE_EXECUTING

        //解码数据
        val decodeData = app.util.CryptoUtils.decryptIfKeyed(data.sql, "1017${data.version.toString()}1017")
        // Line endings are normalised before splitting. Example: "A;\r\nB;\r\nC" becomes
        // "A;\nB;\nC" and splits into A, B and C. Statements are only separated where a semicolon
        // is followed by a line break.
        val decodeDataFinal = decodeData.replace("\r\n", "\n")
        if (TextUtils.isEmpty(decodeDataFinal)) {
            // A package without SQL has nothing to run, so its version counts as applied.
            app.exam.db.ExamDatabase.instance.saveKeyValue("TKDBV", data.version)
            updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE
            app.config.AppConfig2.hotUpdateData = null
            if (listener != null) {
                listener.onProgress(1, 1)
            }
            return
        }

        //更新本地数据库
        val sqls = decodeDataFinal.split(";\n").toTypedArray()
        // Recorded before the batch starts. TKDBV, by contrast, is saved only after the batch.
        AppConfig2.hotUpdateVersion = data.version

        // The SQL batch runs on an IO coroutine so the main thread stays free. The listener, when
        // given, receives progress from execSqlBatch.
        GlobalScope.launch(Dispatchers.IO) {
            if (listener == null) {
                ExamDatabase.instance.execSqlBatch(sqls, null)
            } else {
                ExamDatabase.instance.execSqlBatch(sqls, listener)
            }
            // TKDBV is written after the batch returns, so the next getver request reports the new
            // version.
            app.exam.db.ExamDatabase.instance.saveKeyValue("TKDBV", data.version)

            // The state reset, clearing of the stored package and the completion event all happen
            // on the main thread. A type 888 package then shows the background dialog.
            MainHandler.runOnMain(object : Runnable {
                override fun run() {
                    updateState = UpdateState.YB_TIKU_UPDATE_TYPE_NONE
                    app.config.AppConfig2.hotUpdateData = null
                    EventBus.getDefault().post(HotUpdateCompleteEvent())

                    val type = app.util.HtmlUtils.parseIntOrPrint(data.type)
                    if (type == 888) {
                        showBackgroundDialog(context, data)
                    }
                }
            })
        }

    }

    //文件名须为相对路径，且不含上级目录
    private fun isLocalName(name: String?): Boolean {
        // Rejects null, empty and absolute names and any name with a .. segment, splitting on both
        // slash and backslash. Example: a/../b is rejected and img/a is accepted.
        if (name == null || name.isEmpty() || File(name).isAbsolute) {
            return false
        }
        return name.split('/', '\\').none { it == ".." }
    }

    /**
     * 更新进度回调
     */
    interface ProgressListener {
        /**
         * Receives total and current counts. The dialog listener treats current equal to total as
         * completion.
         */
        fun onProgress(total: Int, current: Int)
    }

    /**
     * Values held in updateState. checkUpdate returns early for REQUESTING, ALERTING and
     * EXECUTING, and resumes from stored data for WAITALERT.
     */
    enum class UpdateState {
        YB_TIKU_UPDATE_TYPE_NONE,  //无需更新
        YB_TIKU_UPDATE_TYPE_NEW, //新版本
        YB_TIKU_UPDATE_TYPE_SUCCESS, //获取试题成功
        YB_TIKU_UPDATE_TYPE_FAIL, //更新失败
        YB_TIKU_UPDATE_TYPE_REQUESTING, //正在访问服务器
        YB_TIKU_UPDATE_TYPE_ALERTING, //正在弹窗
        YB_TIKU_UPDATE_TYPE_EXECUTING, //正在执行更新
        YB_TIKU_UPDATE_TYPE_WAIT,//等待执行更新
        YB_TIKU_UPDATE_TYPE_WAITALERT//等待弹窗
    }

    /**
     * Values passed to TikuUpdateDialog.setUpdateType and received back in its callbacks. The
     * EVENT_ values are never passed to setUpdateType here; they only arrive through the
     * callbacks.
     */
    enum class UpdateDialogType {
        YB_TIKU_UPDATEDATABASE_TYPE_NONE,  //无需更新
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATE, //立即升级
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATING, //正在升级
        YB_TIKU_UPDATEDATABASE_TYPE_FINISH, //升级完成
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP, //APP更新
        YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE, //立即升级事件
        YB_TIKU_UPDATEDATABASE_TYPE_EVENT_CANCEL, //取消更新事件
        YB_TIKU_UPDATEDATABASE_TYPE_BACKGROUND, //后台
    }
}
