/*
 * Builds the special-training catalog, choosing for each position one of three row layouts from
 * the bean's own type. Type 0 shows an image, type 1 shows index, title and count, and any other
 * type shows an expandable chart row. For chart rows it counts passed exams against the pass
 * score, shows the pass percentage, and feeds the history to a CustomLineChart. A tap on a chart
 * point opens ExamResultActivity for that exam. The row click handlers themselves come from each
 * bean.
 */
package com.garmetro.mtbb.module.exam.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.ExamResultActivity;
import com.garmetro.mtbb.module.exam.bean.ExamSpecialTrainingCatalogBean;
import com.garmetro.mtbb.module.exam.bean.ExamType;
import com.garmetro.mtbb.module.exampage.bean.Examination;
import com.garmetro.mtbb.widget.CustomLineChart;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import app.util.CommonUtils;

/**
 * 展示一个专项推荐列表
 *      根据类型展示列表的条目
 *          图片形式
 *          带序号，标题，条数的列表条目
 *          带序号，标题，统计图，历史成绩的列表条目
 */
public class ExamSpecialTrainingCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * showExamResult casts this to Activity, so it must be an Activity context for chart taps to
     * work.
     */
    public final Context context;
    public final List<ExamSpecialTrainingCatalogBean> beans;

    public ExamSpecialTrainingCatalogAdapter(Context context, List<ExamSpecialTrainingCatalogBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so getItemViewType and onBindViewHolder, which index beans
        // directly, are never called.
        if (null != beans) {
            return beans.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // The view type is the bean's own type value. A null bean falls back to super, which
        // returns 0 and therefore the image layout.
        ExamSpecialTrainingCatalogBean bean = beans.get(position);
        if (null != bean) {
            type = bean.getType();
        }
        else {
            type = super.getItemViewType(position);
        }

        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExamSpecialTrainingCatalogBean bean = beans.get(position);
        if (null == bean) {
            return;
        }

        // The holder class was fixed by onCreateViewHolder from the view type, so it decides which
        // fields get bound.
        if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).imageView.setImageResource(bean.getImageRes());
        }
        else if (holder instanceof TitledCountHolder) {
            TitledCountHolder titledCountHolder = (TitledCountHolder) holder;
            titledCountHolder.indexView.setText(String.valueOf(bean.getIndex()));
            titledCountHolder.titleView.setText(bean.getTitle());
            titledCountHolder.countView.setText(bean.getCount());
            // The listener comes from the bean. If it is null, any listener left from an earlier
            // binding is removed.
            titledCountHolder.itemView.setOnClickListener(bean.getOnClickListener());
        }
        else if (holder instanceof ExpandableChartHolder) {
            ExpandableChartHolder expandableChartHolder = (ExpandableChartHolder) holder;
            expandableChartHolder.indexView.setText(String.valueOf(bean.getIndex()));
            expandableChartHolder.titleView.setText(bean.getTitle());
            expandableChartHolder.divider.setOnClickListener(bean.getOnClickListener());

            // The icon and the expandable layout are stored as tags on the clickable divider. The
            // bean's listener receives the divider as its view and can reach both through getTag
            // with these ids.
            expandableChartHolder.divider.setTag(R.id.tvIcon, expandableChartHolder.iconView);
            expandableChartHolder.divider.setTag(R.id.innerLl, expandableChartHolder.expandLayout);
            expandableChartHolder.divider.setOnClickListener(bean.getOnClickListener());

            expandableChartHolder.buttonView.setOnClickListener(bean.getOnBtnClickListener());

            List<Examination> examinationList = bean.getExaminationList();
            // A null list and an empty list are handled the same way: "0次", the no-history icon,
            // and an empty list in their place, so that the loop and the chart below always get a
            // non-null list.
            if (null != examinationList && !examinationList.isEmpty()) {
                expandableChartHolder.countView.setText(examinationList.size() + "次");
                expandableChartHolder.iconView.setImageResource(R.drawable.special_history_icon);
            }
            else {
                examinationList = new ArrayList<>();
                expandableChartHolder.countView.setText("0次");
                expandableChartHolder.iconView.setImageResource(R.drawable.special_no_history_icon);
            }

            int rightCount = 0;
            // Null entries never count as passes, but they still count in examinationList.size(),
            // the divisor below.
            for (Examination examination: examinationList) {
                if (null != examination) {
                    if (examination.getExamPoint() >= bean.getPassScore()) {
                        ++rightCount;
                    }
                }
            }

            // A zero count covers the empty list, so the division never runs with a zero size.
            if (rightCount > 0) {
                // For example, 2 passes in 3 exams gives 2.0 / 3 * 100 = 66.67, and the int cast
                // truncates it to 66, shown as "66%".
                int percent = (int) ((double) rightCount / examinationList.size() * 100);
                expandableChartHolder.percentView.setText(percent + "%");
            }
            else {
                expandableChartHolder.percentView.setText("0%");
            }

            // The data, score range and click listener are set before refresh(), so the chart
            // draws with all three.
            expandableChartHolder.lineChart.setExamData(examinationList);
            expandableChartHolder.lineChart.setScoreRange(bean.getFullScore(), bean.getPassScore());
            expandableChartHolder.lineChart.setClickListener((examination) -> {
                showExamResult(bean, examination);
            });
            expandableChartHolder.lineChart.refresh();

            // post() delays the scroll until the chart has laid out at its new width. Only then
            // can fullScroll move to the real right end.
            expandableChartHolder.lineChart.post(() ->
                expandableChartHolder.scrollView.fullScroll(View.FOCUS_RIGHT)
            );
        }
    }

    /**
     * Tapping on empty chart space gives a null exam, which is ignored. Car type and subject are
     * looked up from the bean's cx and km, and the result screen opens as EXAM_TYPE_MNKS.
     */
    private void showExamResult(ExamSpecialTrainingCatalogBean catalogBean, Examination examination) {
        if (null == examination) {
            return;
        }

        ExamResultActivity.Companion.start(
                examination,
                CommonUtils.getCarType(catalogBean.getCx()),
                CommonUtils.findSubjectType(catalogBean.getKm()),
                ExamType.EXAM_TYPE_MNKS,
                ((Activity) context)
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Only 0 and 1 have their own layouts. Every other value, including any unexpected type,
        // gets the chart layout c.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_specal_training_catalog_a, parent, false);
            holder = new ImageHolder(itemView);
        }
        else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_specal_training_catalog_b, parent, false);
            holder = new TitledCountHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_specal_training_catalog_c, parent, false);
            holder = new ExpandableChartHolder(itemView);
        }

        return holder;
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        public ImageView imageView;
    }

    public static class TitledCountHolder extends RecyclerView.ViewHolder {
        public TitledCountHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.indexView);
            titleView = itemView.findViewById(R.id.titleView);
            countView = itemView.findViewById(R.id.count);
        }

        public TextView indexView;
        public TextView titleView;
        public TextView countView;
    }

    public static class ExpandableChartHolder extends RecyclerView.ViewHolder {
        public ExpandableChartHolder(View itemView) {
            super(itemView);

            indexView = itemView.findViewById(R.id.indexView);
            titleView = itemView.findViewById(R.id.titleView);
            expandLayout = itemView.findViewById(R.id.innerLl);
            iconView = itemView.findViewById(R.id.tvIcon);
            countView = itemView.findViewById(R.id.count);
            percentView = itemView.findViewById(R.id.percent);
            // The button is a TextView with the id tipIcon. Its click handler comes from the
            // bean's getOnBtnClickListener.
            buttonView = itemView.findViewById(R.id.tipIcon);
            scrollView = itemView.findViewById(R.id.historyScoreScroll);
            lineChart = itemView.findViewById(R.id.historyScoreChart);
            divider = itemView.findViewById(R.id.divider);
        }

        public TextView indexView;
        public TextView titleView;
        public ExpandableLayout expandLayout;
        public ImageView iconView;
        public TextView countView;
        public TextView percentView;
        public TextView buttonView;
        public HorizontalScrollView scrollView;
        public CustomLineChart lineChart;
        public View divider;
    }
}
