/*
 * Lets the user pick day one, two or three for a subject and vehicle type, then opens
 * ExamSttxActivity with that day number. The two types come from the launching intent built by
 * Starter.start, or from AppConfig2 defaults when absent, and initView and initData rely on them
 * being set. On every resume a VipManager paying-user check runs with extra tip strings. A
 * VipSingleEvent shows a reusable single-button notice whose confirm button closes this screen.
 */
package com.garmetro.mtbb.module.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.PayingUserCallBack
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.databinding.ActivityExamSttxFrontBinding
import com.garmetro.ybalert.AlertView
import app.config.AppConfig2
import alert.AlertHelper
import events.VipSingleEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.DeviceIds
import app.util.StatusBarUtils
import app.util.VipManager

/**
 * 选择第一、二、三天进入做题的前置页面
 */
class ExamSttxFrontActivity : BaseActivity<ActivityExamSttxFrontBinding>() {
    /**
     * 车辆类型
     */
    private var carType: CarType? = null

    /**
     * 科目类型
     */
    private var subjectType: SubjectType? = null
    /**
     * Built lazily on the first VipSingleEvent and reused afterwards, so repeated events keep
     * using one dialog.
     */
    private var vipDialog: AlertHelper? = null

    override fun initView() {
        if (carType != null && subjectType != null) {
            // Shows the subject name, two spaces, then the car name; the null check is what makes
            // the !! calls here hold.
            binding.tvSubjectCar.text = "${subjectType!!.chineseName}  ${carType!!.chineseName}"
        }
    }

    override fun initListeners() {

    }

    override fun initData() {
        binding.ivBack.setOnClickListener {
            finish()
        }

        // Without both types the day layouts get no listeners and stay inert, while the back
        // button set above still works.
        if (carType == null || subjectType == null) {
            return
        }

        binding.layoutFirstDay.setOnClickListener {
            // The third argument is the day index, 1 here, matching 2 and 3 on the layouts below.
            ExamSttxActivity.start(carType!!, subjectType!!, 1, this)
        }

        binding.layoutTwoDay.setOnClickListener {
            ExamSttxActivity.start(carType!!, subjectType!!, 2, this)
        }

        binding.layoutThreeDay.setOnClickListener {
            ExamSttxActivity.start(carType!!, subjectType!!, 3, this)
        }
    }

    override fun handleIntentExtras(extras: Bundle?) {
        // A null bundle or missing key gives null through the safe call and nullable cast, so the
        // default from AppConfig2 is used instead.
        carType = (extras?.getSerializable(carTypeExtraKey) as CarType?) ?: AppConfig2.defaultCarType
        subjectType = (extras?.getSerializable(subjectTypeExtraKey) as SubjectType?) ?: AppConfig2.getSubject()
    }

    /**
     * Delivered on the main thread because the handler builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: VipSingleEvent) {
        VipManager.checkPayingUser(object : PayingUserCallBack {

            override fun isPayingUser(isPaying: Boolean?) {
                // Only a true result goes on to show the notice; false returns without any UI.
                if (!isPaying!!) {
                    return
                }
                val msg = event.message
                if (vipDialog == null) {
                    val builder = AlertHelper.Builder()
                    builder.setTextSize(12f)
                    builder.setListener(object : AlertHelper.DialogClickListener {
                        override fun onConfirm(alertView: AlertView) {
                            alertView.dismiss()
                            this@ExamSttxFrontActivity.finish()
                        }

                        override fun onCancel(alertView: AlertView) {}
                    })
                    builder.setSingleButton(true)
                    // Title, the event's message as body, and one acknowledgement button label.
                    vipDialog = builder.build(this@ExamSttxFrontActivity, "温馨提示", msg, "我知道了")
                }
                val fragment = vipDialog!!.alertView
                // Skips show when the dialog fragment is already added, so a second event does not
                // show it twice.
                if (!fragment.isAdded) vipDialog!!.show()
            }
        }, VipManager.priorityLocalTag)
    }

    fun checkPayingUser() {
        VipManager.checkPayingUser(object : PayingUserCallBack {

            override fun isPayingUser(isPaying: Boolean?) {
                if (!isPaying!!) {
                    return
                }
                // Passes the device id with this screen's tip text and the two payment-way strings
                // to the detailed check.
                VipManager.checkPayingUserWithInfo(DeviceIds.getDeviceId(this@ExamSttxFrontActivity), getString(R.string.sttx_front_tip), getString(R.string.vip_pay_way1), getString(R.string.vip_pay_way2))
            }

        }, VipManager.priorityLocalTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Status bar colour is set before super.onCreate runs.
        StatusBarUtils.setStatusBarColor(this, "#ffc900", true)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Rechecks paying status each time the screen returns to the foreground.
        checkPayingUser()
    }

    companion object Starter {
        /**
         * Keys are shared by start and handleIntentExtras; both must use the same value or the
         * types fall back to defaults.
         */
        var carTypeExtraKey = "EXTRA_CAR_TYPE"
        var subjectTypeExtraKey = "EXTRA_SUBJECT_TYPE"

        /**
         * 启动该Activity
         *
         * @param carType     车辆类型
         * @param subjectType 科目类型
         * @param context     上下文对象
         */
        fun start(carType: CarType, subjectType: SubjectType, context: Context) {
            val intent = Intent(context, ExamSttxFrontActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(carTypeExtraKey, carType)
            bundle.putSerializable(subjectTypeExtraKey, subjectType)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
