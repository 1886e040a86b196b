/*
 * Shows a special practice screen with three two-column grids of topic statistics read from the
 * exam database, plus totals for done and not-done questions. onCreate inflates the binding, loads
 * the three lists, builds adapters around them and wires the back button and the two practice
 * buttons. onResume recomputes the totals so they change after the user returns from a practice.
 * The doneCount and totalCount fields are shared by the count refresh and onClick, which uses them
 * to choose between launching a practice and showing a toast or dialog. Clearing the answer
 * records reloads the lists and rebuilds the adapters.
 */
package com.garmetro.mtbb.module.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.databinding.ActivitySpecialBinding;
import com.garmetro.mtbb.module.exam.adapter.SpecialListAdapter;
import com.garmetro.mtbb.module.exam.bean.AppExamZx;
import com.garmetro.ybalert.AlertView;

import app.exam.db.ExamDatabase;
import app.util.StatusBarUtils;
import app.util.ToastHelper;
import alert.AlertHelper;

import java.util.ArrayList;

/**
 * 专项练习界面
 */
public class SpecialActivity extends BaseActivityNoBinding implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and passed to the adapters, toasts and dialogs.
     */
    public Context context;
    public ActivitySpecialBinding binding;
    /**
     * Each list is replaced wholesale by its load method, so an adapter built earlier keeps
     * pointing at the old list until setupAdapters runs again.
     */
    public ArrayList<AppExamZx> zsdList = new ArrayList<>();
    public ArrayList<AppExamZx> typeList = new ArrayList<>();
    public ArrayList<AppExamZx> contentList = new ArrayList<>();
    public SpecialListAdapter zsdAdapter;
    public SpecialListAdapter typeAdapter;
    public SpecialListAdapter contentAdapter;
    /**
     * Answered and total question counts for the current car type and subject; the not-done figure
     * is their difference, e.g. 120 total and 45 done shows 75.
     */
    public int doneCount = 0;
    public int totalCount = 0;

    /**
     * The subject and car type travel as intent extras under the keys subject and carType.
     */
    public static void start(Activity activity, CarType carType, SubjectType subjectType) {
        Intent mIntent = new Intent(activity, SpecialActivity.class);
        mIntent.putExtra("subject", subjectType);
        mIntent.putExtra("carType", carType);
        activity.startActivity(mIntent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.special_status_bar, true);
        this.context = this;
        // The binding must exist before loadAllLists, because the load methods set visibility on
        // its views.
        binding = ActivitySpecialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Lists are loaded before setupAdapters so the adapters are built around the loaded lists
        // rather than the initial empty ones.
        loadAllLists();
        setupAdapters();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so the totals reflect answers given in a practice opened from
        // here; the grids themselves are not reloaded here.
        doneCount = ExamDatabase.Companion.getInstance().queryBaseIds(getCarType(), getSubjectType()).size();
        totalCount = ExamDatabase.Companion.getInstance().countExams(getCarType(), getSubjectType());
        binding.tvDo.setText("共 " + doneCount + " 题");
        binding.tvUndo.setText("共 " + (totalCount - doneCount) + " 题");
    }

    public void loadAllLists() {
        loadZsdList();
        loadTypeList();
        loadContentList();
    }

    public void setupAdapters() {
        zsdAdapter = new SpecialListAdapter(context, zsdList, getSubjectType(), getCarType());
        typeAdapter = new SpecialListAdapter(context, typeList, getSubjectType(), getCarType());
        contentAdapter = new SpecialListAdapter(context, contentList, getSubjectType(), getCarType());
        binding.rvZsd.setLayoutManager(new GridLayoutManager(context, 2));
        binding.rvType.setLayoutManager(new GridLayoutManager(context, 2));
        binding.rvContent.setLayoutManager(new GridLayoutManager(context, 2));
        binding.rvZsd.setAdapter(zsdAdapter);
        binding.rvType.setAdapter(typeAdapter);
        binding.rvContent.setAdapter(contentAdapter);
        // Same count refresh as onResume; it is needed here because setupAdapters runs again after
        // the records are cleared.
        doneCount = ExamDatabase.Companion.getInstance().queryBaseIds(getCarType(), getSubjectType()).size();
        totalCount = ExamDatabase.Companion.getInstance().countExams(getCarType(), getSubjectType());
        binding.tvDo.setText("共 " + doneCount + " 题");
        binding.tvUndo.setText("共 " + (totalCount - doneCount) + " 题");
    }

    public void bindClickListeners() {
        // All three views route to onClick, which tells them apart by id.
        binding.ivBack.setOnClickListener(this);
        binding.rlYzt.setOnClickListener(this);
        binding.rlWzt.setOnClickListener(this);
    }

    public final void loadZsdList() {
        // Loads the first grid with the code 200; a null result keeps the previous list, and an
        // empty list hides both the heading and the grid.
        ArrayList<AppExamZx> list = ExamDatabase.Companion.getInstance().loadSpecialStats(getCarType(), getSubjectType(), 200);
        if (list != null)
            zsdList = list;
        if (zsdList.size() > 0) {
            binding.tvZsd.setVisibility(View.VISIBLE);
            binding.rvZsd.setVisibility(View.VISIBLE);
        } else {
            binding.tvZsd.setVisibility(View.GONE);
            binding.rvZsd.setVisibility(View.GONE);
        }
    }

    public final void loadTypeList() {
        // Same as loadZsdList, with the code 300 for the second grid.
        ArrayList<AppExamZx> list = ExamDatabase.Companion.getInstance().loadSpecialStats(getCarType(), getSubjectType(), 300);
        if (list != null)
            typeList = list;
        if (typeList.size() > 0) {
            binding.tvType.setVisibility(View.VISIBLE);
            binding.rvType.setVisibility(View.VISIBLE);
        } else {
            binding.tvType.setVisibility(View.GONE);
            binding.rvType.setVisibility(View.GONE);
        }
    }

    public final void loadContentList() {
        // Same pattern with the code 400 for the third grid.
        ArrayList<AppExamZx> list = ExamDatabase.Companion.getInstance().loadSpecialStats(getCarType(), getSubjectType(), 400);
        if (list != null)
            contentList = list;
        if (contentList.size() > 0) {
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.rvContent.setVisibility(View.VISIBLE);
        } else {
            binding.tvContent.setVisibility(View.GONE);
            binding.rvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_yzt:// 已做题
                // Done practice opens only after at least one question has been answered;
                // otherwise a toast points the user to sequential practice.
                if (doneCount > 0) {
                    ExamActivity.Companion.launchDonePractice(getCarType(), getSubjectType(), this);
                } else {
                    ToastHelper.with(context).show("您还没有做过题目，赶紧去顺序练习~\n");
                }
                break;
            case R.id.rl_wzt:// 未做题
                // When total minus done is zero or less, a dialog offers to clear the records
                // instead of opening an empty practice.
                if (totalCount - doneCount > 0) {
                    ExamActivity.Companion.launchUnfinishedPractice(getCarType(), getSubjectType(), this);
                } else {
                    AlertHelper.Builder mBuilder = new AlertHelper.Builder();
                    mBuilder.setListener(new AlertHelper.DialogClickListener() {
                        @Override
                        public void onCancel(AlertView mAlertView) {
                            mAlertView.dismiss();
                        }

                        @Override
                        public void onConfirm(AlertView mAlertView) {
                            mAlertView.dismiss();
                            // After the answers are cleared, the lists are reloaded and the
                            // adapters rebuilt, which also refreshes doneCount and totalCount so
                            // the next click sees the cleared state.
                            ExamDatabase.Companion.getInstance().clearAllExamLxAnswers(getCarType(), getSubjectType());
                            loadAllLists();
                            setupAdapters();
                        }
                    });
                    mBuilder.build(context, "温馨提示", " 您的题目已做完建议清空做题记录并重新开始~", "取消", "清空").show();
                }
                break;
        }
    }
}
