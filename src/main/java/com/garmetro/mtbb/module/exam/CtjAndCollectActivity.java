/*
 * Shows either wrong-answer questions (mode "ctj") or collected questions for the current car type
 * and subject. loadReports syncs first when logged in, then reads a ReportBean list whose first
 * item is today's total and whose last item is the overall total. refreshUi moves those two into
 * the header rows and gives the remaining chapter entries to CtjAndCollectAdapter. Clicks open
 * ExamActivity for today's or all questions, clear every record after confirmation, or set the
 * auto-remove count. Because refreshUi removes items from reports, loadReports must run before
 * every refreshUi. pendingAction is set by the clear action and consumed by the next sync.
 */
package com.garmetro.mtbb.module.exam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import actionsheet.ActionSheetHelper;
import alert.AlertHelper;
import app.exam.db.ExamDatabase;
import app.util.DateUtils;
import app.util.SharedPrefs;
import app.util.StatusBarUtils;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.databinding.ActivityCtjCollectBinding;
import com.garmetro.mtbb.module.exam.adapter.CtjAndCollectAdapter;
import com.garmetro.mtbb.module.exam.bean.ExamCollect;
import com.garmetro.mtbb.module.exam.bean.ExamWrong;
import com.garmetro.mtbb.module.exam.bean.ReportBean;
import com.garmetro.ybactionsheet.ActionSheetView;
import com.garmetro.ybalert.AlertView;

import java.util.List;

import app.util.ToastHelper;

import statistics.SyncManager;

import com.bumptech.glide.Glide;

/**
 * 错题/收藏明细页
 */
public class CtjAndCollectActivity extends BaseActivityNoBinding implements View.OnClickListener {
    public ActivityCtjCollectBinding binding;   // ViewBinding
    /**
     * "ctj" selects wrong-answer mode and any other non-empty value selects collect mode; onCreate
     * turns a null or empty extra into "ctj".
     */
    public String mode = "";
    public boolean wrongMode = false;// true错题,false收藏
    public Context context;
    /**
     * The first and last entries of the loaded list, kept here because refreshUi removes them from
     * reports.
     */
    public ReportBean todayReport, allReport;
    public List<ReportBean> reports;
    public CtjAndCollectAdapter adapter;
    // 下次同步时附带的动作，用后置空
    public String pendingAction = null;

    /**
     * The sync call is made before the local read in both modes. pendingAction goes out with this
     * one sync and is then cleared, so only the sync right after a clear carries "all".
     */
    public void loadReports() {
        // 登录状态下先同步记录
        if ("ctj".equals(mode)) {
            if (UserInfoDefault.isLoginFlg()) {
                SyncManager.INSTANCE.syncWrongQuestions(getSubjectType().name, getCarType().name, pendingAction);
            }
            reports = ExamDatabase.Companion.getInstance().getReportList(getCarType(), getSubjectType());
        } else {
            if (UserInfoDefault.isLoginFlg()) {
                SyncManager.INSTANCE.syncCollects(getSubjectType().name, getCarType().name, pendingAction);
            }
            reports = ExamDatabase.Companion.getInstance().getCollectReportList(getCarType(), getSubjectType());
        }
        // Cleared after either branch, so the reload in a later onResume does not send "all"
        // again.
        pendingAction = null;
    }

    // 绑定事件点
    public void setClickListeners() {
        binding.ivBack.setOnClickListener(this);    // 返回
        binding.ivDeleted.setOnClickListener(this); // 清空所有
        binding.rlToday.setOnClickListener(this);   // 今日行
        binding.rlAll.setOnClickListener(this);     // 全部行
        binding.tvSetting.setOnClickListener(this); // 设置（自动移除，仅错题模式）
    }

