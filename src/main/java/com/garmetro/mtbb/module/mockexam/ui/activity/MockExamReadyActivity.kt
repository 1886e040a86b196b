/*
 * Shows a fullscreen, landscape pre-exam screen for a mock driving exam and opens MockExamActivity
 * once a VIP module check allows it. handleIntentExtras chooses the subject from the intent and
 * sets the window style. initListeners binds the views, loads the header image, draws a room
 * number, resolves the candidate name and builds a stored ID number. initData wires the start and
 * close clicks. The room number and candidate name are written in initListeners and read later in
 * the start callback, so they are shared state between the two.
 */
package com.garmetro.mtbb.module.mockexam.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.bean.VipVerifyModuleCallBack
import com.garmetro.mtbb.bean.YBVIPMoudleAuthModel
import com.garmetro.mtbb.databinding.ActivityMockReadyBinding
import com.garmetro.mtbb.widget.AutoLineSpacingTextView
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import me.jessyan.autosize.internal.CustomAdapt
import app.deeplink.UriRouter
import com.bumptech.glide.Glide
import app.util.DateUtils
import app.util.SharedPrefs
import app.util.VipManager
import java.util.Calendar
import java.util.Random

class MockExamReadyActivity: BaseActivity<ActivityMockReadyBinding>(), CustomAdapt {

    /**
     * Starts from the global config; handleIntentExtras overwrites both fields.
     */
    private var subjectType: SubjectType = AppConfig2.getSubject()
    private var carType: CarType = AppConfig2.getCarType()

    private lateinit var ivExamReadyTopImg: ImageView
    private var ivClose: ImageView? = null
    private var tvInfo: AutoLineSpacingTextView? = null
    private var tvExamTitle: TextView? = null
    private var tvIdCard: TextView? = null
    private var tvName: TextView? = null

    /**
     * Stays "01" until initListeners draws a random room; the drawn value is what MockExamActivity
     * receives.
     */
    private var roomNo: String = "01"
    private var candidateName: String = ""

    override fun initView() {}

    override fun initData() {
        val tvCountDown = findViewById<View>(R.id.tv_count_down)
        tvCountDown.setOnClickListener {
            // Outcomes of the "kcms" check: if allowUse is set, the exam starts with the room,
            // name, subject and car type. If the limit is exceeded, VipManager handles it. Any
            // other refusal opens the VIP page. A null model does nothing.
            VipManager.verifyModule("kcms", subjectType.name, carType.name, object : VipVerifyModuleCallBack {
                override fun vipVerifyModule(ybvipMoudleAuthModel: YBVIPMoudleAuthModel?) {
                    if (ybvipMoudleAuthModel != null) {
                        if (ybvipMoudleAuthModel.allowUse) {
                            val intent = Intent(this@MockExamReadyActivity, MockExamActivity::class.java)
                            intent.putExtra(MockExamActivity.getKcExtraKey(), roomNo)
                            intent.putExtra(MockExamActivity.getNameExtraKey(), candidateName)
                            intent.putExtra(MockExamActivity.getSubjectTypeExtraKey(), subjectType)
                            intent.putExtra(MockExamActivity.getCarTypeExtraKey(), carType)
                            startActivity(intent)
                        } else {
                            if (ybvipMoudleAuthModel.overLimit) {
                                VipManager.handleModuleAuth(ybvipMoudleAuthModel)
                            } else {
                                openVipPage()
                            }
                        }
                    }
                }
            })
        }
        // The !! throws if initListeners has not yet assigned ivClose.
        ivClose!!.setOnClickListener {
            finish()
        }
    }

    override fun handleIntentExtras(extras: Bundle?) {
        // The fullscreen flag and black background are applied here, alongside reading the extras.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // 设置窗口背景为黑色
        window.decorView.setBackgroundColor(Color.parseColor("#000000"))
        
        // 处理Intent传递的额外参数
        val subjectTypeStr = intent.getStringExtra(MockExamActivity.getSubjectTypeExtraKey())
        intent.getStringExtra(MockExamActivity.getCarTypeExtraKey())
        
        // The match ignores case, so "one" gives ONE, while null, "FOUR" or any other string gives
        // FOUR.
        subjectType = if (SubjectType.ONE.name.equals(subjectTypeStr, ignoreCase = true)) {
            SubjectType.ONE
        } else {
            SubjectType.FOUR
        }
        
        // The car type is always MOTOR here, whatever the intent carries.
        carType = CarType.MOTOR
    }

