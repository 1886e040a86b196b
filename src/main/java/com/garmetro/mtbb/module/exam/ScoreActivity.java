/*
 * Shows the mock-exam history for one vehicle type and subject as a score line chart, an average
 * score and a list of results, with sort toggling, hiding of failing scores and a watermarked
 * screenshot that can be shared. Records come from ExamDatabase through queryExams into loadExams,
 * which rebuilds the chart points and the displayed list, updates the average and adapter, then
 * calls refreshUi to redraw. The flags skipRefresh, chartDirty and animateChart are shared by
 * loadExams, refreshUi and the click handlers to decide whether the chart config is reapplied.
 * onCreate must run initViews, then bindListeners, then setupChart, because loading needs the
 * list, adapter and chart config that initViews creates and the pass and full scores that
 * setupChart reads first.
 */
package com.garmetro.mtbb.module.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.module.exam.bean.ExamType;
import com.garmetro.mtbb.module.exampage.bean.ExamRuleBean;
import com.garmetro.mtbb.module.exampage.bean.Examination;
import com.garmetro.mtbb.widget.WaterMarkItemDecoration;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybshare.dialog.YBShareDialog;
import com.view.ybchartskit.YbChartsKit;

import alert.AlertHelper;
import chart.ScoreInfo;
import app.exam.db.ExamDatabase;
import app.notice.NoticeView;
import share.platform.FullShareHandler;
import app.share.ShareConfig;
import app.share.ShareItem;
import statistics.SyncManager;
import app.util.ToastHelper;
import app.util.BitmapUtils;
import app.util.DateUtils;
import util.DensityUtils;
import util.FileUtils;
import app.util.ImageLoader2;
import app.util.StatusBarUtils;
import app.util.HtmlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreActivity extends BaseActivityNoBinding implements View.OnClickListener {

    /**
     * Intent extra keys; start writes both enums as Serializable extras and onCreate casts them
     * back.
     */
    public static String CAR_TYPE_EXTRA = "EXTRA_CAR_TYPE";
    public static String SUBJECT_TYPE_EXTRA = "EXTRA_SUBJECT_TYPE";

    public Context context;
    // 车型，科目
    public CarType carType2;
    public SubjectType subjectType2;
    // 满分，及格分
    public int fullScore, passScore;
    // 隐藏不及格成绩
    public boolean hideFailing = false;
    // 图表成绩数据
    public ArrayList<ScoreInfo> chartPoints = new ArrayList<>();
    public ImageView topIcon, sideIcon, shareImage, footerIcon;
    public LinearLayout sortSecondLayout, emptyLayout, hideFailingLayout;
    public TextView emptyHint, hideFailingText;
    public LinearLayout sortFirstLayout;
    public RecyclerView recyclerView;
    public YbChartsKit chart;
    public YbChartsKit.Config chartConfig;
    public ResultAdapter adapter;
    public List<Examination> exams;
    /**
     * 1 keeps the list in reversed query order and shows down arrows; 2 keeps query order and
     * shows up arrows. Chart points ignore this and always follow mode-1 order.
     */
    public int sortMode = 1;
    // 平均分，开始考试
    public TextView averageView, startButton;
    /**
     * Set by the sort taps so loadExams keeps the chart points and refreshUi skips reapplying the
     * chart config; refreshUi clears it again after each refresh.
     */
    public boolean skipRefresh = false;
    // 刷新时是否需要重新绘制图形
    public boolean chartDirty = false;
    // 是否需要动画
    public boolean animateChart = false;
    /**
     * Chart point count from the previous load, compared with the new count to decide whether to
     * animate.
     */
    public int lastCount = 0;
    /**
     * When true, the next load whose chart point count differs from lastCount sets animateChart
     * and clears this flag.
     */
    public boolean pendingAnimate = false;

    /**
     * contentView is what gets drawn into the share bitmap; anchorView is hidden while that
     * drawing happens and is set to hideFailingLayout in initViews.
     */
    public View contentView, anchorView;
    /**
     * Set in captureShare and read by showShareDialog to build the image path, so it must be
     * assigned before the dialog opens.
     */
    public String shareFileName;
    /**
     * Kept as a field so the dialog's own item listeners can dismiss it.
     */
    public YBShareDialog shareDialog = null;

    public ScoreActivity() {
    }

    public static void start(SubjectType subjectType2, CarType carType2, Context context) {
        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra(CAR_TYPE_EXTRA, carType2);
        intent.putExtra(SUBJECT_TYPE_EXTRA, subjectType2);
        context.startActivity(intent);
    }

    /**
     * Uses integer division over the displayed, possibly filtered, list: scores 90, 85 and 88
     * total 263, and 263 / 3 shows 87. An empty or null list shows a dash instead.
     */
    public final void updateAverage() {
        if (exams != null && exams.size() > 0) {
            int total = 0;
            for (Examination exam : exams) {
                total += exam.getExamPoint();
            }
            int average = exams.size() == 0 ? 0 : (total / exams.size());
            averageView.setText("平均成绩：" + average + "分");
        } else {
            averageView.setText("平均成绩：-分");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent_20, true);
        setContentView(R.layout.activity_score);

        // 获取科目类型、车
        carType2 = (CarType) getIntent().getSerializableExtra(CAR_TYPE_EXTRA);
        subjectType2 = (SubjectType) getIntent().getSerializableExtra(SUBJECT_TYPE_EXTRA);
        // Assigned before initViews because the adapter inflates rows and the dialogs are built
        // with this context.
        context = this;
        initViews();
        bindListeners();
        setupChart();
    }

    /**
     * Updates the start label, reapplies the chart config only when a load marked it dirty and it
     * was not a sort tap, then switches between the list and the empty state and updates the
     * arrows and hide-failing control.
     */
    public void refreshUi() {
        updateStartButton();
        // 刷新图形时动画延迟
        if (chartDirty && !skipRefresh) {
            // A pending animation waits 300 ms before starting; otherwise the chart redraws at
            // once.
            int delay = animateChart ? 300 : 0;
            chartConfig.setAnimDelay(delay);
            chart.setConfig(chartConfig);
            chartDirty = false;
            animateChart = false;
        }
        // Cleared on every refresh so a later load that is not a sort tap rebuilds the chart
        // again.
        skipRefresh = false;
        //判断有无数据 无数据开始考试
        if (exams != null && exams.size() != 0) {
            if (sortMode == 2) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                topIcon.setImageResource(R.mipmap.arrows_up);
                sideIcon.setImageResource(R.mipmap.arrows_up);
            } else if (sortMode == 1) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                topIcon.setImageResource(R.mipmap.arrows_down);
                sideIcon.setImageResource(R.mipmap.arrows_down);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            topIcon.setImageResource(R.mipmap.arrows_deactivated);
            sideIcon.setImageResource(R.mipmap.arrows_deactivated);
            if (hideFailing) {
                emptyHint.setText("啊哦！暂时还没有好成绩~\n加油吧，少年！");
            } else {
                emptyHint.setText("暂无成绩记录，\n现在就去考试吧~");
            }
        }
        //判断 隐藏不合格成绩 按钮
        if (!hideFailing && (exams == null || exams.size() == 0)) {
            hideFailingLayout.setEnabled(false);
            footerIcon.setImageDrawable(getResources().getDrawable(R.mipmap.hide_unqualified_inactive));
            hideFailingText.setTextColor(Color.parseColor("#999EA8"));
        } else {
            hideFailingLayout.setEnabled(true);
            if (!hideFailing) {
                footerIcon.setImageDrawable(getResources().getDrawable(R.mipmap.hide_unqualified));
                hideFailingText.setTextColor(Color.parseColor("#999EA8"));
            } else {
                footerIcon.setImageDrawable(getResources().getDrawable(R.mipmap.hide_unqualified_active));
                hideFailingText.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        loadExams(sortMode, hideFailing);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Depends on the displayed list, so with failing scores hidden and no passing ones the label
     * reads as if no exam was taken.
     */
    public final void updateStartButton() {
        if (exams == null || exams.size() == 0) {
            startButton.setText("开始考试");
        } else {
            startButton.setText("继续考试");
        }
    }

    /**
     * Binds rows straight from the outer exams list; loadExams calls notifyDataSetChanged after
     * refilling it.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ItemViewHolder> {

        public ResultAdapter() {
        }

        @NonNull
        @Override
        public ResultAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.exam_result_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ResultAdapter.ItemViewHolder holder, int position) {
            Examination examination = exams.get(position);
            if (examination != null) {
                int duringM = (int) DateUtils.diffInUnit(examination.getBeginDtValue(), examination.getEndDtValue(), "mm");
                int duringS = (int) DateUtils.diffInUnit(examination.getBeginDtValue(), examination.getEndDtValue(), "ss");

                String score = examination.getExamPoint() + "分";
                // With zero minutes only the seconds are shown: a minute value of 0 and a seconds
                // value of 45 give 45″.
                String during = duringM != 0 ? duringM + "′" + duringS : duringS + "″";
                String morning = DateUtils.formatDate(examination.getEndDT(), "MM-dd HH:mm");

                holder.scoreView.setText(score);
                holder.timeView.setText(during);
                holder.dateView.setText(morning);

                // Tiers use the loaded rule: with full 100 and pass 90, a score of 100 gets the
                // green tag, 92 the blue one, 85 (at least 80) the orange one and 70 the red one.
                // If no rule was loaded, both scores stay 0 and every score gets the top tag.
                if (examination.getExamPoint() >= fullScore) {
                    holder.tagView.setText("驾考车神");
                    holder.tagView.setTextColor(Color.parseColor("#32C45D"));
                } else if (examination.getExamPoint() < fullScore && examination.getExamPoint() >= passScore) {
                    holder.tagView.setText("驾考之王");
                    holder.tagView.setTextColor(Color.parseColor("#0995FF"));
                } else if (examination.getExamPoint() >= passScore - 10) {
                    holder.tagView.setText("观摩司机");
                    holder.tagView.setTextColor(Color.parseColor("#FF8939"));
                } else {
                    holder.tagView.setText("马路杀手");
                    holder.tagView.setTextColor(Color.parseColor("#FF6060"));
                }

                // The row's own record is captured so a tap opens that exam's result screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openExamResult(examination);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list so the adapter is safe before any load.
            return exams == null ? 0 : exams.size();
        }

        /**
         * Caches the four text views of a row so binding does not search the layout again.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView tagView, scoreView, timeView, dateView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                scoreView = itemView.findViewById(R.id.exam_item_score);
                timeView = itemView.findViewById(R.id.exam_item_time);
                tagView = itemView.findViewById(R.id.exam_item_tag);
                dateView = itemView.findViewById(R.id.exam_item_date);
            }
        }
    }

    /**
     * Creates the list, chart styling, view references and sort handlers; exams must exist before
     * any loadExams call because it is cleared and refilled in place.
     */
    public void initViews() {
        exams = new ArrayList<>();
        chartConfig = new YbChartsKit.Config();
        chartConfig.setShadowColor(Color.parseColor("#662E87FF"));
        chartConfig.setShadowOffset(new float[]{0, 2.5f});
        chartConfig.setLineColor(Color.parseColor("#2E87FF"));
        chartConfig.setLabelColor(Color.parseColor("#2E87FF"));
        chartConfig.setDotColor(Color.parseColor("#2E87FF"));
        chartConfig.setValueTextColor(Color.parseColor("#2E87FF"));
        chartConfig.setHeadColor(Color.parseColor("#2E87FF"));
        chartConfig.setAnimDuration(750);
        chartConfig.setPaddingLeft(24.5f);
        chartConfig.setPaddingRight(24.5f);
        // Only the minimum is fixed here; the pass line and maximum are set in setupChart after
        // the exam rule is read.
        chartConfig.setMinValue(0);

        contentView = findViewById(R.id.content_view);
        topIcon = findViewById(R.id.top_icon);
        emptyLayout = findViewById(R.id.clear_records);
        sortFirstLayout = findViewById(R.id.sort_first_layout);
        sideIcon = findViewById(R.id.side_icon);
        sortSecondLayout = findViewById(R.id.capture_share);
        emptyHint = findViewById(R.id.empty_hint);
        shareImage = findViewById(R.id.share_image);
        averageView = findViewById(R.id.average_view);
        chart = findViewById(R.id.chart);
        hideFailingText = findViewById(R.id.bind_listeners);
        footerIcon = findViewById(R.id.footer_icon);
        hideFailingLayout = findViewById(R.id.init_views);
        startButton = findViewById(R.id.start_button);
        recyclerView = findViewById(R.id.result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Lets the list scroll together with the enclosing scroll view instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ResultAdapter();

        recyclerView.addItemDecoration(new WaterMarkItemDecoration());
        recyclerView.setAdapter(adapter);

        // Both sort controls toggle between mode 1 and mode 2 and ignore taps on an empty list.
        // They set skipRefresh and clear chartDirty because re-sorting leaves the chart order
        // unchanged.
        sortFirstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exams == null || exams.size() == 0) {
                    return;
                }
                skipRefresh = true;
                chartDirty = false;
                if (sortMode == 2) {
                    loadExams(1, hideFailing);
                } else if (sortMode == 1) {
                    loadExams(2, hideFailing);
                }
            }
        });
        sortSecondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exams == null || exams.size() == 0) {
                    return;
                }
                skipRefresh = true;
                chartDirty = false;
                if (sortMode == 2) {
                    loadExams(1, hideFailing);
                } else if (sortMode == 1) {
                    loadExams(2, hideFailing);
                }
            }
        });
        skipRefresh = false;
        // The hide-failing control is kept out of the shared screenshot.
        anchorView = hideFailingLayout;
    }

    // 截图并叠加水印后弹出分享
    public boolean captureShare() {
        if (anchorView != null) anchorView.setVisibility(View.GONE);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.post(new Runnable() {
            @Override
            public void run() {
                // contentView must already have a non-zero width and height, because
                // Bitmap.createBitmap rejects zero dimensions.
                Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                contentView.draw(canvas);
                Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_watermark_3);
                watermarkBitmap.setDensity(bitmap.getDensity());
                // Tile counts round up by one to cover the edges: a 1080 px width with a 400 px
                // watermark gives 1080 / 400 + 1 = 3 columns, covering 1200 px, so the last tile
                // is clipped.
                int xMax = bitmap.getWidth() / watermarkBitmap.getWidth() + 1;
                int yMax = bitmap.getHeight() / watermarkBitmap.getHeight() + 1;
                for (int x = 0; x < xMax; x++) {
                    for (int y = 0; y < yMax; y++) {
                        canvas.drawBitmap(watermarkBitmap, watermarkBitmap.getWidth() * x, watermarkBitmap.getHeight() * y, null);
                    }
                }
                // The watermark is not needed after tiling, so its pixels are freed here.
                watermarkBitmap.recycle();
                // Restores the views hidden for the capture before the file is saved and the
                // dialog opens.
                if (anchorView != null) anchorView.setVisibility(View.VISIBLE);
                shareImage.setVisibility(View.GONE);
                Bitmap fullBitmap = Bitmap.createBitmap(bitmap);
                // A millisecond timestamp gives each capture a distinct file name; showShareDialog
                // rebuilds the path from it.
                shareFileName = System.currentTimeMillis() + ".jpg";
                BitmapUtils.saveBitmap(context, fullBitmap, shareFileName);
                showShareDialog();
            }
        });
        return true;
    }

    /**
     * Builds the share dialog around the saved capture and adds two custom items, save and clear
     * records. It relies on shareFileName set by captureShare.
     */
    public void showShareDialog() {
        String imagePath = new File(FileUtils.getImageDir(context), shareFileName).getAbsolutePath();
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.titleSlogan = "摩托本本";
        shareConfig.imageUrl = imagePath;
        shareConfig.useQzone = false;
        shareConfig.useWechat = true;
        shareConfig.showBanner = false;
        List<ShareItem> shareItems = new ArrayList<>();
        ShareItem save = new ShareItem("保存", R.mipmap.share_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissWithAnimation();

                // Copies the captured file, given as a file URI, into the image directory under a
                // new timestamped name.
                ImageLoader2.saveImage(context, "file://" + imagePath, FileUtils.getImageDir(context), "image_" + System.currentTimeMillis() + ".png");
            }
        });

        // Clearing asks for confirmation only when the displayed list is non-empty, so with
        // failing scores hidden and none passing it shows the no-exams toast instead.
        ShareItem clearRecord = new ShareItem("清除记录", R.mipmap.share_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismissWithAnimation();
                if (exams != null && exams.size() > 0) {
                    AlertHelper.Builder builder = new AlertHelper.Builder();
                    builder.setListener(new AlertHelper.DialogClickListener() {
                        @Override
                        public void onCancel(AlertView alertView) {
                            alertView.dismiss();
                        }

                        @Override
                        public void onConfirm(AlertView alertView) {
                            alertView.dismiss();
                            clearRecords();

                            // The upload runs only for logged-in users, after the local records
                            // were cleared.
                            if (UserInfoDefault.isLoginFlg()) {
                                SyncManager.INSTANCE.uploadExamRecord(getSubjectType().name, getCarType().name, null);
                            }
                        }
                    });
                    builder.build(context, "温馨提示", "确定清空所有考试记录吗？", "取消", "确定").show();
                } else {
                    ToastHelper.get(context).showInfo("你还没有考过试");
                }
            }
        });

        shareItems.add(save);
        shareItems.add(clearRecord);

        shareDialog = new YBShareDialog(context, FullShareHandler.getInstance(), shareConfig, shareItems);
        shareDialog.show();
    }

    /**
     * Opens the result screen for one record as a mock exam, passing along this screen's car and
     * subject type.
     */
    public final void openExamResult(Examination examination) {
        ExamResultActivity.Companion.start(examination, carType2, subjectType2, ExamType.EXAM_TYPE_MNKS, this);
    }

    /**
     * Reloads all records, reverses them into chart order, rebuilds chart points when needed,
     * restores the requested sort order, applies the pass filter to the list, then updates the
     * average, chart data, adapter and UI. newSortMode becomes the stored mode and checkPass
     * decides filtering.
     */
    public final void loadExams(int newSortMode, boolean checkPass) {
        sortMode = newSortMode;
        exams.clear();
        exams.addAll(queryExams());
        // Reversing before building points makes the chart order independent of the sort mode; the
        // chart head click maps indexes back to the list.
        Collections.reverse(exams);
        // Points are rebuilt only when the count changed. For example, with the filter on and 3 of
        // 5 records passing there are 3 points, so turning the filter off gives 5 ≠ 3 and all 5
        // are rebuilt.
        if (exams.size() != chartPoints.size() && !skipRefresh) {
            chartDirty = true;
            chartPoints.clear();
            for (Examination examination : exams) {
                // The end time is parsed as yyyy-MM-dd HH:mm:ss into Unix seconds and reformatted
                // as a month/day hour:minute label for the point.
                String morning = DateUtils.formatSeconds(DateUtils.parseToUnixSeconds(HtmlUtils.toStringSafe(examination.getEndDtValue()), "yyyy-MM-dd HH:mm:ss"), "M月d日 HH:mm");
                chartPoints.add(new ScoreInfo(examination.getExamPoint(), morning));
            }
        }
        // With the filter on, points are always rebuilt from passing records only, whatever the
        // count, unless this is a sort tap.
        if (!skipRefresh && checkPass) {
            chartDirty = true;
            chartPoints.clear();
            for (Examination examination : exams) {
                if (examination.getExamPoint() >= passScore && !skipRefresh) {
                    String morning = DateUtils.formatSeconds(DateUtils.parseToUnixSeconds(HtmlUtils.toStringSafe(examination.getEndDtValue()), "yyyy-MM-dd HH:mm:ss"), "M月d日 HH:mm");
                    chartPoints.add(new ScoreInfo(examination.getExamPoint(), morning));
                }
            }
        }

        // Mode 2 reverses the list back to query order; mode 1 keeps the order used for the chart.
        if (newSortMode == 2) {
            Collections.reverse(exams);
        }

        // Filtering after the reversal keeps the chosen order in the shortened list.
        if (checkPass) {
            List<Examination> filtered = new ArrayList<>();
            for (Examination examination : exams) {
                if (examination.getExamPoint() >= passScore) {
                    filtered.add(examination);
                }
            }
            exams.clear();
            exams.addAll(filtered);
        }
        updateAverage();
        // Animation is requested only when pendingAnimate is set and the point count actually
        // changed.
        if (chartPoints.size() != lastCount && pendingAnimate) {
            animateChart = true;
            pendingAnimate = false;
        }
        lastCount = chartPoints.size();
        // The data is stored in the config here but reaches the chart only when refreshUi or
        // setupChart applies the config.
        if (chartConfig != null) {
            chartConfig.setData(chartPoints);
        }
        adapter.notifyDataSetChanged();
        refreshUi();
    }

    /**
     * Marks this car and subject's records in the database, then resets to sort mode 1 with the
     * filter off before reloading.
     */
    public void clearRecords() {
        ExamDatabase.Companion.getInstance().markKsDirty(carType2, subjectType2);
        ToastHelper.get(context).showSuccess("清空成功");
        sortMode = 1;
        hideFailing = false;
        loadExams(sortMode, hideFailing);
    }

    /**
     * Query by car and subject names; loadExams reverses and filters the result afterwards.
     */
    public List<Examination> queryExams() {
        return ExamDatabase.Companion.getInstance().queryExams(carType2.name, subjectType2.name, 0, false);
    }

    /**
     * The rule must load first so the pass line and maximum use its scores; the config is applied
     * once, then the first load fills the data.
     */
    public void setupChart() {
        loadExamRule();
        chartConfig.setPassLine(passScore);
        chartConfig.setMaxValue(fullScore);
        chart.setConfig(chartConfig);
        loadExams(sortMode, hideFailing);
    }

    /**
     * If no rule or rule body is found, fullScore and passScore keep their previous values, which
     * start at 0.
     */
    public final void loadExamRule() {
        ExamRuleBean examRuleBean = ExamDatabase.Companion.getInstance().findExamRule(carType2, subjectType2);
        if (examRuleBean != null && examRuleBean.rule != null) {
            fullScore = examRuleBean.rule.full;
            passScore = examRuleBean.rule.pass;
        }
    }

    /**
     * Wires the share, start and back buttons to onClick and sets up the filter toggle, chart head
     * taps and title divider.
     */
    public void bindListeners() {
        findViewById(R.id.layout_files).setOnClickListener(this);
        startButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        hideFailingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle updates the icon and text at once, shows a notice, marks the chart
                // dirty and clears skipRefresh so the reload rebuilds the points.
                if (!hideFailing) {
                    hideFailing = true;
                    footerIcon.setImageDrawable(getResources().getDrawable(R.mipmap.hide_unqualified_active));
                    hideFailingText.setTextColor(Color.parseColor("#333333"));
                    NoticeView.Builder builder = new NoticeView.Builder(context);
                    builder.setParentAndOffset((ViewGroup) findViewById(R.id.content_view), DensityUtils.dip2px(context, 6));
                    builder.setMessage("已隐藏不合格成绩");
                    builder.show();
                    chartDirty = true;
                } else {
                    hideFailing = false;
                    footerIcon.setImageDrawable(getResources().getDrawable(R.mipmap.hide_unqualified));
                    hideFailingText.setTextColor(Color.parseColor("#999EA8"));
                    NoticeView.Builder builder = new NoticeView.Builder(context);
                    builder.setParentAndOffset((ViewGroup) findViewById(R.id.content_view), DensityUtils.dip2px(context, 6));
                    builder.setMessage("已显示全部考试成绩");
                    builder.show();
                    chartDirty = true;
                }
                skipRefresh = false;
                loadExams(sortMode, hideFailing);
            }
        });
        chart.setOnHeadClickListener(new YbChartsKit.OnHeadClickListener() {
            @Override
            public void onHeadClick(int position) {
                // Chart points are in mode-1 order, so mode 2 mirrors the index: with 5 exams,
                // tapping head 0 opens exams.get(4).
                if (sortMode == 2) {
                    openExamResult(exams.get(exams.size() - position - 1));
                } else {
                    openExamResult(exams.get(position));
                }
            }
        });
        ((NestedScrollView) findViewById(R.id.scroll_view)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] tmp = new int[2];
                findViewById(R.id.commonTitleBarCl).getLocationOnScreen(tmp);
                // The divider shows once the title bar's top reaches the status bar height plus 44
                // dp. For example, a 72 px status bar at density 3 gives 72 + 132 = 204 px.
                if (StatusBarUtils.getStatusBarHeight(context) + DensityUtils.dip2px(context, 44) >= tmp[1]) {
                    findViewById(R.id.commonTitleDivider).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.commonTitleDivider).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dispatches by view id to share, start an exam or close; other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.layout_files) {
            captureShare();

        } else if (i == R.id.start_button) {
            // Opens the exam preparation screen for the same car and subject; returning here
            // triggers onRestart and a reload.
            ExamReadyActivity.Companion.start(carType2, subjectType2, this);
        } else if (i == R.id.iv_back) {
            finish();

        }
    }
}
