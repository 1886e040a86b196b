package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.EnvBean
import com.garmetro.mtbb.bean.OrderInfo
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.SubmitResultBean
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.bean.VipVerifyModuleCallBack
import com.garmetro.mtbb.bean.YBVIPMoudleAuthModel
import com.garmetro.mtbb.module.common.SelectBaseInfoActivity
import com.garmetro.mtbb.module.exam.ChapterActivity
import com.garmetro.mtbb.module.exam.CtjAndCollectActivity
import com.garmetro.mtbb.module.exam.ExamActivity
import com.garmetro.mtbb.module.exam.ExamDefaultBlankActivity
import com.garmetro.mtbb.module.exam.ExamExpertCourseActivity
import com.garmetro.mtbb.module.exam.ExamReadyActivity
import com.garmetro.mtbb.module.exam.ExamSttxFrontActivity
import com.garmetro.mtbb.module.exam.ExamSxlxFrontActivity
import com.garmetro.mtbb.module.exam.ScoreActivity
import com.garmetro.mtbb.module.exam.SpecialActivity
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exam.config.ExamConfig
import com.garmetro.mtbb.module.exampage.bean.VideoBean
import com.garmetro.mtbb.module.main.MainActivity
import com.garmetro.mtbb.module.mine.AboutActivity
import com.garmetro.mtbb.module.mine.FeedBackActivity
import com.garmetro.mtbb.module.mine.MessageActivity
import com.garmetro.mtbb.module.mine.PersonalCenterActivity
import com.garmetro.mtbb.module.mine.SettingActivity
import com.garmetro.mtbb.module.mockexam.ui.activity.MockExamActivity
import com.garmetro.mtbb.module.mockexam.ui.activity.MockExamReadyActivity
import com.garmetro.mtbb.module.remind.ui.activity.RemindActivity
import com.garmetro.mtbb.module.scan.ScanActivity
import com.garmetro.mtbb.module.video.VideoPlayerKm23Activity
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import app.exam.ExamConfigRegistry
import app.http.ApiHelper
import app.util.SharedPrefs
import retrofit2.Call
import retrofit2.Response
import app.util.CommonUtils
import app.util.Callback
import util.FileUtils
import app.util.HtmlUtils
import util.JsonUtils
import app.util.LoginUtils
import util.PayUtils
import app.util.ToastHelper
import app.util.VipManager
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale

/**
 * Routes mtbb:// links to the matching screen by their host.
 */
object UriRouter {

    /**
     * Reached through the about host; it needs no link data, so dispatch passes only the activity.
     */
    fun openAbout(activity: Activity) {
        activity.startActivity(Intent(activity, AboutActivity::class.java))
    }

    /**
     * Reached through the choosetk host; the link's parameters are not read.
     */
    fun openChooseBaseInfo(activity: Activity) {
        SelectBaseInfoActivity.start(activity)
    }

    /**
     * The Uri is accepted so the signature matches the other handlers, but only the activity is
     * used for the resource check.
     */
    fun checkSource(activity: Activity, data: Uri) {
        CommonUtils.checkExamResources(activity)
    }

    /**
     * Stores a t/s pair in the JSON list kept under env_list. Before the new pair is added, every
     * stored entry whose key contains the new key is removed. Example: with stored keys apiHost
     * and host, a link with t=host removes both entries and then appends host with its s value.
     */
    fun saveEnv(activity: Activity, intent: Uri) {
        var t = intent.getQueryParameter("t")
        var s = intent.getQueryParameter("s")
        // getQueryParameter has already decoded the values once, and this decodes them a second
        // time. An UnsupportedEncodingException only prints a stack trace and keeps the values as
        // they were.
        try {
            t = URLDecoder.decode(t, "UTF-8")
            s = URLDecoder.decode(s, "UTF-8")
        } catch (e1: UnsupportedEncodingException) {
            e1.printStackTrace()
        }
        // A fresh EnvBean is used when nothing is stored yet; its list must be non-null because of
        // the !! on the next access.
        var envBean = EnvBean()
        val listJson = SharedPrefs.getString(activity, "env_list")
        if (!HtmlUtils.isBlank(listJson)) {
            envBean = JsonUtils.fromJson(listJson, EnvBean::class.java) as EnvBean
        }
        val items = envBean.list!!
        // The loop walks backwards so that removeAt does not shift the indexes still to be
        // visited. t must be present, because t!! throws otherwise and dispatch's catch ends the
        // action.
        var i = items.size - 1
        // drop entries whose key contains the new key before adding it again
        while (i >= 0) {
            if (items[i].t.contains(t!!)) {
                items.removeAt(i)
            }
            i--
        }
        // The new pair goes to the end of the list, so the most recent entry is last.
        items.add(EnvBean.EnvItem(t, s))
        // The whole bean is serialised again and overwrites the previous JSON string.
        SharedPrefs.putString(activity, "env_list", JsonUtils.toJson(envBean))
    }

