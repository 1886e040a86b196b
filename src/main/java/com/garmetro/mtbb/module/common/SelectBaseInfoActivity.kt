/*
 * Lets the user pick a learning city and one of three car types, then saves any changes to
 * AppConfig2. initView loads the stored city, car type and subject and draws them. When no city is
 * stored, it tries to fill one from a location fix through locationListener. A city can also
 * arrive through PcaChangedEvent. The fields pca and carType hold the pending choice until the
 * save button runs. Save writes back only the values that differ from the stored ones, posts a
 * change event for each, and then either opens MainActivity or closes.
 */
package com.garmetro.mtbb.module.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import app.config.AppConfig2
import app.location.LocationCallback
import event.CarTypeChangedEvent
import event.ConfigUpdateEvent
import event.ExamEvent
import event.PcaChangedEvent
import events.SubjectChangeEvent
import app.exam.db.ExamDatabase
import app.http.ApiHelper
import app.location.LocationHelper
import app.util.Callback
import app.util.HtmlUtils
import app.util.PermissionHelper
import app.util.StatusBarUtils
import app.util.ToastHelper
import statistics.SyncManager
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.PCA
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.databinding.ActivitySelectBaseInfoBinding
import com.garmetro.mtbb.module.main.MainActivity
import com.garmetro.yblocationkit.YBLocation

import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.util.CommonUtils
class SelectBaseInfoActivity : BaseActivity<ActivitySelectBaseInfoBinding>() {

