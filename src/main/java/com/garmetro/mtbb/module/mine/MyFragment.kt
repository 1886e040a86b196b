package com.garmetro.mtbb.module.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.config.AppConfig2
import app.deeplink.UriRouter
import app.exam.db.ExamDatabase
import app.util.DateUtils
import app.util.ImageLoader
import app.util.LoginUtils
import app.util.StatusBarUtils
import app.util.VipManager
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseFragment
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.UserInfoDefault
import com.garmetro.mtbb.bean.VipProductInfoBean
import com.garmetro.mtbb.bean.VipVerifyProductsBean
import com.garmetro.mtbb.bean.VipVerifyProductsCallBack
import com.garmetro.mtbb.databinding.FragmentMyBinding
import com.garmetro.mtbb.module.scan.ScanActivity
import java.util.Date
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import event.ConfigUpdateEvent
import event.ExamEvent
import events.FunctionServiceChangeEvent
import event.LoginStateChangeEvent
import events.MessageEvent
import event.UserInfoChangeEvent
import app.event.VipRefreshEvent
import events.VipUpdateEvent

class MyFragment : BaseFragment<FragmentMyBinding>() {
    override fun initData() {
        updateRedPoint()
        updateVipInfo()
    }

    override fun initListener() {
        binding.ivScanQr.setOnClickListener {
            val intent = Intent(requireContext(),ScanActivity::class.java)
            // Started from the host activity, so the result with request code 20000 reaches the
            // activity's onActivityResult, not this fragment's.
            activity?.startActivityForResult(intent,20000)
        }


        binding.llUserInfoRoot.setOnClickListener {
            if (!UserInfoDefault.isLoginFlg()){
                LoginUtils.startLoginWithUrl(requireActivity())
            }else{
                val intent = Intent(requireActivity(), PersonalCenterActivity::class.java)
                startActivity(intent)
            }
        }

        binding.vipInfo.setOnClickListener {
            val subject = if (AppConfig2.getSubject() == SubjectType.FOUR) "km4" else "km1"
            UriRouter.dispatch(context as Activity, Uri.parse("mtbb://vip?model=main&km=${subject}&comepage=mine_vipcard"))
        }
        binding.ivMsg.setOnClickListener {
            val intent = Intent(context, MessageActivity::class.java)
            startActivity(intent)
        }
    }
    
    override fun initView() {
        binding.viewStatusBar.layoutParams.height = StatusBarUtils.getStatusBarHeight(context)
        // 初始化用户信息
        updateUserInfo()
    }
    