    /**
     * Opens exam practice chosen by the mk parameter, or the question-detail screen when mk is
     * blank and baseid is given. Every parameter, title included, is lowercased with Locale.ROOT
     * before any comparison, so mk=ZJLX is handled as zjlx.
     */
    fun openExam(activity: Activity, data: Uri) {
        val query = data.query
        if (query == null || query.isBlank()) {
            val i = Intent(activity, MainActivity::class.java)
            i.putExtra("currentItemIndex", 1)
            activity.startActivity(i)
        } else {
            val mk = data.getQueryParameter("mk")?.lowercase(Locale.ROOT)
            val baseid = data.getQueryParameter("baseid")?.lowercase(Locale.ROOT)
            val zid = data.getQueryParameter("zid")?.lowercase(Locale.ROOT)
            val xxms = data.getQueryParameter("xxms")?.lowercase(Locale.ROOT)
            val title = data.getQueryParameter("title")?.lowercase(Locale.ROOT)
            val cx = data.getQueryParameter("cx")?.lowercase(Locale.ROOT)
            val km = data.getQueryParameter("km")?.lowercase(Locale.ROOT)
            val targetid = data.getQueryParameter("targetid")?.lowercase(Locale.ROOT)
            val filter = data.getQueryParameter("filter")?.lowercase(Locale.ROOT)
            // only an explicit filter=n keeps ids that are missing from the database
            val filter2 = if (!filter.isNullOrBlank() && filter == "n") filter else "y"
            // The ids kept by CommonUtils.filterExistingIds are then narrowed by the database to
            // those that exist for the configured subject with the MOTOR car type.
            var verifyBaseIds = CommonUtils.filterExistingIds(baseid)
            val db = ExamDatabase.getInstance()
            val filterHasBaseidIds = db.filterExistingBaseIds(
                AppConfig2.getSubjectType().name,
                CarType.MOTOR.name,
                verifyBaseIds
            )
            // With filter2 y, the database result replaces the ids. With n, it replaces them only
            // when both are equal, so ids missing from the database survive. Example: if the
            // database keeps fewer ids than were given, filter=y uses the shorter list and
            // filter=n keeps the original list.
            if (filter2 == "y" || verifyBaseIds == filterHasBaseidIds) {
                verifyBaseIds = filterHasBaseidIds
            }
            // The detail branch opens the blank placeholder screen when no ids remain after
            // filtering.
            if (mk.isNullOrBlank() && !baseid.isNullOrBlank()) {
                if (TextUtils.isEmpty(verifyBaseIds)) {
                    val i = Intent(activity, ExamDefaultBlankActivity::class.java)
                    activity.startActivity(i)
                } else {
                    val i = Intent(activity, ExamActivity::class.java)
                    val builder = ExamConfigRegistry.Builder()
                    // A blank title falls back to the fixed default text. A given title arrives
                    // lowercased.
                    builder.withTextOne(if (title.isNullOrBlank()) "试题详情" else title)
                    builder.withExamType(ExamType.EXAM_TYPE_STXQ)
                    builder.withCarType(AppConfig2.getCarType())
                    builder.withSubjectType(AppConfig2.getSubjectType())
                    builder.withDataSource(verifyBaseIds)
                    // Only xxms=y sets the fourth flag; a missing or different value leaves it
                    // false.
                    builder.withFourthFlag(xxms == "y")
                    // build() returns a long id, and that id is what the Intent carries under
                    // EXTRA_EXAM_CONFIG_ID instead of the configuration itself.
                    val id = builder.build()
                    val bundle = Bundle()
                    bundle.putLong("EXTRA_EXAM_CONFIG_ID", id)
                    i.putExtras(bundle)
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an ExamActivity that is already in the
                    // task to the front instead of stacking a second one.
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    activity.startActivity(i)
                }
            } else {
                // The car type becomes MOTOR only when cx equals that enum name; otherwise the
                // app's configured car type is used.
                val carType = if (cx == CarType.MOTOR.name) CarType.MOTOR else AppConfig2.getCarType()
                // Every 1 in km becomes y and every 4 becomes s before it is compared with the
                // enum names. For example, km1 becomes kmy. A value that matches neither ONE nor
                // FOUR falls back to the configured subject.
                val examSubjectType = km?.replace("1", "y")?.replace("4", "s")
                val subjectType = when {
                    examSubjectType == SubjectType.ONE.name -> SubjectType.ONE
                    examSubjectType == SubjectType.FOUR.name -> SubjectType.FOUR
                    else -> AppConfig2.getSubjectType()
                }
                // The zjlx and zxlx branches share this intent and builder. The other mk values
                // use their own launchers or intents and leave them unused.
                val examIntent = Intent(activity, ExamActivity::class.java)
                val builder = ExamConfigRegistry.Builder()
                builder.withCarType(carType)
                builder.withSubjectType(subjectType)
                builder.withFourthFlag(xxms == "y")
                builder.withTargetId(targetid)
                when {
                    "zjlx" == mk -> {
                        // Without a zid, the chapter list opens. A zid needs more than two
                        // characters, a two-letter type prefix followed by a value; otherwise
                        // nothing opens.
                        if (HtmlUtils.isBlank(zid)) {
                            ChapterActivity.start(activity, carType, subjectType)
                        } else {
                            if (!zid.isNullOrBlank() && zid.length > 2) {
                                // Example: zid=zj12 gives the type zj and the value 12, so the
                                // count is 12. A non-numeric value makes toInt throw, and dispatch
                                // swallows the exception, so nothing opens.
                                val zidType = zid.substring(0, 2)
                                val zidValue = zid.substring(2)
                                // Only the zj prefix sets the exam type, title and count. Any
                                // other prefix still builds and launches with just the car,
                                // subject, fourth flag and target id set above.
                                when (zidType) {
                                    "zj" -> {
                                        builder.withExamType(ExamType.EXAM_TYPE_ZJLX)
                                        // Without a title, the chapter name is looked up in the
                                        // database by the value after the prefix.
                                        builder.withTextOne(if (title.isNullOrBlank()) db.findSortName(zidValue) else title)
                                        builder.withCount(zidValue.toInt())
                                    }
                                }
                                val bundle = Bundle()
                                val id = builder.build()
                                bundle.putLong("EXTRA_EXAM_CONFIG_ID", id)
                                examIntent.putExtras(bundle)
                                examIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                activity.startActivity(examIntent)
                            }
                        }
                    }
                    "zxlx" == mk -> {
                        // This mirrors zjlx: without a zid the special-practice list opens, and a
                        // zid must be longer than two characters and start with zx.
                        if (HtmlUtils.isBlank(zid)) {
                            SpecialActivity.start(activity, carType, subjectType)
                        } else {
                            if (!zid.isNullOrBlank() && zid.length > 2) {
                                val zidType = zid.substring(0, 2)
                                val zidValue = zid.substring(2)
                                when (zidType) {
                                    "zx" -> {
                                        // The values 701, 601 and 602 get their own exam types and
                                        // titles. Any other value is used as a numeric limit, and
                                        // its name is looked up in the database.
                                        when (zidValue) {
                                            "701" -> {
                                                builder.withExamType(ExamType.EXAM_TYPE_ZXLX)
                                                builder.withTextOne(if (title.isNullOrBlank()) "相似题" else title)
                                                // The value 701 is also passed as the limit, the
                                                // same as in the generic branch.
                                                builder.withLimit(zidValue.toInt())
                                            }
                                            "601" -> {
                                                builder.withExamType(ExamType.EXAM_TYPE_YZT)
                                                builder.withTextOne(if (title.isNullOrBlank()) "已做题练习" else title)
                                            }
                                            "602" -> {
                                                // If the total count minus the answered count is
                                                // zero, a toast shows and the return leaves openExam
                                                // without starting any screen. Example: 500 total
                                                // and 500 answered gives 0, so only the toast
                                                // appears.
                                                val recordsLastCount = db.countAnsweredBaseIds(carType, subjectType)
                                                val s = db.countExams(carType, subjectType)
                                                if (s - recordsLastCount == 0) {
                                                    ToastHelper.getInstance(activity).showToast("您已经完成所有题目了~")
                                                    return
                                                }
                                                builder.withExamType(ExamType.EXAM_TYPE_WZT)
                                                builder.withTextOne(if (title.isNullOrBlank()) "未做题练习" else title)
                                            }
                                            else -> {
                                                builder.withExamType(ExamType.EXAM_TYPE_ZXLX)
                                                builder.withTextOne(if (title.isNullOrBlank()) db.findSpeName(zidValue) else title)
                                                // A non-numeric value makes toInt throw here, and
                                                // dispatch catches it.
                                                builder.withLimit(zidValue.toInt())
                                            }
                                        }
                                        val bundle = Bundle()
                                        val id = builder.build()
                                        bundle.putLong("EXTRA_EXAM_CONFIG_ID", id)
                                        examIntent.putExtras(bundle)
                                        examIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                        activity.startActivity(examIntent)
                                    }
                                }
                            }
                        }
                    }
                    "sxlx" == mk -> {
                        // The subject and car type are passed as enum extras under km and cx, not
                        // as their names.
                        val i = Intent(activity, ExamSxlxFrontActivity::class.java)
                        i.putExtra("km", subjectType)
                        i.putExtra("cx", carType)
                        activity.startActivity(i)
                    }
                    "sjlx" == mk -> ExamActivity.launcher.launchRandomPractice(carType, subjectType, activity)
                    "ksjl" == mk -> ScoreActivity.start(subjectType, carType, activity)
                    "mnks" == mk -> ExamReadyActivity.start(carType, subjectType, activity)
                    "scj" == mk -> {
                        val i = Intent(activity, CtjAndCollectActivity::class.java)
                        i.putExtra("mode", "scj")
                        i.putExtra("carType", carType)
                        i.putExtra("subjectType", subjectType)
                        activity.startActivity(i)
                    }
                    "ctj" == mk -> {
                        val i = Intent(activity, CtjAndCollectActivity::class.java)
                        i.putExtra("mode", "ctj")
                        i.putExtra("carType", carType)
                        i.putExtra("subjectType", subjectType)
                        activity.startActivity(i)
                    }
                    "yct" == mk -> ExamActivity.launcher.launchZxlxPractice(carType, subjectType, "易错题", 104, activity)
                    "zyt" == mk -> ExamActivity.launcher.launchZxlxPractice(carType, subjectType, "争议题", 217, activity)
                    "xst" == mk -> ExamActivity.launcher.launchZxlxPractice(carType, subjectType, "相似题", 701, activity)
                    "kcms" == mk -> {
                        // kcms uses the lowercased km and cx text without the 1/4 rewrite. It
                        // falls back to the configured subject's name and the MOTOR name when they
                        // are empty.
                        var type = km
                        if (TextUtils.isEmpty(type)) {
                            type = AppConfig2.getSubjectType().name
                        }
                        var typeName = cx
                        if (TextUtils.isEmpty(typeName)) {
                            typeName = CarType.MOTOR.name
                        }
                        if (UserInfoDefault.isLoginFlg()) {
                            val i = Intent(activity, MockExamReadyActivity::class.java)
                            i.putExtra(MockExamActivity.getSubjectTypeExtraKey(), type)
                            i.putExtra(MockExamActivity.getCarTypeExtraKey(), typeName)
                            activity.startActivity(i)
                        } else {
                            LoginUtils.startLoginWithUrl(
                                activity,
                                "mtbb://exam/?mk=kcms&km=$type&cx=$typeName"
                            )
                        }
                    }
                    else -> {
                        // An unrecognised mk opens MainActivity at tab 1, the same as a link with
                        // no query.
                        val i = Intent(activity, MainActivity::class.java)
                        i.putExtra("currentItemIndex", 1)
                        activity.startActivity(i)
                    }
                }
            }
        }
    }

