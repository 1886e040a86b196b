/*
 * Builds the entry screen for sequential practice of one car type and subject. The screen shows a
 * menu of other practice modes, the count of remaining questions, the count in the latest
 * wrong-answer report, a pass rate and a predicted-score gauge. onCreate finds the views, wires
 * click listeners and fills the menu once. loadData runs on every onResume, so counts and scores
 * are read again from ExamDatabase and ExamScoreCalculator whenever the screen comes back to the
 * front. onClick routes each tap by view id: a new run registers an exam configuration and passes
 * its id to ExamActivity, while continuing, the report and the simplified bank go to
 * ExamActivity's launcher or to VIP links.
 */
package com.garmetro.mtbb.module.exam;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.db.ExamDatabase;
import app.exam.ExamConfigRegistry.ExamConfigBuilder;
import font.CustomTypefaceSpan;
import font.FontUtils;
import util.DensityUtils;
import app.util.CommonUtils;
import app.util.ExamScoreCalculator;
import app.util.HtmlUtils;
import app.util.StatusBarUtils;
import app.util.VipManager;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.VipVerifyModuleCallBack;
import com.garmetro.mtbb.bean.YBVIPMoudleAuthModel;
import com.garmetro.mtbb.module.exam.bean.CommonFunBean;
import com.garmetro.mtbb.module.exam.bean.ExamType;
import com.garmetro.mtbb.module.exam.bean.ReportBean;
import com.garmetro.mtbb.widget.NewColorArcProgressBar;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ExamSxlxFrontActivity extends BaseActivityNoBinding implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleView;
    public TextView remainingCountView;
    public TextView reportCountView;
    public TextView percentView;
    public TextView startButton;
    public TextView simpleBankButton;
    public LinearLayout continueLayout;
    public LinearLayout reportLayout;
    public LinearLayout vipLayout;
    public RecyclerView menuRecycler;
    public NewColorArcProgressBar progressBar;
    /**
     * Total question count for the current car type and subject. Together with doneCount it gives
     * the remaining count on screen and gates the continue action; both are refreshed by loadData
     * on each resume.
     */
    public int totalCount;
    public int doneCount;
    /**
     * Time in milliseconds of the last accepted start tap. Because it starts at 0, the first tap
     * always passes the 3-second guard in onClick.
     */
    public long lastClickTime = 0;
    /**
     * Optional question source read from the launching intent's target_base_id extra. When it is
     * non-empty, it becomes the data source of each new practice configuration.
     */
    public String targetBaseId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_sxlx_front);
        StatusBarUtils.setStatusBarColor(this, R.color.color_view_bg, true);

        // Views must be looked up first, because bindListeners calls setOnClickListener on the
        // fields that bindViews fills.
        bindViews();
        bindListeners();

        List<CommonFunBean.MoreBean> list = new ArrayList<>();
        list.add(new CommonFunBean.MoreBean(R.mipmap.btn_sjlx ,"随机练习","mtbb://exam?mk=sjlx"));
        list.add(new CommonFunBean.MoreBean(R.mipmap.btn_zxlx ,"专项练习","mtbb://exam?mk=zxlx"));
        list.add(new CommonFunBean.MoreBean(R.mipmap.btn_zjlx ,"章节练习","mtbb://exam?mk=zjlx"));

        ExamSxlxFrontMenuAdapter adapter;
        // Up to four entries fit in one row because the grid uses one column per entry, so the
        // three entries here make a three-column single row with 18dp padding on both sides.
        // Longer lists instead use a horizontally scrolling linear list with padding only on the
        // left.
        if (list.size() <= 4) {
            menuRecycler.setPadding(DensityUtils.dip2px(this, 18), 0, DensityUtils.dip2px(this, 18), 0);
            GridLayoutManager layoutManager = new GridLayoutManager(this, list.size());
            menuRecycler.setLayoutManager(layoutManager);
            adapter = new ExamSxlxFrontMenuAdapter(this, list, ExamSxlxFrontMenuAdapter.LAYOUT_GRID);
        } else {
            menuRecycler.setPadding(DensityUtils.dip2px(this, 14), 0, 0, 0);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            menuRecycler.setLayoutManager(layoutManager);
            adapter = new ExamSxlxFrontMenuAdapter(this, list, ExamSxlxFrontMenuAdapter.LAYOUT_LINEAR);
        }
        menuRecycler.setAdapter(adapter);
        menuRecycler.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

    }
    public void bindViews() {
        backButton = findViewById(R.id.backButton);
        titleView = findViewById(R.id.titleView);
        remainingCountView = findViewById(R.id.remainingCountView);
        reportCountView = findViewById(R.id.reportCountView);
        percentView = findViewById(R.id.percentView);
        startButton = findViewById(R.id.startButton);
        menuRecycler = findViewById(R.id.menu);
        simpleBankButton = findViewById(R.id.simpleBankButton);
        continueLayout = findViewById(R.id.continueLayout);
        reportLayout = findViewById(R.id.reportLayout);
        vipLayout = findViewById(R.id.vipLayout);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Fills every data-driven view from the database and the score calculator. Because it runs
     * from onResume, the values update after a practice session without recreating the activity.
     * bindViews must have run before it.
     */
    public void loadData() {
        Intent intent = getIntent();
        targetBaseId = intent.getStringExtra("target_base_id");
        intent.getStringExtra("exam_cover");
        intent.getStringExtra("font_size");
        intent.getStringExtra("model");
        titleView.setText(MessageFormat.format("{0}顺序练习", getSubjectType().chineseName));

        simpleBankButton.setText("精简题库");
        Drawable drawable=getResources().getDrawable(R.mipmap.ljcw_ic_to_s);
        drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        simpleBankButton.setCompoundDrawables(null, null, drawable,null);
        ExamDatabase database = ExamDatabase.Companion.getInstance();
        // doneCount comes from countExamBases and totalCount from countExams for the same car type
        // and subject. Their difference is the remaining count: for example, 1500 total and 200
        // done shows 1300.
        doneCount = database.countExamBases(getCarType(), getSubjectType());
        totalCount = database.countExams(getCarType(), getSubjectType());
        database.countWrongAnswers(getCarType(), getSubjectType(), 0);
        // The label depends only on whether any question has been done: zero shows the start
        // label, and any other value shows the continue label.
        if (doneCount == 0) {
            startButton.setText("开始练习");
        } else {
            startButton.setText("继续练习");
        }
        remainingCountView.setTypeface(FontUtils.getTypeface(this));
        remainingCountView.setText(String.valueOf(totalCount - doneCount));

        //查询最后的错题练习报告——错题个数
        List<ReportBean> reportList = database.getWrongReportList(getCarType(), getSubjectType());
        // Only the last report in the list is shown. With an empty list, the count view keeps
        // whatever text it already had.
        if (reportList.size() > 0) {
            ReportBean lastWrongReport = reportList.get(reportList.size() - 1);
            reportCountView.setTypeface(FontUtils.getTypeface(this));
            reportCountView.setText(String.valueOf(lastWrongReport.getReportCount()));
        }
        ExamScoreCalculator calculator = ExamScoreCalculator.INSTANCE;
        // The rate is followed by a two-character suffix, a space and a percent sign, and the
        // spans split at that boundary. For a rate of 85 the text "85 %" has length 4, so the
        // custom typeface covers 0..2 ("85") and the smaller, dark, bold style covers 2..4 (" %").
        String percentString = calculator.getPassRate(getCarType(), getSubjectType()) + " %";
        SpannableStringBuilder builder = new SpannableStringBuilder(percentString);
        builder.setSpan(new CustomTypefaceSpan(String.valueOf(FontUtils.getTypeface(this)), FontUtils.getTypeface(this)), 0, percentString.length() - 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.35f), percentString.length() - 2, percentString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), percentString.length() - 2, percentString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), percentString.length() - 2, percentString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        percentView.setText(builder);
        int progress = calculator.getPredictScore(getCarType(), getSubjectType());
        // The gauge is capped at 99, so a predicted score of 100 or more still shows 99.
        if (progress >= 100) {
            progress = 99;
        }

        progressBar.setColor("#FF595B");
        progressBar.setTextColor("#FF595B");
        progressBar.setCurrentValues( progress);

        try {

            // Advice is computed from the uncapped predicted score. Any exception here, such as
            // getAdvice returning fewer than two entries, hides the whole advice block instead of
            // leaving it half filled.
            String[] advice = calculator.getAdvice(calculator.getPredictScore(getCarType(), getSubjectType()));
            TextView adv1 = (TextView) findViewById(R.id.adv_content1);
            TextView adv2 = (TextView) findViewById(R.id.adv_content2);
            adv1.setText("" + advice[0]);
            adv2.setText("" + advice[1]);

        } catch (Exception e) {
            findViewById(R.id.ll_guide_advice).setVisibility(View.GONE);
        }

        // The advice icon opens the VIP page link, tagged with this screen and with the subject's
        // otherName as km.
        findViewById(R.id.icon_advice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String km = getSubjectType().otherName;
                CommonUtils.openLink(ExamSxlxFrontActivity.this, "mtbb://vip?comepage=sxlx_pass&km=" + km);
            }
        });
    }

    /**
     * All click targets share this activity's onClick, which tells them apart by view id.
     */
    public void bindListeners() {
        backButton.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        startButton.setOnClickListener(this);
        findViewById(R.id.simpleBankLayout).setOnClickListener(this);
        continueLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            finish();
        } else if (v.getId() == R.id.startButton) {
            long timeNow = System.currentTimeMillis();
            // Taps within 3 seconds of the last accepted one are ignored, so a double tap does not
            // open two sessions. Math.abs also lets a tap through when the clock has moved back by
            // more than 3 seconds.
            if (Math.abs(timeNow - lastClickTime) > 3000) {
                lastClickTime = timeNow;
                ExamConfigBuilder configBuilder = new ExamConfigBuilder();
                configBuilder.withTextOne("顺序练习");
                configBuilder.withExamType(ExamType.EXAM_TYPE_SXLX);
                configBuilder.withCarType(getCarType());
                configBuilder.withSubjectType(getSubjectType());
                if (!HtmlUtils.isEmpty(targetBaseId)) {
                    configBuilder.withDataSource(targetBaseId);
                }
                // register stores the built configuration and returns an id. The intent carries
                // only that id to ExamActivity, not the configuration itself.
                Long configId = configBuilder.register();
                Bundle bundle = new Bundle();
                bundle.putLong("EXTRA_EXAM_CONFIG_ID", configId);
                Intent intent = new Intent(ExamSxlxFrontActivity.this, ExamActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.continueLayout) {
            // Continuing does nothing when no questions remain, judged by the counts from the last
            // loadData.
            if (totalCount - doneCount > 0) {
                ExamActivity.launcher.continuePractice(getCarType(), getSubjectType(), this);
            }
        } else if (v.getId() == R.id.simpleBankLayout) {
            // Access to the simplified bank is checked against the vip500 module for this subject
            // and car type. In the callback, a null result is ignored, allowUse opens the vip500
            // page and overLimit is handed back to VipManager. Any other result opens the main VIP
            // page, and both links are tagged with comepage=jjtk.
            VipManager.Companion.verifyModule("vip500", getSubjectType().name, getCarType().name, new VipVerifyModuleCallBack() {
                @Override
                public void vipVerifyModule(YBVIPMoudleAuthModel ybvipMoudleAuthModel) {
                    if (null != ybvipMoudleAuthModel) {
                        if (ybvipMoudleAuthModel.allowUse) {
                            String URL= "mtbb://vip?model=vip500&km="+getSubjectType().otherName+"&comepage=jjtk";
                            CommonUtils.openLink(ExamSxlxFrontActivity.this, URL);
                        } else if (ybvipMoudleAuthModel.overLimit) {
                            VipManager.Companion.handleModuleAuth(ybvipMoudleAuthModel);
                        } else {
                            //跳转VIP页面
                            String URL= "mtbb://vip?model=main&km="+getSubjectType().otherName+"&comepage=jjtk";
                            CommonUtils.openLink(ExamSxlxFrontActivity.this, URL);
                        }
                    }
                }
            });
        }else if (v.getId() == R.id.reportLayout) {
            // The report list is queried again here rather than reused from loadData. Only its
            // last report starts a practice, by that report's sort id, and only when the report
            // holds a non-zero count.
            ExamDatabase database = ExamDatabase.Companion.getInstance();
            List<ReportBean> reports = database.getWrongReportList(getCarType(), getSubjectType());
            if (reports.size() > 0) {
                ReportBean lastWrongReport = reports.get(reports.size() - 1);
                if (lastWrongReport != null) {
                    if (lastWrongReport.getReportCount() != 0) {
                        ExamActivity.launcher.startReportPractice(lastWrongReport.getSortId(), getCarType(), getSubjectType(), this);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

}
