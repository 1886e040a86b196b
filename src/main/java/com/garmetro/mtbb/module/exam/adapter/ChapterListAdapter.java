/*
 * Binds chapter report rows into a list where each row shows an index, a title, a count against
 * the chapter size, a percentage and a progress bar, and opens a practice on tap. The last row
 * stands for all chapters: it shows 全, counts answered questions across the whole subject, and
 * launches sequential practice instead of a chapter practice. Counts are read from the exam
 * database on every bind.
 */
package com.garmetro.mtbb.module.exam.adapter;

import com.garmetro.mtbb.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.db.ExamDatabase;

import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.databinding.ItemChapterBinding;
import com.garmetro.mtbb.module.exam.ExamActivity;
import com.garmetro.mtbb.module.exam.bean.ReportBean;

import java.util.ArrayList;

/**
 * 章节练习适配器
 */
public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ViewHolder> {

    public Context context;
    /**
     * Holds the caller's list reference; replaceReports rewrites this same list in place.
     */
    public ArrayList<ReportBean> reports = new ArrayList<>();
    public SubjectType subjectType;
    public CarType carType;

    public ChapterListAdapter(Context context, ArrayList<ReportBean> reports, SubjectType subjectType, CarType carType) {
        this.context = context;
        this.reports = reports;
        this.subjectType = subjectType;
        this.carType = carType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemChapterBinding mBinding = ItemChapterBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ReportBean mReportBean = reports.get(position);
        if (mReportBean != null) {
            // Rows are numbered from 1; with 5 reports, positions 0 to 3 show 1 to 4 and position
            // 4 shows 全.
            if (position == reports.size() - 1) {
                holder.binding.tvIndex.setText("全");
            } else {
                holder.binding.tvIndex.setText((position + 1) + "");
            }
            holder.binding.tvTitle.setText(reports.get(position).getReportName());
            int wrongCount;
            //长度最后一位代表全部
            if (position == reports.size() - 1) {//全部
                // The all row counts answered questions for the car type and subject; every other
                // row asks the database for a count by the chapter's sort id.
                wrongCount = ExamDatabase.Companion.getInstance().getAnsweredBaseIds(carType, subjectType).size();
            } else {
                wrongCount = ExamDatabase.Companion.getInstance().getWrongCount(carType, subjectType, mReportBean.getSortId());
            }
            holder.binding.tvProgress.setText(wrongCount + "/" + mReportBean.getReportCount() + "题");
            // A zero count gives 0% instead of dividing by zero; otherwise the right number over
            // the count is floored, e.g. 7 right of 9 gives 77%.
            int zql = wrongCount == 0 ? 0 : (int) Math.floor(((mReportBean.getRightNum() * 100.0) / wrongCount));
            holder.binding.tvZql.setText(zql + "%");
            // The max is set before the comparison below; reaching the chapter size, e.g. 20 of
            // 20, switches to the complete drawable.
            holder.binding.pbProgress.setMax(mReportBean.getReportCount());
            if (wrongCount >= holder.binding.pbProgress.getMax()) {
                holder.binding.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.chapter_progress_complete));
            } else {
                holder.binding.pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.chapter_progress));
            }
            holder.binding.pbProgress.setProgress(wrongCount);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time, so the check uses the position the row
                    // was bound at.
                    if (position == reports.size() - 1) {
                        ExamActivity.Companion.launchSequentialPractice(carType, subjectType, context);
                    } else {
                        ExamActivity.Companion.launchTitledPractice(carType, subjectType, mReportBean.getSortId(), mReportBean.getReportName(), context);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public void replaceReports(ArrayList<ReportBean> reports) {
        // Clears and refills the held list, then redraws every row; with a null list nothing
        // changes.
        if (this.reports != null) {
            this.reports.clear();
            this.reports.addAll(reports);
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ItemChapterBinding binding;

        public ViewHolder(@NonNull ItemChapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }
}