    /**
     * extra, title and content are copied as given. type is added only when it is non-blank, and
     * it must be an integer, because toInt throws otherwise and dispatch swallows the exception,
     * so the screen does not open.
     */
    fun openFeedback(activity: Activity, data: Uri) {
        val extra = data.getQueryParameter("extra")
        val type = data.getQueryParameter("type")
        val content = data.getQueryParameter("content")
        val title = data.getQueryParameter("title")
        val intent = Intent(activity, FeedBackActivity::class.java)
        intent.putExtra(FeedBackActivity.KEY_EXTRA, extra)
        intent.putExtra(FeedBackActivity.KEY_EXTRA_TITLE, title)
        intent.putExtra(FeedBackActivity.KEY_EXTRA_CONTENT, content)
        if (!type.isNullOrBlank()) {
            intent.putExtra(FeedBackActivity.KEY_EXTRA_TYPE, type.toInt())
        }
        activity.startActivity(intent)
    }

    fun openFullScreenUrl(activity: Activity, data: Uri) {
        var v = data.getQueryParameter("v")
        val title = data.getQueryParameter("title")
        var model = data.getQueryParameter("model")
        val bgcolor = data.getQueryParameter("bgcolor")
        if (model.isNullOrBlank()) model = "d"
        if (v.isNullOrBlank()) {
            // The prefix with the slash is removed first; removing only the bare prefix would
            // leave a leading slash on the target.
            v = data.toString().replace("mtbb://fsurl/", "").replace("mtbb://fsurl", "")
        }
        LinkWebActivity()
        val intent = Intent(activity, LinkWebActivity::class.java)
        intent.putExtra("EXTRA_TITLE", title)
        intent.putExtra("EXTRA_URL", v)
        intent.putExtra("EXTRA_MODEL", model)
        intent.putExtra("EXTRA_BG_COLOR", bgcolor)
        activity.startActivity(intent)
    }

