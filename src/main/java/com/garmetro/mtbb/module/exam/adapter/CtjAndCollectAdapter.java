/*
 * Lists chapter reports, each with a name and a question count, for either the wrong-question set
 * or the favorites set, depending on errorMode. onCreateViewHolder inflates a data-bound row, and
 * onBindViewHolder fills it and attaches a click handler. Tapping a chapter with a count of zero
 * opens a CommonDialog that offers titled practice for that chapter. Any other tap opens
 * ExamActivity on the wrong-question or favorites list for the chapter's sortId. The dialog is
 * kept in one field shared by all rows, so that its buttons can dismiss it.
 */
package com.garmetro.mtbb.module.exam.adapter;

import com.garmetro.mtbb.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.CommonDialogBean;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.databinding.ItemCtjCollectBinding;
import com.garmetro.mtbb.module.exam.ExamActivity;
import com.garmetro.mtbb.module.exam.bean.ReportBean;
import com.garmetro.mtbb.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig2;

public class CtjAndCollectAdapter extends RecyclerView.Adapter<CtjAndCollectAdapter.ViewHolder> {

    public Context context;
    public List<ReportBean> reportList = new ArrayList<>();
    /**
     * Picks the wording of the empty-chapter dialog and which ExamActivity launcher a non-empty
     * chapter uses.
     */
    public boolean errorMode = false;
    public CarType carType;
    public SubjectType subjectType;

    /**
     * The list is kept by reference, not copied, and must not be null because getItemCount calls
     * size() on it.
     */
    public CtjAndCollectAdapter(Context context, List<ReportBean> reportList, boolean errorMode,
                                SubjectType subjectType, CarType carType) {
        this.context = context;
        this.reportList = reportList;
        this.errorMode = errorMode;
        this.subjectType = subjectType;
        this.carType = carType;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Null entries are skipped without setting any text or click listener.
        ReportBean bean = reportList.get(position);
        if (bean == null) {
            return;
        }
        // The expression is evaluated left to right, so position 2 gives 3 + "" = "3", a 1-based
        // index passed as text rather than as a resource id.
        holder.binding.tvIndex.setText(position + 1 + "");
        holder.binding.tvTitle.setText(bean.getReportName() + "");
        holder.binding.tvCount.setText(bean.getReportCount() + "题");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty chapter would open an empty set, so the user is offered practice
                // instead.
                if (bean.getReportCount() == 0) {
                    CommonDialogBean commonConfirmBean = new CommonDialogBean();
                    commonConfirmBean.setLeftButton("取消");
                    commonConfirmBean.setRightButton("确定");
                    commonConfirmBean.setRightButtonColor(ContextCompat.getColor(context, R.color.dialog_right_button));
                    commonConfirmBean.setTitle("温馨提示");
                    String currentExam = errorMode ? "错题" : "收藏";
                    commonConfirmBean.setContent("该章节暂无" + currentExam + "，马上去练习~");
                    commonConfirmBean.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog field is read when the button is clicked, and it is
                            // assigned before show() below, so it refers to the dialog that owns
                            // this button.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    commonConfirmBean.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Dismisses first, then starts practice on this chapter's sortId and
                            // name, using the car type and subject passed to the constructor.
                            ExamActivity.Companion.launchTitledPractice(carType, subjectType,
                                    bean.getSortId(), bean.getReportName(), context);
                        }
                    });
                    dialog = new CommonDialog(context, commonConfirmBean);
                    dialog.show();
                    return;
                }
                // Non-empty chapters take their car type and subject from AppConfig2, not from the
                // constructor fields.
                if (errorMode) {
                    ExamActivity.Companion.launchWrongSet(bean.getSortId(), AppConfig2.getDefaultCarType(), AppConfig2.getSubject(), context);
                } else {
                    ExamActivity.Companion.launchFavorites(bean.getSortId(), AppConfig2.getDefaultCarType(), AppConfig2.getSubject(), context);
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        ItemCtjCollectBinding binding = ItemCtjCollectBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ItemCtjCollectBinding binding;

        public ViewHolder(@NonNull ItemCtjCollectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Shared by every row. Each tap on an empty chapter replaces it with a new dialog.
     */
    public CommonDialog dialog = null;
}
