/*
 * Shows the chapter practice list for the car type and subject supplied by the base activity.
 * onCreate loads one ReportBean per chapter from ExamDatabase, stores a per-chapter count in each
 * bean, then builds a ChapterListAdapter over that list. onResume loads a fresh list and hands it
 * to the adapter through replaceReports. The value passed to setRightNum is the result of
 * countWrongAnswers for the chapter's sort id.
 */
package com.garmetro.mtbb.module.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.db.ExamDatabase;
import app.util.StatusBarUtils;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.module.exam.adapter.ChapterListAdapter;
import com.garmetro.mtbb.module.exam.bean.ReportBean;

import java.util.ArrayList;

/**
 * 章节练习页
 */
public class ChapterActivity extends BaseActivityNoBinding implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ArrayList<ReportBean> reports = new ArrayList<>();

    public Context context;
    public ChapterListAdapter adapter;

    /**
     * 启动入口
     */
    public static void start(Activity activity, CarType carType, SubjectType subjectType) {
        // The extras carry the chosen subject and car type into the new page.
        Intent intent = new Intent(activity, ChapterActivity.class);
        intent.putExtra("subject", subjectType);
        intent.putExtra("carType", carType);
        activity.startActivity(intent);
    }

    public void loadData() {
        // 加载章节列表
        reports = ExamDatabase.Companion.getInstance().getSortReportList(getCarType(), getSubjectType());

        // 为每个章节填入答对数
        for (int i = 0; i < reports.size(); i++) {
            // Each chapter costs one extra database query, so n chapters mean n + 1 queries per
            // load.
            ReportBean bean = reports.get(i);
            int collectCount = ExamDatabase.Companion.getInstance()
                    .countWrongAnswers(getCarType(), getSubjectType(), bean.getSortId());
            bean.setRightNum(collectCount);
        }
        if (reports == null) {
            reports = new ArrayList<>();
        }
    }

    public void bindClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    public void setupRecyclerView() {
        // The adapter receives the current list object; each later loadData builds a new list,
        // which is why onResume must pass it on with replaceReports.
        adapter = new ChapterListAdapter(context, reports, getSubjectType(), getCarType());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent, true);
        setContentView(R.layout.activity_chapter);
        // Set before setupRecyclerView, which passes context into the adapter.
        context = this;
        recyclerView = findViewById(R.id.rv_list);
        // Order matters: recyclerView must be found and reports filled before setupRecyclerView
        // builds the adapter over them.
        loadData();
        setupRecyclerView();
        bindClickListeners();
    }

    /**
     * 返回时重新加载章节进度并刷新列表。
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display loads the chapter data
        // twice.
        loadData();
        // Guards the case where no adapter has been built yet.
        if (adapter != null) {
            adapter.replaceReports(reports);
        }
    }
}