    /**
     * Reads the target from v, or from the rest of the link after its login prefix, as
     * openFullScreenUrl does.
     */
    fun openLogin(activity: Activity, data: Uri) {
        var v = data.getQueryParameter("v")
        val title = data.getQueryParameter("title")
        if (v.isNullOrBlank()) {
            v = data.toString().replace("mtbb://login/", "").replace("mtbb://login", "")
        }
        if (UserInfoDefault.isLoginFlg()) {
            if (!v.isNullOrBlank()) {
                when {
                    v.startsWith("mtbb://") -> dispatch(activity, Uri.parse(v))
                    v.startsWith("http://") || v.startsWith("https://") ->
                        CommonUtils.openWebPage(activity, v, title)
                    else -> {
                        try {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(v)))
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                }
            }
        } else {
            // A logged-out user is sent to login with the target. When the caller is
            // LinkWebActivity, AppConfig2.enableLog is set first.
            if (activity is LinkWebActivity) {
                AppConfig2.enableLog = true
                LoginUtils.startLoginWithUrl(activity, v)
            } else {
                LoginUtils.startLoginWithUrl(activity, v)
            }
        }
    }

    /**
     * The TYPE extra is whatever HtmlUtils.parseIntOrPrint returns for the raw type. Any exception
     * is ignored without a message, so a failure shows nothing.
     */
    fun openMessage(context: Context, type: String?) {
        try {
            val intent = Intent(context, MessageActivity::class.java)
            intent.putExtra("TYPE", HtmlUtils.parseIntOrPrint(type))
            context.startActivity(intent)
        } catch (e2: java.lang.Exception) {
        }
    }

    /**
     * failUrl is stored in AppConfig2.lastWebUrl before the payment type is checked, even for an
     * unknown type. wx parses orderinfo into an OrderInfo. alipay passes the raw string and
     * returns when it is blank. Any other type does nothing, and any exception here shows the
     * network toast.
     */
    fun pay(context: Context, data: Uri) {
        val type = data.getQueryParameter("type")
        val failUrl = data.getQueryParameter("failUrl")
        val orderinfo = data.getQueryParameter("orderinfo")
        AppConfig2.lastWebUrl = failUrl
        try {
            when {
                "wx" == type -> {
                    val orderInfo = JsonUtils.fromJson(orderinfo, OrderInfo::class.java) as OrderInfo
                    PayUtils.wxPay(context, orderInfo)
                }
                "alipay" == type -> {
                    if (HtmlUtils.isBlank(orderinfo)) return
                    PayUtils.aliPay(context, orderinfo)
                }
            }
        } catch (e: Exception) {
            ToastHelper.getInstance(context).showToast("当前网络貌似出了点问题")
        }
    }