    fun updateRedPoint(){
        // Only toggled when the binding has a point view.
        binding.point?.let {
            if (ExamDatabase.getInstance().countUnreadMessages() > 0){
                it.visibility = View.VISIBLE
            }else{
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: UserInfoChangeEvent) {
        updateUserInfo()
    }

    fun updateUserInfo() {
        if (UserInfoDefault.isLoginFlg()){
            ImageLoader.loadImageWithPlaceholder(context, UserInfoDefault.getPhoto(), binding.ivPhoto, R.drawable.icon_photo_default)
            binding.tvName.text = UserInfoDefault.getNickName()
        }else{
            binding.tvName.text = "登录/注册"
            binding.ivPhoto.setImageResource(R.drawable.icon_photo_default)
        }
    }
    /**
     * The card shows the defaults when logged out. When logged in, the text comes from the verify
     * callback.
     */
    fun updateVipInfo(){
        if (UserInfoDefault.isLoginFlg()) {
            // Only subject FOUR is checked as FOUR. Every other subject is treated as ONE,
            // matching the km1 fallback in the card click.
            VipManager.loadVipProducts(if (AppConfig2.getSubject() == SubjectType.FOUR) SubjectType.FOUR else SubjectType.ONE,AppConfig2.getDefaultCarType(), object : VipVerifyProductsCallBack {
                override fun vipVerifyProduct(bean: VipProductInfoBean?) {
                var title = "专家课程助您快速拿证"
                var item = "开通会员"

                // Any exception while reading the dates leaves the default title and button text.
                try {
                    if (bean != null) {
                        var null_time=""
                        val vipBean = ExamDatabase.getInstance().getObj(VipManager.buildProductsCacheKey(), null, VipVerifyProductsBean::class.java) as VipVerifyProductsBean?
                        if (vipBean != null) {
                            // Re-formatted to the same day pattern as the expiry so both convert
                            // to millis at day precision.
                            null_time = DateUtils.formatDate(DateUtils.parseDate(vipBean.datetime, "yyyy-MM-dd"), "yyyy.MM.dd")
                        }
                        var ex_time= DateUtils.formatDate(DateUtils.parseDate(bean.expire, "yyyy-MM-dd"), "yyyy.MM.dd")
                        // Whether the membership is active is judged against the current time,
                        // while the day gap below is measured from the stored verification date.
                        val isVip = DateUtils.compareDate(DateUtils.parseDate(bean.expire, "yyyy-MM-dd HH:mm:ss"), Date()) > 0
                        val nulltime = DateUtils.dateToMillis(null_time, "yyyy.MM.dd")
                        val ex_times = DateUtils.dateToMillis(ex_time, "yyyy.MM.dd")
                        // Both values are midnight of their day, so this is the day gap minus one
                        // more day. A stored date two days before expiry gives -2 - 1 = -3 days,
                        // i.e. -259200000 ms.
                        val expirationTime = nulltime - ex_times - 86400000
                        if (!isVip){
                            //会员过期
                            if (!TextUtils.isEmpty(ex_time)){
                                title = "会员已于$ex_time" + "到期"
                            }
                        }else{
                            // More than 3 days (259200000 ms) left shows the end date with "去使用".
                            // If the stored date is a day or more after expiry, no branch matches
                            // and the defaults stay.
                            if (expirationTime < 0 && -expirationTime > 259200000){
                                //会员于ex_time过期
                                title = "会员有效期至${ex_time}"
                                item = "去使用"
                            }else if (expirationTime < 0 && -expirationTime <= 259200000){
                                // Up to one day means the stored date is the expiry day itself.
                                if (-expirationTime <= 86400000 ){
                                    title = "会员将于今天到期"
                                }else{
                                    title = "会员将于${ex_time}到期"
                                }
                                item = "去续费"
                            }
                        }
                    }
                } catch (e: Exception) {
                }

                // Reached for a null bean as well, so the card always gets some text.
                val tvVipTitle: TextView = binding.vipInfo.findViewById(R.id.tv_vip_text)
                val tvVipState: TextView = binding.vipInfo.findViewById(R.id.tv_vip_btn)
                tvVipTitle.text = title
                tvVipState.text = item
                }
            })
        }else{
            //未登录状态
            val tvVipTitle: TextView = binding.vipInfo.findViewById(R.id.tv_vip_text)
            val tvVipState: TextView = binding.vipInfo.findViewById(R.id.tv_vip_btn)
            tvVipTitle.text = "专家课程助您快速拿证"
            tvVipState.text = "开通会员"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent?) {
        updateRedPoint()
    }

    override fun onResume() {
        super.onResume()
        binding.WidgetStudyInfoLayout.refresh()
        binding.WidgetCtScLayout.refreshNewIndicators()
        // Re-read on every resume so the dot follows the current unread count.
        updateRedPoint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: VipUpdateEvent) {
        updateVipInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: LoginStateChangeEvent){
        updateUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: FunctionServiceChangeEvent) {
        binding.WidgetFunctionServiceLayout.updateBadge()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ConfigUpdateEvent) {
        binding.WidgetStudyInfoLayout?.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ExamEvent) {
        binding.WidgetStudyInfoLayout?.loadSettings()
        binding.WidgetCtScLayout?.refreshNewIndicators()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: VipRefreshEvent) {
        updateVipInfo()
    }

}