    companion object {
        /**
         * Opens this screen sliding in from the right. The transition call has to come after
         * startActivity so that it applies to this launch.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SelectBaseInfoActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fixed)
        }
    }

    /**
     * The pending city choice. Null means none has been chosen yet, which keeps the save button
     * grey and makes save show a toast instead of writing anything.
     */
    var pca: PCA? = null
    //默认车型
    private lateinit var carType: CarType

    //默认科目
    private lateinit var subjectType: SubjectType

    //开始保存按钮，是否跳转首页（首次打开进入）
    private var startMain = false

    /**
     * The value of the "scheme" launch extra. It is passed on to MainActivity only on the
     * startMain path.
     */
    private var scheme: String? = null

    /**
     * Stored values are read before updateSaveButton runs, because that method checks pca. With no
     * stored city, this creates locator and may start location; otherwise it draws the stored city
     * highlighted.
     */
    override fun initView() {
        pca = AppConfig2.getPca()
        carType = AppConfig2.getCarType()
        subjectType = AppConfig2.getSubject()

        updateSaveButton()//初始化保存按钮状态

        if (pca == null) {
            //定位处理
            var drawable = resources.getDrawable(R.drawable.ic_add_default_right)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvCity.setCompoundDrawables(drawable, null, null, null)

            binding.rlSelectCity.background = resources.getDrawable(R.drawable.sp_item_default)
            binding.tvCity.paint.isFakeBoldText = false

            // locator is created only on this branch. onStop and requestLocationPermission
            // therefore depend on pca having been null when the screen opened.
            locator = LocationHelper(this, locationListener)

            binding.ivLocal.visibility = View.GONE

            // Location starts only when hasPermissions returns true at this point.
            if (PermissionHelper.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocationPermission()
            }
        } else {
            var drawable = resources.getDrawable(R.drawable.ic_add_default_right2)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvCity.setCompoundDrawables(drawable, null, null, null)

            binding.tvCity.text = pca?.diquName
            binding.tvCity.paint.isFakeBoldText = true

            binding.rlSelectCity.background = resources.getDrawable(R.drawable.sp_item_lite_blue_12px_bg)

            //判断是否有免费题库
            var db = ExamDatabase.getInstance()
            // ivLocal shows when the local database holds at least one exam for this PCA, the
            // default car type and the current subject. For example, a count of 3 shows it and 0
            // hides it.
            if(db.countExamsByPca(pca?.pca.toString(), AppConfig2.getDefaultCarType(), subjectType) >0)
                binding.ivLocal.visibility = View.VISIBLE
            else
                binding.ivLocal.visibility = View.GONE
        }
        // This also assigns the carType field, so the stored car type is shown selected.
        updateCarTypeView(carType)
    }

    override fun initData() {
        binding.ivClose.setOnClickListener {
            finishWithAnimation()
        }

        binding.flD.setOnClickListener {
            updateCarTypeView(CarType.MOTOR_D)
        }

        binding.flE.setOnClickListener {
            updateCarTypeView(CarType.MOTOR_E)
        }

        binding.flF.setOnClickListener {
            updateCarTypeView(CarType.MOTOR_F)
        }

        binding.tvSave.setOnClickListener {
            // Without a city, nothing is written and the screen stays open.
            if (pca == null) {
                ToastHelper.getInstance(this).show("请选择你的学车城市")
                return@setOnClickListener
            }

            //判断城市、车型或科目数据是否变化
            var b = false
            // Each of the three checks writes only a changed value and posts its own event. b
            // records whether anything changed, so SubjectChangeEvent is posted once at the end.
            // For example, changing only the car type posts CarTypeChangedEvent and then
            // SubjectChangeEvent.
            if (pca != AppConfig2.getPca()) {
                //上传个人信息
                uploadUserInfo()

                // The city code is stored in both AppConfig2 and UserInfoDefault.
                AppConfig2.setPca(pca?.pca?.toString())
                UserInfoDefault.setPCA(pca?.pca.toString())

                b = true
                EventBus.getDefault().post(ConfigUpdateEvent())
            }

            // The selection is compared with getDefaultCarType, while initView read it from
            // getCarType.
            if (carType != AppConfig2.getDefaultCarType()) {
                AppConfig2.setCarType(carType)
                b = true
                EventBus.getDefault().post(CarTypeChangedEvent())

                // Logged-in users get a sync for the newly chosen car type.
                if(UserInfoDefault.isLoginFlg()) {
                    SyncManager.syncAllForCar(carType)
                }
            }

            if (subjectType != AppConfig2.getSubject()) {
                AppConfig2.setSubject(subjectType)
                b = true
                EventBus.getDefault().post(ExamEvent())
            }
            if (b) {
                EventBus.getDefault().post(SubjectChangeEvent())
            }

            // When startMain is true, MainActivity replaces this screen and receives scheme.
            // Otherwise the screen slides out.
            if (startMain) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("scheme", scheme)
                startActivity(intent)
                finish()
            } else {
                finishWithAnimation()
            }
        }

        // The picker is opened with a plain startActivity, so it returns no result here; a chosen
        // city reaches this screen through event().
        binding.rlSelectCity.setOnClickListener {
            val intent = Intent(this, SelectCityActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Reads the launch extras; scheme stays null when the extra is absent.
     */
    override fun handleIntentExtras(extras: Bundle?) {
        scheme = extras?.getString("scheme")
    }

    /**
     * Runs on the main thread. It stores the new city, enables save, and repeats the
     * highlighted-city styling and exam-count check done in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: PcaChangedEvent) {
        pca = event.pca
        binding.tvCity.text = event.pca.diquName
        updateSaveButton()

        var drawable = resources.getDrawable(R.drawable.ic_add_default_right2)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCity.setCompoundDrawables(drawable, null, null, null)

        binding.tvCity.paint.isFakeBoldText = true

        binding.rlSelectCity.background = resources.getDrawable(R.drawable.sp_item_lite_blue_12px_bg)

        //判断是否有免费题库
        var db = ExamDatabase.getInstance()
        if(db.countExamsByPca(pca?.pca.toString(), AppConfig2.getDefaultCarType(), subjectType) >0)
            binding.ivLocal.visibility = View.VISIBLE
        else
            binding.ivLocal.visibility = View.GONE
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarColor(this, R.color.status_bar_color, true)
    }

    override fun onBackPressed() {
        finishWithAnimation()
    }

    /**
     * Stops location updates when the screen is hidden. The safe call covers the case where
     * locator was never created because a city was already stored.
     */
    override fun onStop() {
        super.onStop()
        locator?.stopLocation()
    }

    /**
     * startMain is set only in the else branch and is never reset. It becomes true when this first
     * runs with no city, for example from initView when nothing was stored. Save then opens
     * MainActivity instead of just closing.
     */
    private fun updateSaveButton() {
        if (pca != null && carType != null) {
            binding.tvSave.setBackgroundResource(R.drawable.shape_eb4747_n45_solid)
            binding.tvSave.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            startMain = true
            binding.tvSave.setBackgroundResource(R.drawable.shape_e2e2e2_n45_solid)
            binding.tvSave.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        }
    }

    /**
     * Closes with a slide-out to the right, mirroring the entrance in start().
     */
    private fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.fixed, R.anim.slide_out_right)
    }

    /**
     * Stores the choice, then gives the selected tile the red gradient with white bold text and
     * resets the other two tiles to the default style. Any other CarType value only updates the
     * field, so a stored type outside D, E and F shows no tile selected.
     */
    private fun updateCarTypeView(carType: CarType) {
        this.carType = carType
        when (carType) {
            CarType.MOTOR_D -> {
                binding.flD.background = resources.getDrawable(R.drawable.sp_item_gradient_eb4747_bg)
                binding.tvTagD.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.tvCxD.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.tvTagD.background = resources.getDrawable(R.drawable.shape_bg_while_6px_bg)
                binding.tvTagD.paint.isFakeBoldText = true
                binding.tvCxD.paint.isFakeBoldText = true

                binding.flE.background = resources.getDrawable(R.drawable.sp_item_default)
                binding.tvTagE.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvCxE.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvTagE.background = resources.getDrawable(R.drawable.shape_bg_white_6px_bg)
                binding.tvTagE.paint.isFakeBoldText = false
                binding.tvCxE.paint.isFakeBoldText = false

                binding.flF.background = resources.getDrawable(R.drawable.sp_item_default)
                binding.tvTagF.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvCxF.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvTagF.background = resources.getDrawable(R.drawable.shape_bg_white_6px_bg)
                binding.tvTagF.paint.isFakeBoldText = false
                binding.tvCxF.paint.isFakeBoldText = false
            }
            CarType.MOTOR_E -> {
                binding.flE.background = resources.getDrawable(R.drawable.sp_item_gradient_eb4747_bg)
                binding.tvTagE.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.tvCxE.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.tvTagE.background = resources.getDrawable(R.drawable.shape_bg_while_6px_bg)
                binding.tvTagE.paint.isFakeBoldText = true
                binding.tvCxE.paint.isFakeBoldText = true

                binding.flD.background = resources.getDrawable(R.drawable.sp_item_default)
                binding.tvTagD.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvCxD.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvTagD.background = resources.getDrawable(R.drawable.shape_bg_white_6px_bg)
                binding.tvTagD.paint.isFakeBoldText = false
                binding.tvCxD.paint.isFakeBoldText = false

                binding.flF.background = resources.getDrawable(R.drawable.sp_item_default)
                binding.tvTagF.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvCxF.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvTagF.background = resources.getDrawable(R.drawable.shape_bg_white_6px_bg)
                binding.tvTagF.paint.isFakeBoldText = false
                binding.tvCxF.paint.isFakeBoldText = false
            }
            CarType.MOTOR_F -> {
                binding.flF.background = resources.getDrawable(R.drawable.sp_item_gradient_eb4747_bg)
                binding.tvTagF.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.tvCxF.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.tvTagF.background = resources.getDrawable(R.drawable.shape_bg_while_6px_bg)
                binding.tvTagF.paint.isFakeBoldText = true
                binding.tvCxF.paint.isFakeBoldText = true


                binding.flD.background = resources.getDrawable(R.drawable.sp_item_default)
                binding.tvTagD.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvCxD.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvTagD.background = resources.getDrawable(R.drawable.shape_bg_white_6px_bg)
                binding.tvTagD.paint.isFakeBoldText = false
                binding.tvCxD.paint.isFakeBoldText = false

                binding.flE.background = resources.getDrawable(R.drawable.sp_item_default)
                binding.tvTagE.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvCxE.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
                binding.tvTagE.background = resources.getDrawable(R.drawable.shape_bg_white_6px_bg)
                binding.tvTagE.paint.isFakeBoldText = false
                binding.tvCxE.paint.isFakeBoldText = false
            }
            else -> {}
        }
    }

    /**
     * The last place name tried in the lookup, after its suffix is stripped.
     */
    private var defaultCity = ""
    private var locator: LocationHelper? = null

    /**
     * Fills in a city from a location fix when none has been chosen. Errors are passed to the
     * default handling only.
     */
    private val locationListener = object : LocationCallback {

        override fun onLocationError(error: String) {
            super.onLocationError(error)
        }

        override fun onLocationFound(location: YBLocation?) {
            super.onLocationFound(location)
            // A city that is already chosen, whether stored or picked, is never replaced by a
            // location fix.
            if (pca != null) return
            binding.ivLocal.visibility = View.GONE

            // Only a non-null, non-empty city name goes on to the lookup. Otherwise ivLocal stays
            // hidden and pca stays null.
            if (!(location == null || location?.city == null || "" == location.city)) {
                defaultCity = location.city
                defaultCity = CommonUtils.stripSuffix(defaultCity)

                var db = ExamDatabase.getInstance()
                // The lookup first tries the city name with its suffix stripped. If there is no
                // row, or the row has no diquName, it retries with the district when the district
                // is not blank. For example, if the city lookup misses and the district lookup
                // hits, the district's PCA is used.
                var p = db.findPcaByCityName(defaultCity)
                if (p == null || p.diquName == null) {
                    if (!HtmlUtils.isBlank(location.district)) {
                        defaultCity = location.district
                        defaultCity = CommonUtils.stripSuffix(defaultCity)
                        p = db.findPcaByCityName(defaultCity)//如果找不到，则使用 区名称

                    }
                }

                // Only a match that has a diquName is adopted. Otherwise pca stays null and save
                // stays disabled.
                if (p != null && p.diquName != null) {
                    pca = p
                    binding.tvCity.text = p.diquName

                    //更改选择添加城市的布局
                    var drawable = resources.getDrawable(R.drawable.ic_add_default_right2)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    binding.tvCity.paint.isFakeBoldText = true
                    binding.tvCity.setCompoundDrawables(drawable, null, null, null)
                    binding.rlSelectCity.background =
                        resources.getDrawable(R.drawable.sp_item_lite_blue_12px_bg)

                    //判断本地是否有有免费题库
                    if(db.countExamsByPca(pca?.pca.toString(), AppConfig2.getDefaultCarType(), subjectType) >0)
                        binding.ivLocal.visibility = View.VISIBLE
                    else
                        binding.ivLocal.visibility = View.GONE
                    // Re-evaluates the save button now that pca is set.
                    updateSaveButton()
                }
            }
        }
    }

    /**
     * locator!! relies on initView having created it, which happens only when no city was stored.
     */
    private fun requestLocationPermission() {
        PermissionHelper.requestPermissions(
            this,
            object : Callback<Boolean>() {
                override fun call(granted: Boolean) {
                    locator!!.startLocation()
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Sends the chosen city to the server for logged-in users; UserInfoCallback handles the reply.
     */
    private fun uploadUserInfo() {
        //如果是登录用户的话
        if (UserInfoDefault.isLoginFlg() && pca != null) {
            // Form fields are sent in insertion order. Kotlin's toString on a null value produces
            // the text "null".
            var param = LinkedHashMap<String, String>()
            param.put("SQH", UserInfoDefault.getSQH())
            param.put("PCA", pca?.pca.toString())
            param.put("PCAURL", pca?.url.toString())
            param.put("PCAName", pca?.names.toString())

            ApiHelper.getForm(
                "https://auth.app.example/api/chguserinfo"
                , param, true
                , UserInfoCallback()
            )
        }
    }
}