    fun uploadDatabase(context: Context, data: Uri?) {
        if (data == null) return
        var path = data.path
        if (path != null && !HtmlUtils.isBlank(path)) {
            path = path.replace("/", "")
        }
        val updesc = data.getQueryParameter("updesc")
        val isup2server = data.getQueryParameter("isup2server")
        if ("dbcondition".equals(path, true)) {
            val v = data.getQueryParameter("v")
            val uploadfiles = ArrayList<File>()
            // v picks the user database, the base database or both. Any other value leaves the
            // list empty, and nothing is uploaded.
            when {
                "user".equals(v, true) -> uploadfiles.add(File(ExamDatabase.getDbPath()))
                "base".equals(v, true) -> uploadfiles.add(File(ExamDatabase.getBaseDbPath()))
                "all".equals(v, true) -> {
                    uploadfiles.add(File(ExamDatabase.getDbPath()))
                    uploadfiles.add(File(ExamDatabase.getBaseDbPath()))
                }
            }
            if (uploadfiles.size > 0) {
                for (file in uploadfiles) {
                    // Each file gets its own upload and callback, so with v=all two results may be
                    // reported. Reporting happens only when isup2server is y, ignoring case.
                    ApiHelper.uploadFile(file, object : retrofit2.Callback<JsonObject> {
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            try {
                                if ("y".equals(isup2server, true)) {
                                    // The user id is the mobile number, or -1 when it is blank.
                                    // The message joins updesc, a fixed text and the failure
                                    // message.
                                    ApiHelper.submitResult(
                                        if (!HtmlUtils.isBlank(UserInfoDefault.getMobileTel())) UserInfoDefault.getMobileTel() else "-1",
                                        "" + updesc + "_用户数据库文件 上传失败 " + t.message,
                                        "9",
                                        "",
                                        "",
                                        object : Callback<SubmitResultBean>() {}
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                Log.e("error", e.message.toString())
                            }
                        }

                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            try {
                                if ("y".equals(isup2server, true)) {
                                    val userid =
                                        if (!HtmlUtils.isBlank(UserInfoDefault.getMobileTel())) UserInfoDefault.getMobileTel() else "-1"
                                    // The uploaded file's address is read from data.url in the
                                    // response body. A missing body or field throws, and the catch
                                    // only logs it.
                                    val elementUrl = response.body()!!.getAsJsonObject("data").get("url")
                                    ApiHelper.submitResult(
                                        userid,
                                        "" + updesc + "_{file:" + elementUrl.asString + "}" + "_后缀.sqlite",
                                        "9",
                                        "",
                                        "",
                                        object : Callback<SubmitResultBean>() {}
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                Log.e("error", e.message.toString())
                            }
                        }
                    })
                }
            }
        }
    }

    fun openRemind(activity: Activity) {
        activity.startActivity(Intent(activity, RemindActivity::class.java))
    }

    /**
     * The scan result comes back to the calling activity's onActivityResult under request code
     * 20000.
     */
    fun openScan(activity: Activity) {
        val intent = Intent(activity, ScanActivity::class.java)
        activity.startActivityForResult(intent, 20000)
    }

    /**
     * Opens MainActivity at tab 0. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
     * existing MainActivity in the task. The Uri is not read.
     */
    fun openSignup(context: Context, data: Uri) {
        val i = Intent(context, MainActivity::class.java)
        i.putExtra("currentItemIndex", 0)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(i)
    }

    /**
     * Only s=y, in any case, stores true; a missing or different value stores false. Both toasts
     * say the change applies after a restart, and this method only writes the flag.
     */
    fun toggleCapture(context: Context, data: Uri) {
        val s = data.getQueryParameter("s")?.lowercase(Locale.getDefault())
        if ("y" == s) {
            SharedPrefs.putBoolean(context, "enable_zb", true)
            ToastHelper.getInstance(context).showToast("已开启抓包，重启后生效")
        } else {
            SharedPrefs.putBoolean(context, "enable_zb", false)
            ToastHelper.getInstance(context).showToast("已关闭抓包，重启后生效")
        }
    }

    fun openSystemWeb(context: Context, data: Uri?) {
        if (data == null) return
        // Spaces are removed from the whole link before extraction, so a target split by spaces is
        // joined. The target then goes to a system ACTION_VIEW intent.
        val url = data.toString().replace(" ", "")
        val migrateUrl = extractParam(url, "mtbb://systemweb/", data)
        val migrateIntent = Intent(Intent.ACTION_VIEW, Uri.parse(migrateUrl))
        context.startActivity(migrateIntent)
    }

    /**
     * ucdata opens the personal centre for a logged-in user; otherwise it starts login with the
     * full link. setting opens settings, and msg forwards type to openMessage. Any other model,
     * including a missing one, does nothing.
     */
    fun openUserCenter(activity: Activity, data: Uri) {
        val model = data.getQueryParameter("model")
        val type = data.getQueryParameter("type")
        when (model) {
            "ucdata" -> {
                if (UserInfoDefault.isLoginFlg()) {
                    activity.startActivity(Intent(activity, PersonalCenterActivity::class.java))
                } else {
                    LoginUtils.startLoginWithUrl(activity, data.toString())
                }
            }
            "setting" -> activity.startActivity(Intent(activity, SettingActivity::class.java))
            "msg" -> openMessage(activity, type)
        }
    }

    /**
     * Works like openFullScreenUrl, except that model is not defaulted and may reach
     * LinkWebActivity as null.
     */
    fun openUrl(activity: Activity, data: Uri) {
        var url = data.getQueryParameter("v")
        val title = data.getQueryParameter("title")
        val model = data.getQueryParameter("model")
        val bgcolor = data.getQueryParameter("bgcolor")
        if (url.isNullOrBlank()) {
            url = data.toString().replace("mtbb://url/", "").replace("mtbb://url", "")
        }
        LinkWebActivity()
        val intent = Intent(activity, LinkWebActivity::class.java)
        intent.putExtra("EXTRA_TITLE", title)
        intent.putExtra("EXTRA_URL", url)
        intent.putExtra("EXTRA_MODEL", model)
        intent.putExtra("EXTRA_BG_COLOR", bgcolor)
        activity.startActivity(intent)
    }

    /**
     * Picks a bundled playlist asset from the car type and subject, with blank values replaced by
     * the configured names. Car type D uses the D files, E or F use the EF files, and the km2 file
     * is chosen for subject TWO. Any other car type leaves json blank, and nothing opens.
     */
    fun openVideo(activity: Activity, data: Uri) {
        val code = data.getQueryParameter("code")?.lowercase(Locale.ROOT)
        var km = data.getQueryParameter("km")?.lowercase(Locale.ROOT)
        var cx = data.getQueryParameter("cx")?.lowercase(Locale.ROOT)
        if (HtmlUtils.isBlank(km)) km = AppConfig2.getSubjectType().name
        if (HtmlUtils.isBlank(cx)) cx = AppConfig2.getCarType().name
        var json = ""
        if (CarType.MOTOR_D.name.equals(cx, ignoreCase = true)) {
            json = if (SubjectType.TWO.name.equals(km, ignoreCase = true)) {
                FileUtils.getTextFromAssets(activity, "video/mtbb_video_km2_D.json")
            } else {
                FileUtils.getTextFromAssets(activity, "video/mtbb_video_km3_D.json")
            }
        } else if (CarType.MOTOR_E.name.equals(cx, ignoreCase = true) || CarType.MOTOR_F.name.equals(
                cx,
                ignoreCase = true
            )
        ) {
            json = if (SubjectType.TWO.name == km) {
                FileUtils.getTextFromAssets(activity, "video/mtbb_video_km2_EF.json")
            } else {
                FileUtils.getTextFromAssets(activity, "video/mtbb_video_km3_EF.json")
            }
        }
        if (!HtmlUtils.isBlank(json)) {
            try {
                // The asset is parsed into a list of VideoBean.Data and passed whole, with the
                // lowercased code as cur_code. Parse or start failures are swallowed, and nothing
                // is shown.
                val playlist = JsonUtils.fromJson(
                    json,
                    object : TypeToken<ArrayList<VideoBean.Data>>() {}
                ) as ArrayList<VideoBean.Data>
                val intent = Intent(activity, VideoPlayerKm23Activity::class.java)
                intent.putExtra("play_list", playlist)
                intent.putExtra("cur_code", code)
                activity.startActivity(intent)
            } catch (e1: Exception) {
            }
        }
    }

    fun openVip(context: Context, data: Uri?) {
        if (data == null) return
        val model = data.getQueryParameter("model")
        var km = data.getQueryParameter("km")
        var cx = data.getQueryParameter("cx")
        data.getQueryParameter("url")
        var autopay = data.getQueryParameter("autoPay")
        val renewPay = data.getQueryParameter("renewPay")
        val sets = data.getQueryParameter("sets")
        val openModel = data.getQueryParameter("openModel")
        val comepage = data.getQueryParameter("comepage")
        // A blank autoPay becomes an empty string, so the web branch below does not append it.
        if (HtmlUtils.isBlank(autopay)) autopay = ""
        if (HtmlUtils.isBlank(km)) km = AppConfig2.getSubjectType().name
        // Exact km2 or km3 is replaced by the ONE name. Then km4 becomes kms and km1 becomes kmy,
        // ignoring case.
        if (km == "km2" || km == "km3") km = SubjectType.ONE.name
        if ("km4".equals(km, true)) km = "kms"
        else if ("km1".equals(km, true)) km = "kmy"
        if (HtmlUtils.isBlank(cx)) cx = CarType.MOTOR.name
        // The car type is fixed to MOTOR. cx only reaches VipManager, CommonUtils and the fallback
        // checks.
        val carType = CarType.MOTOR
        // This applies the same 1/4 rewrite as openExam and maps the result to ONE, FOUR or the
        // configured subject.
        val vipSubjectType = km?.replace("1", "y")?.replace("4", "s")
        val subjectType = when {
            vipSubjectType == SubjectType.ONE.name -> SubjectType.ONE
            vipSubjectType == SubjectType.FOUR.name -> SubjectType.FOUR
            else -> AppConfig2.getSubjectType()
        }
        when {
            "vip500" == model -> {
                // vip500 and jxyct use verifyModule; zjkc, sttx, kqmj and mfjy use
                // verifyModuleAllow with true. In every callback, a null model does nothing and a
                // denied model goes to VipManager.handleModuleAuth.
                VipManager.verifyModule("vip500", km!!, cx!!, object : VipVerifyModuleCallBack {
                    override fun vipVerifyModule(ybvipMoudleAuthModel: YBVIPMoudleAuthModel?) {
                        if (ybvipMoudleAuthModel != null) {
                            if (!ybvipMoudleAuthModel.allowUse) {
                                VipManager.handleModuleAuth(ybvipMoudleAuthModel)
                            } else {
                                // When access is allowed, blank VIP codes end the callback.
                                // Otherwise the VIP 500 practice launches for a motor subject.
                                val vipCodes = CommonUtils.getVipCodes(context, cx, km)
                                if (TextUtils.isEmpty(vipCodes)) return
                                if (CommonUtils.isMotorSubject(km, cx)) {
                                    ExamActivity.launcher.launchVip500(vipCodes, carType, subjectType, context)
                                }
                            }
                        }
                    }
                })
            }
            "zjkc" == model -> {
                VipManager.verifyModuleAllow("zjkc", km!!, cx!!, true, object : VipVerifyModuleCallBack {
                    override fun vipVerifyModule(ybvipMoudleAuthModel: YBVIPMoudleAuthModel?) {
                        if (ybvipMoudleAuthModel != null) {
                            if (!ybvipMoudleAuthModel.allowUse) {
                                VipManager.handleModuleAuth(ybvipMoudleAuthModel)
                            } else if (CommonUtils.isMotorSubject(km, cx)) {
                                ExamExpertCourseActivity.start(carType, subjectType, context)
                            }
                        }
                    }
                })
            }
            "sttx" == model -> {
                VipManager.verifyModuleAllow("sttx", km!!, cx!!, true, object : VipVerifyModuleCallBack {
                    override fun vipVerifyModule(ybvipMoudleAuthModel: YBVIPMoudleAuthModel?) {
                        if (ybvipMoudleAuthModel != null) {
                            if (!ybvipMoudleAuthModel.allowUse) {
                                VipManager.handleModuleAuth(ybvipMoudleAuthModel)
                            } else if (CommonUtils.isMotorSubject(km, cx)) {
                                ExamSttxFrontActivity.start(carType, subjectType, context)
                            }
                        }
                    }
                })
            }
            "jxyct" == model -> {
                VipManager.verifyModule("jxyct", km!!, cx!!, object : VipVerifyModuleCallBack {
                    override fun vipVerifyModule(ybvipMoudleAuthModel: YBVIPMoudleAuthModel?) {
                        if (ybvipMoudleAuthModel != null) {
                            if (!ybvipMoudleAuthModel.allowUse) {
                                VipManager.handleModuleAuth(ybvipMoudleAuthModel)
                            } else if (CommonUtils.isMotorSubject(km, cx)) {
                                val builder = ExamConfigRegistry.Builder()
                                builder.withSecondFlag(true)
                                builder.withCarType(carType)
                                builder.withSubjectType(subjectType)
                                builder.withTextOne("精选易错题")
                                builder.withVipMode(ExamVipMode.JXYCT)
                                builder.withExamType(ExamType.EXAM_TYPE_VIPYCT)
                                val id = builder.build()
                                // The cast requires context to be an Activity here and in the kqmj
                                // and mfjy branches.
                                ExamActivity.launcher.launchById(id, context as Activity)
                            }
                        }
                    }
                })
            }
            "kqmj" == model -> {
                VipManager.verifyModuleAllow("kqmj", km!!, cx!!, true, object : VipVerifyModuleCallBack {
                    override fun vipVerifyModule(ybvipMoudleAuthModel: YBVIPMoudleAuthModel?) {
                        if (ybvipMoudleAuthModel != null) {
                            if (!ybvipMoudleAuthModel.allowUse) {
                                VipManager.handleModuleAuth(ybvipMoudleAuthModel)
                            } else if (ybvipMoudleAuthModel.productPower && !HtmlUtils.isBlank(
                                    sets
                                )
                            ) {
                                if (CommonUtils.isMotorSubject(km, cx)) {
                                    val examConfig = ExamConfig()
                                    examConfig.keySuffix = sets!!.lowercase(Locale.getDefault())
                                    val builder = ExamConfigRegistry.Builder()
                                    builder.withSecondFlag(true)
                                    builder.withCarType(carType)
                                    builder.withSubjectType(subjectType)
                                    builder.withTextOne("考前密卷")
                                    builder.withVipMode(ExamVipMode.KQMJ)
                                    builder.withExamType(ExamType.EXAM_TYPE_MNKS)
                                    // The lowercased sets value is passed as the third text and
                                    // identifies which paper set is opened.
                                    builder.withTextThree(sets.lowercase(Locale.getDefault()))
                                    val id = builder.build()
                                    ExamActivity.launcher.launchById(id, context as Activity)
                                }
                            } else {
                                CommonUtils.openLink(
                                    context,
                                    "https://hd.vipcenter.example/vipclass2/?model=kqmj&_ait=adv&km=$km"
                                )
                            }
                        }
                    }
                })
            }
            "mfjy" == model -> {
                VipManager.verifyModuleAllow("mfjy", km!!, cx!!, true, object : VipVerifyModuleCallBack {
                    override fun vipVerifyModule(ybvipMoudleAuthModel: YBVIPMoudleAuthModel?) {
                        if (ybvipMoudleAuthModel != null) {
                            if (!ybvipMoudleAuthModel.allowUse) {
                                VipManager.handleModuleAuth(ybvipMoudleAuthModel)
                            } else if (ybvipMoudleAuthModel.productPower && !HtmlUtils.isBlank(
                                    sets
                                )
                            ) {
                                if (CommonUtils.isMotorSubject(km, cx)) {
                                    val builder = ExamConfigRegistry.Builder()
                                    builder.withSecondFlag(true)
                                    builder.withCarType(carType)
                                    builder.withSubjectType(subjectType)
                                    builder.withTextOne("满分教育")
                                    builder.withVipMode(ExamVipMode.MFJY)
                                    builder.withExamType(ExamType.EXAM_TYPE_MNKS)
                                    builder.withTextThree(sets!!.lowercase(Locale.getDefault()))
                                    val id = builder.build()
                                    ExamActivity.launcher.launchById(id, context as Activity)
                                }
                            } else {
                                CommonUtils.openLink(
                                    context,
                                    "https://hd.vipcenter.example/vipclass2/?model=mfjy&_ait=adv&km=$km"
                                )
                            }
                        }
                    }
                })
            }
            else -> {
                // Builds the VIP centre address. kms and kmy are turned back into km4 and km1,
                // isVIP is Y or N, and each non-empty parameter is appended. The link's whole raw
                // query is appended last, so a parameter can appear twice. Example: km=km1 becomes
                // kmy and then &km=km1.
                val query = data.query
                var loadUrl = "https://hd.vipcenter.example/vipclass2/mtbb/?_ait=adv"
                if ("kms".equals(km, true)) km = "km4"
                else if ("kmy".equals(km, true)) km = "km1"
                val isVip = if (VipManager.isVipValid()) "Y" else "N"
                if (!TextUtils.isEmpty(isVip)) loadUrl = "https://hd.vipcenter.example/vipclass2/mtbb/?_ait=adv&isVIP=$isVip"
                if (!TextUtils.isEmpty(km)) loadUrl += "&km=$km"
                if (!TextUtils.isEmpty(renewPay)) loadUrl += "&renewPay=$renewPay"
                if (!TextUtils.isEmpty(autopay)) loadUrl += "&autoPay=$autopay"
                if (!TextUtils.isEmpty(openModel)) loadUrl += "&openModel=$openModel"
                if (!TextUtils.isEmpty(comepage)) loadUrl += "&comepage=$comepage"
                if (!TextUtils.isEmpty(query)) loadUrl += "&$query"
                val intent = Intent(context, LinkWebActivity::class.java)
                intent.putExtra("EXTRA_URL", loadUrl)
                intent.putExtra("EXTRA_MODEL", "d")
                context.startActivity(intent)
            }
        }
        // Runs as soon as the when returns, whatever the verification callback decides. ycsp has
        // no branch above, so it reaches the web page and then this refresh.
        if ("zjkc" == model || "ycsp" == model || "sttx" == model) {
            VipManager.checkVipAndRefresh(true, false)
        }
    }

    fun extractParam(schemeStr: String, replace: String, data: Uri): String {
        var value = data.getQueryParameter("v")
        if (TextUtils.isEmpty(value)) {
            if (schemeStr != replace && schemeStr + "/" != replace) {
                value = schemeStr.replace(replace, "")
            }
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                value = URLDecoder.decode(value, "UTF-8")
            } catch (e1: UnsupportedEncodingException) {
                e1.printStackTrace()
            }
        }
        return value ?: ""
    }

    fun dispatch(activity: Activity, data: Uri) {
        try {
            val component = data.host?.replace(" ", "")?.lowercase(Locale.ROOT)
            when (component) {
                "remind" -> openRemind(activity)
                "signup" -> openSignup(activity, data)
                "feedback" -> openFeedback(activity, data)
                "uc" -> openUserCenter(activity, data)
                "env" -> saveEnv(activity, data)
                "pay" -> pay(activity, data)
                "ssl" -> toggleCapture(activity, data)
                "url" -> openUrl(activity, data)
                "vip" -> openVip(activity, data)
                "exam" -> openExam(activity, data)
                "push" -> uploadDatabase(activity, data)
                "scan" -> openScan(activity)
                "about" -> openAbout(activity)
                "fsurl" -> openFullScreenUrl(activity, data)
                "login" -> openLogin(activity, data)
                "video" -> openVideo(activity, data)
                "cksource" -> checkSource(activity, data)
                "systemweb" -> openSystemWeb(activity, data)
                "choosetk" -> openChooseBaseInfo(activity)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
}
