/*
 * Shows a per-day catalog of special-training items for one car type and subject, read from a
 * bundled JSON asset and annotated with answer progress from ExamDatabase. handleIntentExtras
 * fills carType, subjectType and examType, initView reads the score rule, and initListeners wires
 * the RecyclerView to an adapter that shares itemList. Each onResume calls refreshCatalog, which
 * rebuilds that list through loadCatalog. Day 1 and 3 items become type-1 rows that, after a VIP
 * check, register an exam config and open ExamActivity; other days become type-2 rows that open
 * PracticeVipExamActivity or toggle an expandable section. Only one section stays open at a time:
 * expandLayout and arrowImage track the last one, and scrollToPosition, autoScroll and the scroll
 * listener bring an expanded row to the top.
 */
package com.garmetro.mtbb.module.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig2
import app.exam.db.ExamDatabase
import app.util.CommonUtils
import app.util.DeviceUtils
import util.FileUtils
import util.JsonUtils
import app.util.StatusBarUtils
import app.util.VipManager
import com.google.gson.JsonObject
import com.garmetro.mtbb.R
import com.garmetro.mtbb.base.BaseActivity
import com.garmetro.mtbb.bean.CarType
import com.garmetro.mtbb.bean.PayingUserCallBack
import com.garmetro.mtbb.bean.SubjectType
import com.garmetro.mtbb.bean.VipVerifyCallBack
import com.garmetro.mtbb.databinding.ActivityExamSttxBinding
import com.garmetro.mtbb.module.exam.adapter.ExamSpecialTrainingCatalogAdapter
import com.garmetro.mtbb.module.exam.bean.ExamData
import com.garmetro.mtbb.module.exam.bean.ExamSpecialTrainingCatalogBean
import com.garmetro.mtbb.module.exam.bean.ExamType
import com.garmetro.mtbb.module.exam.bean.ExamVipMode
import com.garmetro.mtbb.module.exam.dialog.ExamTipImageDialog
import com.garmetro.ybalert.AlertView
import app.exam.ExamConfigRegistry
import events.MessageEvent
import alert.AlertHelper
import net.cachapa.expandablelayout.ExpandableLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamSttxActivity : BaseActivity<ActivityExamSttxBinding>() {

    companion object {
        /**
         * Bundle keys shared by start and handleIntentExtras; they are vars, so reassigning one
         * changes the key on both sides.
         */
        var extraCarType: String = "EXTRA_CAR_TYPE"
        var extraSubjectType: String = "EXTRA_SUBJECT_TYPE"
        var extraType: String = "EXTRA_TYPE"

        /**
         * Packs car type, subject and day number into extras; handleIntentExtras reads them back
         * and falls back to AppConfig2 defaults for the two types.
         */
        fun start(carType: CarType, subjectType: SubjectType, type: Int, context: Context) {
            val intent = Intent(context, ExamSttxActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(extraCarType, carType)
            bundle.putSerializable(extraSubjectType, subjectType)
            bundle.putInt(extraType, type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Set in initView from the exam rule and copied onto every type-2 catalog item in loadCatalog.
     */
    private var fullScore: Int = 0
    private var passScore: Int = 0
    private var carType: CarType? = null
    private var subjectType: SubjectType? = null
    private var examType: Int? = null
    /**
     * Adapter position of the row being scrolled to; the scroll listener reads it after autoScroll
     * is set.
     */
    private var currentPosition = 0
    /**
     * Set only when the target row lay below the visible range, so the next onScrolled call
     * finishes aligning it to the top.
     */
    private var autoScroll = false
    private var adapter: ExamSpecialTrainingCatalogAdapter? = null
    /**
     * Backing list handed to the adapter; refreshCatalog clears and refills this same instance so
     * notifyDataSetChanged picks up the change.
     */
    private var itemList: ArrayList<ExamSpecialTrainingCatalogBean>? = null
    private var layoutManager: LinearLayoutManager? = null
    private var vipDialog: AlertHelper? = null
    private var tipDialog: ExamTipImageDialog? = null

    /**
     * Most recently toggled expandable section and its arrow, used to collapse the previous
     * section when another row is opened.
     */
    private var expandLayout: ExpandableLayout? = null
    private var arrowImage: ImageView? = null

    /**
     * Falls back to 100 full and 90 pass when the rule or its fields are missing; if either type
     * is still null here, both scores stay 0.
     */
    override fun initView() {
        if (carType != null && subjectType != null) {
            val db = ExamDatabase.getInstance()
            val rule = db.findExamRule(carType!!, subjectType!!)
            fullScore = rule?.rule?.full ?: 100
            passScore = rule?.rule?.pass ?: 90
        }
    }

    override fun initData() {
        mBinding.ivBack.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                finish()
            }
        })
    }

    /**
     * With a non-null bundle a missing day defaults to 1, but a null bundle leaves examType null.
     */
    override fun handleIntentExtras(extras: Bundle?) {
        carType = (extras?.getSerializable(extraCarType) as CarType?)
            ?: AppConfig2.getDefaultCarType()
            
        subjectType = (extras?.getSerializable(extraSubjectType) as SubjectType?) ?: AppConfig2.getSubject()
        examType = extras?.getInt(extraType, 1)
    }

    /**
     * Runs on the main thread; for paying users it shows the event's message in a dialog whose
     * confirm button closes this screen, and non-paying users see nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: MessageEvent){
        VipManager.checkPayingUser(object : PayingUserCallBack {
            override fun isPayingUser(isPayingUser: Boolean?) {
                if (!isPayingUser!!) return

                val msg = event.message
                // The dialog is built once and reused, so later events keep the first event's
                // message text.
                if (vipDialog == null) {
                    val builder = AlertHelper.Builder()
                    builder.setCornerRadius(12.0F)
                    builder.setListener(object : AlertHelper.DialogClickListener {
                        override fun onConfirm(alertView: AlertView) {
                            alertView.dismiss()
                            finish()
                        }

                        override fun onCancel(alertView: AlertView) {

                        }
                    })
                    builder.setCancelable(true)
                    vipDialog = builder.build(this@ExamSttxActivity, "温馨提示", msg, "我知道了")
                }
                // The isAdded check keeps repeated events from stacking a second copy of the
                // dialog.
                if (!vipDialog!!.alertView.isAdded) {
                    vipDialog!!.show()
                }
            }
        }, VipManager.getPriorityLocalTag())
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBar(this, R.color.bg_alert_page, true)
        // Picks the title for days 1 to 3; any other value leaves the layout's own title.
        when (examType) {
            1 -> {
                mBinding.tvTitle.text = "第一天"
            }
            2 -> {
                mBinding.tvTitle.text = "第二天"
            }
            3 -> {
                mBinding.tvTitle.text = "第三天"
            }
        }
        // The layout manager and adapter are kept in fields for scrolling and refreshing, and the
        // adapter holds itemList by reference.
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
            .also { layoutManager = it }
        mBinding.recyclerView.adapter = ExamSpecialTrainingCatalogAdapter(this, ArrayList<ExamSpecialTrainingCatalogBean>()
            .also { itemList = it })
            .also { adapter = it }
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // After scrolling a far item into view, move it up to the top of the list
                if (autoScroll) {
                    // Cleared first so each request triggers just one alignment.
                    autoScroll = false
                    // Converts the adapter position into an index among attached children; the
                    // range check skips alignment while the row is still not attached.
                    val n = currentPosition - layoutManager!!.findFirstVisibleItemPosition()
                    if (0 <= n && n < recyclerView.childCount) {
                        val top = recyclerView.getChildAt(n).top
                        recyclerView.smoothScrollBy(0, top)
                    }
                }
            }
        })
    }

    /**
     * Called from onResume, so progress text is recomputed after returning from an exam.
     */
    private fun refreshCatalog() {
        val item = ExamSpecialTrainingCatalogBean(0)
        when (examType) {
            1 -> {
                item.imageRes = R.drawable.skip_day1
            }
            2 -> {
                item.imageRes = R.drawable.skip_day2
            }
            3 -> {
                item.imageRes = R.drawable.skip_day3
            }
        }
        itemList?.clear()

        val km = subjectType!!.name
        val cx = carType!!.name
        // Needs subjectType, carType and examType to be set; a null examType fails here.
        val list = loadCatalog(km, cx, examType!!)
        if (list != null) {
            itemList?.addAll(list)
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Looks up the object under "<subject name>_<car name>" and its "dayN" array; returns an empty
     * list when the asset, that key or the array is missing, or when day is not 1 to 3.
     */
    private fun loadCatalog(km: String, cx: String, day: Int): List<ExamSpecialTrainingCatalogBean>? {
        var list: List<ExamSpecialTrainingCatalogBean> = ArrayList()
        val assetText = FileUtils.getTextFromAssets(this, "sttx/vip_sttx_data.json")
        val jsonObject = JsonUtils.fromJson(assetText, JsonObject::class.java)
        if (jsonObject == null) return list

        val dataObject = jsonObject.getAsJsonObject(km + "_" + cx) ?: return list
        val dataLever = when (day) {
            1 -> dataObject.getAsJsonArray("day1")
            2 -> dataObject.getAsJsonArray("day2")
            3 -> dataObject.getAsJsonArray("day3")
            else -> null
        } ?: return list
        val jsonArray = dataLever.toString()
        // The array is re-serialized and parsed with CatalogTypeToken so Gson builds typed beans.
        list = JsonUtils.fromJson(jsonArray, CatalogTypeToken())

        if (list != null) {
            // Numbering starts at 1 and advances once per non-null bean, across both row types.
            var index = 1
            for (bean in list) {
                if (bean == null) continue
                // Replaces the id string with what filterExistingIds returns before counting or
                // progress lookup.
                bean.baseIdList = CommonUtils.filterExistingIds(bean.baseIdList)
                if (day == 1 || day == 3) {
                    bean.type = 1
                    bean.index = index++
                    val baseIdList = bean.baseIdList
                    // Blank segments are dropped, so "1,2,,3" counts as 3 questions.
                    val array = baseIdList.split(",").filter { !it.isBlank() }
                    bean.count = java.lang.String.valueOf(array.size) + "题"
                    val db = ExamDatabase.getInstance()
                    // All answered marks the item finished; some answered gives an integer
                    // percent, for example 7 of 20 gives 7 * 100 / 20 = 35; zero gives the
                    // not-started text.
                    val countSttxAnswered = db.countSttxAnswered(subjectType!!.name, carType!!.name, bean.baseIdList)
                    if (countSttxAnswered > 0) {
                        if (countSttxAnswered == array.size) {
                            bean.progress = "学习完成"
                        } else {
                            bean.progress = "已做 " + countSttxAnswered * 100 / array.size + "%"
                        }
                    } else if (countSttxAnswered == 0) {
                        bean.progress = "尚未学习"
                    }
                    bean.onClickListener = object : android.view.View.OnClickListener {
                        override fun onClick(view: android.view.View?) {
                            // Each click re-checks VIP; without it the tip dialog is shown and
                            // nothing is launched.
                            VipManager.verifyReadOnlyVip(subjectType!!.name, carType!!.name, object : VipVerifyCallBack {
                                override fun vipVerify(hasVip: Boolean) {
                                    if (!hasVip) {
                                        showTipDialog()
                                        return
                                    }
                                    // Builds one ExamData per non-blank id from the bean's id
                                    // string as it stands at click time.
                                    val examDatas = ArrayList<ExamData>()
                                    val positions = bean.baseIdList.split(",")
                                    for (position in positions) {
                                        if (!position.isBlank()) {
                                            val data = ExamData()
                                            data.baseId = position
                                            examDatas.add(data)
                                        }
                                    }

                                    // The config is registered in ExamConfigRegistry and
                                    // ExamActivity is launched with the returned id instead of the
                                    // config itself.
                                    val builder = ExamConfigRegistry.ExamConfigBuilder()
                                    builder.withSecondFlag(true)
                                    builder.withCarType(carType!!)
                                    builder.withSubjectType(subjectType!!)
                                    builder.withTextOne(bean.title)
                                    builder.withVipMode(ExamVipMode.STTX)
                                    builder.withExamType(ExamType.EXAM_TYPE_STTX)
                                    builder.withThirdFlag(false)
                                    builder.withExamDataList(examDatas)
                                    val id = builder.register()
                                    ExamActivity.launchById(id, this@ExamSttxActivity)
                                }
                            })
                        }
                    }
                } else {
                    // Type-2 rows carry scores, km/cx names and the saved examinations for their
                    // step.
                    bean.type = 2
                    bean.index = index++
                    bean.fullScore = fullScore
                    bean.passScore = passScore
                    bean.km = subjectType!!.name
                    bean.cx = carType!!.name
                    // The step key is zero-based: the third item (index 3) reads examinations
                    // under "sttx_2".
                    val type = "sttx_" + (bean.index - 1)
                    // getExaminations is given the car name before the subject name.
                    bean.examinationList = ExamDatabase.getInstance().getExaminations(cx, km, type)
                    // Row clicks go through CatalogItemClickListener, which may open the exam or
                    // toggle a section; the button below always opens the practice exam.
                    bean.onClickListener = CatalogItemClickListener(this@ExamSttxActivity, bean)
                    bean.onBtnClickListener = object : android.view.View.OnClickListener {
                        override fun onClick(view: android.view.View?) {
                            VipManager.verifyReadOnlyVip(subjectType!!.name, carType!!.name, object : VipVerifyCallBack {
                                override fun vipVerify(hasVip: Boolean) {
                                    if (!hasVip) {
                                        showTipDialog()
                                        return
                                    }
                                    val intent = Intent(this@ExamSttxActivity, PracticeVipExamActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putSerializable(PracticeVipExamActivity.extraCarTypeKey, carType!!)
                                    bundle.putSerializable(PracticeVipExamActivity.extraSubjectTypeKey, subjectType!!)
                                    bundle.putString(PracticeVipExamActivity.extraKslxKey, "sttx")
                                    bundle.putString(PracticeVipExamActivity.extraTitleKey, bean.title)
                                    // Step is index - 1, the same number used in the "sttx_" key
                                    // above.
                                    bundle.putInt(PracticeVipExamActivity.extraStepKey, bean.index - 1)
                                    bundle.putString(PracticeVipExamActivity.extraBaseIdKey, bean.baseIdList)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                }
                            })
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * Each call creates a new dialog and overwrites tipDialog, so onDestroy dismisses only the
     * latest. The link's subject comes from AppConfig2.getSubject(), not this screen's
     * subjectType.
     */
    private fun showTipDialog() {
        tipDialog = ExamTipImageDialog(this, R.drawable.open_vip_dialog_sttx, object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                val openModel = "mtbb://vip?model=main&autoPay=y&openModel=sttx&km=${AppConfig2.getSubject().otherName}&comepage=sttx"
                CommonUtils.openLink(this@ExamSttxActivity,openModel)
                tipDialog?.dismiss()
            }
        })
        tipDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (tipDialog != null) {
            tipDialog!!.dismiss()
            tipDialog = null
        }
    }

    /**
     * Runs the paying-user check and then rebuilds the catalog on every resume.
     */
    override fun onResume() {
        super.onResume()
        showPayingTip()
        refreshCatalog()
    }

    /**
     * Three cases: at or above the first visible row, scroll to it; inside the visible range,
     * scroll by the child's top so it sits at the top; below the range, scroll it into view and
     * let the listener finish. Example: first visible 4, last 9, position 6 scrolls by child 2's
     * top.
     */
    private fun scrollToPosition(position: Int) {
        currentPosition = position
        val firstItem = layoutManager!!.findFirstVisibleItemPosition()
        val lastItem = layoutManager!!.findLastVisibleItemPosition()
        if (position <= firstItem) {
            mBinding.recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            val top = mBinding.recyclerView.getChildAt(position - firstItem).top
            mBinding.recyclerView.smoothScrollBy(0, top)
        } else {
            mBinding.recyclerView.smoothScrollToPosition(position)
            autoScroll = true
        }
    }

    /**
     * Expanding turns 0 to 180 degrees, collapsing 180 to 360, over 300 ms around the view centre;
     * fillAfter keeps the final angle.
     */
    private fun animateArrow(isExpanding: Boolean, arrow: ImageView) {
        var fromDegrees = 180
        var toDegrees = 360
        if (isExpanding) {
            fromDegrees = 0
            toDegrees = 180
        }

        // Cancels any running rotation so the new one starts from its own start angle.
        arrow.clearAnimation()

        val rotate = RotateAnimation(
            fromDegrees.toFloat(), toDegrees.toFloat(),
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        rotate.fillAfter = true
        rotate.interpolator = LinearInterpolator()
        arrow.startAnimation(rotate)
    }

    /**
     * Only for paying users, passes the device id and three string resources to
     * checkPayingUserWithInfo.
     */
    private fun showPayingTip() {
        VipManager.checkPayingUser(object : PayingUserCallBack {
            override fun isPayingUser(isPayingUser: Boolean?) {
                if (!isPayingUser!!) {
                    return
                }
                VipManager.checkPayingUserWithInfo(DeviceUtils.getDeviceId(this@ExamSttxActivity),getString(R.string.exam_waiting_result_tips),getString(R.string.exam_color_text_two),getString(
                    R.string.exam_color_text_one))
            }
        }, VipManager.getPriorityLocalTag())
    }

    /**
     * Holds the activity and bean so the nested VIP callback can reach both; every click verifies
     * VIP before acting.
     */
    private class CatalogItemClickListener(private val activity: ExamSttxActivity, private val bean: ExamSpecialTrainingCatalogBean) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View) {
            VipManager.verifyReadOnlyVip(activity.subjectType!!.name, activity.carType!!.name,
                CatalogVipVerifyListener(this, v))
        }

        // Opens the practice exam when the item has no examinations, otherwise toggles its expandable list
        private class CatalogVipVerifyListener(private val clickListener: CatalogItemClickListener, private val v: android.view.View) : VipVerifyCallBack {
            override fun vipVerify(hasVip: Boolean) {
                val activity = clickListener.activity
                val bean = clickListener.bean
                if (!hasVip) {
                    activity.showTipDialog()
                    return
                }

                // With no saved examinations the row opens the practice exam with the same extras
                // as the button.
                if (bean.examinationList == null || bean.examinationList.size == 0) {
                    val intent = Intent(activity, PracticeVipExamActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable(PracticeVipExamActivity.extraCarTypeKey, activity.carType!!)
                    bundle.putSerializable(PracticeVipExamActivity.extraSubjectTypeKey, activity.subjectType!!)
                    bundle.putString(PracticeVipExamActivity.extraKslxKey, "sttx")
                    bundle.putString(PracticeVipExamActivity.extraTitleKey, bean.title)
                    bundle.putInt(PracticeVipExamActivity.extraStepKey, bean.index - 1)
                    bundle.putString(PracticeVipExamActivity.extraBaseIdKey, bean.baseIdList)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                    return
                }

                // The row view carries its ExpandableLayout and arrow as tags under these ids;
                // either may be absent.
                val expandableLayout = v.getTag(R.id.expand_child_item) as ExpandableLayout?
                val expandedArrow = v.getTag(R.id.tv_arrow) as ImageView?

                if (activity.expandLayout != null && activity.expandLayout!!.isExpanded() && activity.expandLayout != expandableLayout) {
                    // A different open section is collapsed first so at most one stays open, and
                    // its arrow is turned back unless it is the tapped row's arrow.
                    activity.expandLayout!!.collapse()
                    if (activity.arrowImage != null && activity.arrowImage != expandedArrow) {
                        activity.animateArrow(false, activity.arrowImage!!)
                    }
                }

                // Toggles the tapped section; expanding also scrolls using index - 1 as the
                // adapter position.
                if (expandableLayout != null) {
                    if (expandableLayout.isExpanded()) {
                        expandableLayout.collapse(true)
                        if (expandedArrow != null) {
                            activity.animateArrow(false, expandedArrow)
                        }
                    } else {
                        expandableLayout.expand(true)
                        if (expandedArrow != null) {
                            activity.animateArrow(true, expandedArrow)
                        }
                        activity.scrollToPosition(bean.index - 1)
                    }
                    // The tapped section becomes the tracked one even when it was just collapsed.
                    if (activity.expandLayout != expandableLayout) {
                        activity.expandLayout = expandableLayout
                    }
                    if (activity.arrowImage != expandedArrow) {
                        activity.arrowImage = expandedArrow
                    }
                }
            }
        }
    }
}