    // 更新界面全量绑定
    public void refreshUi() {
        // 标题、次标题、图标、副标题切换及刷新
        if ("ctj".equals(mode)) {
            binding.tvTitle.setText("我的错题");
            binding.tvTodayTitle.setText("今日错题");
            binding.tvAllTitle.setText("全部错题");
            // Each mode loads its own today icon into the same image view.
            Glide.with(this).load(R.mipmap.exam_img_today2).into(binding.ivTodayIcon);
            binding.tvSubtitle.setText("错题详情");
            // The auto-remove setting only applies to wrong answers, so collect mode hides it.
            binding.tvSetting.setVisibility(View.VISIBLE);
        } else {
            binding.tvTitle.setText("我的收藏");
            binding.tvTodayTitle.setText("今日收藏");
            binding.tvAllTitle.setText("全部收藏");
            Glide.with(this).load(R.mipmap.exam_img_today3).into(binding.ivTodayIcon);
            binding.tvSubtitle.setText("收藏详情");
            binding.tvSetting.setVisibility(View.GONE);
        }
        // 初始化数据
        if (reports != null) {
            try {
                // Example: for [today, chapter A, chapter B, total] the headers show the today and
                // total counts and the adapter gets [chapter A, chapter B]. For a single entry,
                // today and all are the same bean; the second remove then throws and the page
                // finishes. An empty list throws at get(0).
                todayReport = reports.get(0);
                allReport = reports.get(reports.size() - 1);
                binding.tvTodayNum.setText("新增" + todayReport.getReportCount() + "题");
                binding.tvAllNum.setText("共" + allReport.getReportCount() + "题");

                // 移除合计和今日章节数据
                reports.remove(reports.size() - 1);
                reports.remove(0);
                // A new adapter is built on every refresh over the trimmed list.
                adapter = new CtjAndCollectAdapter(context, reports, wrongMode, getSubjectType(), getCarType());
                binding.rvList.setLayoutManager(new LinearLayoutManager(context));
                binding.rvList.setAdapter(adapter);
            } catch (Exception e) {
                finish();
            }
        }
        // 刷新今日更新显示提示圆点
        int total = todayReport.getReportCount();
        int todayCount = SharedPrefs.INSTANCE.getInt2(context, "today_count");
        boolean todayHasRecord = ExamDatabase.Companion.getInstance()
                .hasRecordsSince("ctj".equals(mode), SharedPrefs.INSTANCE.getLong2(context, "today_date"));
        if (total <= 0 || total == todayCount || !todayHasRecord) {
            binding.ivTodayNew.setVisibility(View.GONE);
        } else {
            binding.ivTodayNew.setVisibility(View.VISIBLE);
        }
    }