    override fun initListeners() {
        ivExamReadyTopImg = findViewById(R.id.iv_exam_ready_top_img)
        ivClose = findViewById<ImageView>(R.id.iv_close)
        tvInfo = findViewById<AutoLineSpacingTextView>(R.id.tv_info)
        tvExamTitle = findViewById<TextView>(R.id.tv_exam_title)
        tvIdCard = findViewById<TextView>(R.id.tv_id_card)
        tvName = findViewById<TextView>(R.id.tv_name)

        tvInfo!!.textSize = 12.0f
        tvInfo!!.setText(tvInfo!!.text.toString())

        val res: Int
        val title: String
        // Subject ONE picks the subject-one image and title; every other subject uses the
        // subject-four image and title.
        if (subjectType == SubjectType.ONE) {
            res = R.mipmap.icon_mock_kmone
            title = "科目一"
            val mockOneTop = res
            Glide.with(this)
                .load(mockOneTop)
                .into(ivExamReadyTopImg)
        } else {
            // Fallback to subject four style if subject is four or unknown
            res = R.mipmap.icon_mock_motor_four
            title = "科目四"
            val mockOneTop = res
            Glide.with(this)
                .load(mockOneTop)
                .into(ivExamReadyTopImg)
        }

        // 随机考台号 01~10
        val random = Random()
        // nextInt(10) yields 0..9, so roomNumber is 1..10.
        val roomNumber = random.nextInt(10) + 1
        // Pads to two digits: 7 becomes "07", while 10 stays "10".
        roomNo = if (roomNumber < 10) "0$roomNumber" else "$roomNumber"

        tvExamTitle!!.setText("$title" + "考场 第" + roomNo + "考台")

        // Fallback order is real name, then nickname, then an empty string.
        candidateName = UserInfoDefault.getRealName()
        if (TextUtils.isEmpty(candidateName)) {
            candidateName = UserInfoDefault.getNickName()
        }
        if (TextUtils.isEmpty(candidateName)) {
            candidateName = ""
        }
        tvName!!.setText("考生姓名：" + candidateName)

        val sharedPrefs = SharedPrefs
        // The ID is generated only when none is stored, then saved under "idCard", so later visits
        // show the same number.
        var idCard = sharedPrefs.getString(this, "idCard")
        if (TextUtils.isEmpty(idCard)) {
            // 地区码后补 0101，取前6位
            val provinceCityCode = ExamDatabase.instance().getKvValue("user_pca", null) ?: ""
            // A code of at least two characters is padded and cut to six: "44" gives "440101" and
            // "4403" gives "440301". An empty or one-character code uses the default prefix.
            val prefix = if (!TextUtils.isEmpty(provinceCityCode) && provinceCityCode.length >= 2) {
                (provinceCityCode + "0101").substring(0, 6)
            } else {
                "320101" // 默认值
            }
            
            // The birth date is today's date moved back 20 years, formatted as eight digits.
            val cal = Calendar.getInstance()
            cal.add(Calendar.YEAR, -20)
            val dateStr = DateUtils.formatDate(cal.time, "yyyyMMdd")
            // nextInt(8999) + 1000 gives 1000..9998, always four digits, so the ID is 6 + 8 + 4 =
            // 18 characters.
            val randomSuffix = Random().nextInt(8999) + 1000
            idCard = "$prefix$dateStr$randomSuffix"
            sharedPrefs.putString(this, "idCard", idCard)
        }
        tvIdCard!!.setText("身份证号：" + idCard)
    }

    override fun isBaseOnWidth(): Boolean {
        return if (AppConfig2.screenHeight != 0) {
            // Width-based sizing applies once screenWidth/screenHeight reaches 0.75, e.g. 3/4. A
            // zero screenHeight returns false before the division.
            AppConfig2.screenWidth.toDouble() / AppConfig2.screenHeight.toDouble() >= 0.75
        } else {
            false
        }
    }

    /**
     * The design size is 667 when sizing by width; otherwise it is 375 minus the configured screen
     * offset.
     */
    override fun getSizeInDp(): Float {
        return if (isBaseOnWidth()) {
            667.0f
        } else {
            (375 - AppConfig2.screenOffset).toFloat()
        }
    }

    fun openVipPage() {
        // The km parameter comes from the global AppConfig2 subject, not from this activity's
        // subjectType field.
        val uri =
            Uri.parse("mtbb://vip?model=main&km=" + AppConfig2.getSubject().otherName + "&comepage="+"kcms" );
        run {
            UriRouter.dispatch(this, uri)
        }
    }

    private var overlayView: android.view.View? = null

    /**
     * Back first dismisses a visible overlay by hiding it and detaching it from its parent; only
     * otherwise does it run the default back handling.
     */
    override fun onBackPressed() {
        if (overlayView != null && overlayView!!.visibility == android.view.View.VISIBLE) {
            overlayView!!.visibility = android.view.View.GONE
            (overlayView!!.parent as android.view.ViewGroup).removeView(overlayView)
        } else {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature must be requested before any content is added, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The orientation is forced back to landscape on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }
}