    // 点击方法统一分发
    @Override
    public void onClick(View v) {
        // Used in the toasts and in the clear-all confirmation text.
        String modalStr = wrongMode ? "错题" : "收藏";
        switch (v.getId()) {
            case R.id.iv_back: {    // 返回
                finish();
                break;
            }
            case R.id.tv_setting: { // 自动移除设置
                ActionSheetHelper.ItemStyle selectedStyle = new ActionSheetHelper.ItemStyle();
                selectedStyle.asSelected();
                selectedStyle.setTextColor("#2e87ff");
                // Stored values -1, 1 and 3 map to sheet rows 0, 1 and 2; any other value selects
                // row 0. Example: a stored 3 preselects "答对 3 次自动移除".
                int value = SharedPrefs.INSTANCE.getIntWithDefault(context, "EXAM_AUTO_REMOVE_COUNT", -1);
                int selectedIndex = 0;
                if (value == 1) {
                    selectedIndex = 1;
                } else if (value == 3) {
                    selectedIndex = 2;
                }
                ActionSheetHelper.Builder sheetBuilder = new ActionSheetHelper.Builder();
                sheetBuilder.setTextColor("#111111");
                sheetBuilder.setItems(ActionSheetHelper.Items.of(new String[]{"答对不自动移除",
                        "答对 1 次自动移除",
                        "答对 3 次自动移除"}));
                sheetBuilder.setSelectedStyle(selectedStyle);
                ActionSheetHelper.ItemStyle cancelStyle = new ActionSheetHelper.ItemStyle();
                cancelStyle.asCancel();
                cancelStyle.setText("取消");
                sheetBuilder.setCancelStyle(cancelStyle);
                sheetBuilder.setSelectedIndex(selectedIndex);
                sheetBuilder.setOnItemClickListener(new ActionSheetHelper.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionSheetView sheetView) {
                        sheetView.dismiss();
                        // Reverses the mapping above, saving -1, 1 or 3 for the chosen row.
                        if (position == 0) {
                            SharedPrefs.INSTANCE.putInt(context, "EXAM_AUTO_REMOVE_COUNT", -1);
                        } else if (position == 1) {
                            SharedPrefs.INSTANCE.putInt(context, "EXAM_AUTO_REMOVE_COUNT", 1);
                        } else if (position == 2) {
                            SharedPrefs.INSTANCE.putInt(context, "EXAM_AUTO_REMOVE_COUNT", 3);
                        }
                    }

                    @Override
                    public void onCancel(ActionSheetView sheetView) {
                        sheetView.dismiss();
                    }
                });
                sheetBuilder.build(this).show();
                break;
            }
            case R.id.iv_deleted: { // 清空所有
                // The early return only happens when allReport exists with a zero or negative
                // count; a null allReport goes on to the dialog.
                if (null != allReport && allReport.getReportCount() <= 0) {
                    ToastHelper.getInstance(context).show("您还没有" + modalStr + "哦，先去做题吧~");
                    return;
                }
                AlertHelper.Builder builder = new AlertHelper.Builder();
                builder.setListener(new AlertHelper.DialogClickListener() {
                    @Override
                    public void onCancel(AlertView alertView) {
                        alertView.dismiss();
                    }

                    @Override
                    public void onConfirm(AlertView alertView) {
                        // Set before loadReports so the sync inside it sends "all"; loadReports
                        // clears it again.
                        pendingAction = "all";
                        alertView.dismiss();
                        if (wrongMode) {
                            ExamDatabase.Companion.getInstance().resetCtjStatus(getCarType(), getSubjectType(), 0);
                        } else {
                            ExamDatabase.Companion.getInstance().markCollectDirty(getCarType(), getSubjectType(), 0);
                        }
                        // Must reload before refreshUi because the earlier refresh already removed
                        // the header entries from the previous list.
                        loadReports();
                        refreshUi();
                    }
                });
                String m = "您确定清空所有" + modalStr + "吗？";
                builder.build(context, "温馨提示", m, "取消", "确定").show();
                break;
            }
            case R.id.rl_today: {   // 今日行
                if (null != todayReport && todayReport.getReportCount() > 0) {
                    // 记录已查看的今日数量和时间，用于隐藏提示圆点
                    SharedPrefs.INSTANCE.putInt(context, "today_count", todayReport.getReportCount());
                    SharedPrefs.INSTANCE.putLong(context, "today_date", System.currentTimeMillis());
                    // Builds ",id1,id2,..." and then drops the first comma. Example: ids 12 and 34
                    // give ",12,34", which becomes "12,34"; no ids give "".
                    StringBuilder takenStr = new StringBuilder();
                    if (wrongMode) {
                        List<ExamWrong> todayWrongs = ExamDatabase.Companion.getInstance()
                                .queryWrongs(getCarType(), getSubjectType(), DateUtils.today());
                        for (ExamWrong item : todayWrongs) {
                            takenStr.append(",");
                            takenStr.append(item.getBaseID());
                        }
                    } else {
                        List<ExamCollect> todayCollects = ExamDatabase.Companion.getInstance()
                                .queryCollects(getCarType(), getSubjectType(), DateUtils.today());
                        for (ExamCollect collect : todayCollects) {
                            takenStr.append(",");
                            takenStr.append(collect.getBaseID());
                        }
                    }
                    StringBuilder preStr = new StringBuilder(takenStr.toString());
                    // replaceFirst takes a regex, but "," has no special meaning, so only the
                    // leading comma is removed.
                    String preIDs = preStr.toString().replaceFirst(",", "");
                    if (wrongMode) {
                        ExamActivity.Companion.startWrongByIds(preIDs, getCarType(), getSubjectType(), context);
                    } else {
                        ExamActivity.Companion.startCollectByIds(preIDs, getCarType(), getSubjectType(), context);
                    }
                } else {
                    ToastHelper.getInstance(context).show("今日暂无" + modalStr + "，马上去练习~");
                }
                break;
            }
            case R.id.rl_all: { // 全部行
                if (null != allReport && allReport.getReportCount() > 0) {
                    if (wrongMode) { // 错题
                        // The all row opens practice by the total entry's sort id rather than by a
                        // list of ids.
                        ExamActivity.Companion.startWrong(allReport.getSortId(), getCarType(), getSubjectType(), context);
                    } else {    // 收藏
                        ExamActivity.Companion.startCollect(allReport.getSortId(), getCarType(), getSubjectType(), context);
                    }
                } else {
                    ToastHelper.getInstance(context).show("您还没有" + modalStr + "哦，先去做题吧~");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        StatusBarUtils.setStatusBarColor(this, R.color.transparent, true);
        binding = ActivityCtjCollectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 数据初始化
        mode = getIntent().getStringExtra("mode");
        if (TextUtils.isEmpty(mode)) {
            mode = "ctj";
        }
        if ("ctj".equals(mode)) {
            wrongMode = true;
        } else {
            wrongMode = false;
        }
        loadReports();
        refreshUi();
        setClickListeners();
    }

    @Override
    public void onResume() {
        // Runs after onCreate too, so the first display loads, and syncs when logged in, twice.
        // Later calls pick up changes made in ExamActivity.
        super.onResume();
        // 刷新界面数据
        loadReports();
        refreshUi();
        setClickListeners();
    }
}
