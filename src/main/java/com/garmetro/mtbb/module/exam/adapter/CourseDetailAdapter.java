/*
 * Renders course class rows on top of CommonRecyclerAdapter, which supplies the context, item list
 * and item click listener. Each bind sets a title looked up from the class code, a progress text
 * from the class progress and total, and an action label whose look depends on whether the class
 * can start and whether it is finished. Taps on a row container go through an ItemClickListener
 * that forwards the bound bean and position to the ClassClickListener set by the caller.
 */
package com.garmetro.mtbb.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.bean.CourseClassBean;
import com.garmetro.mtbb.widget.CommonRecyclerAdapter;
import com.garmetro.mtbb.widget.RecyclerViewHolder;

/**
 * 课程详情列表适配器
 */
public class CourseDetailAdapter extends CommonRecyclerAdapter<CourseClassBean> {

    /**
     * Optional; taps are ignored while it is null.
     */
    public ClassClickListener listener;

    public CourseDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, then the row is filled from getItems().
        super.onBindViewHolder(holder, position);
        CourseClassBean item = getItems().get(position);
        this.bindItem((CourseDetailViewHolder) holder, item, position);
    }

    /**
     * Returns without touching the row if the holder or data is null. Every visual property is set
     * on each branch because holders are reused: the label is reset to 去上课 before a finished class
     * overrides it, and the left icon is cleared on the unfinished and locked paths.
     */
    public final void bindItem(CourseDetailViewHolder viewHolder, CourseClassBean data, int position) {
        if (viewHolder == null || data == null) {
            return;
        }
        viewHolder.titleView.setText(getClassTitle(data.getCode()));
        viewHolder.processView.setText(context.getString(R.string.vip_course_class_process, data.getClassProcess(), data.getTotal()));
        viewHolder.actionView.setText("去上课");
        // 设置背景
        if (data.canClassStart()) {
            viewHolder.container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.course_class_start_bg));
            viewHolder.actionView.setTextColor(ContextCompat.getColor(context, R.color.white_action));
            // A startable class counts as finished once its progress reaches the total, e.g. 8 of
            // 8 shows the finished icon and 完成.
            if (data.getClassProcess() >= data.getTotal()) {
                viewHolder.actionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.course_finished_icon), null, null, null);
                viewHolder.actionView.setText("完成");
            } else {
                viewHolder.actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            // Locked classes get the locked background and a gray label; the click listener is
            // still attached below, so the receiver decides what a tap on a locked class does.
            viewHolder.container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.course_class_locked_bg));
            viewHolder.actionView.setTextColor(ContextCompat.getColor(context, R.color.text_disabled_gray));
            viewHolder.actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // A new listener is made on each bind and captures this row's data and position.
        viewHolder.container.setOnClickListener(new ItemClickListener(data, position));
    }

    /**
     * Maps class codes 1 to 15 to their title strings; any other code falls back to the class 1
     * title.
     */
    public final String getClassTitle(String code) {
        switch (code) {
            case "1":
                return context.getString(R.string.vip_course_class_1);
            case "2":
                return context.getString(R.string.vip_course_class_2);
            case "3":
                return context.getString(R.string.vip_course_class_3);
            case "4":
                return context.getString(R.string.vip_course_class_4);
            case "5":
                return context.getString(R.string.vip_course_class_5);
            case "6":
                return context.getString(R.string.vip_course_class_6);
            case "7":
                return context.getString(R.string.vip_course_class_7);
            case "8":
                return context.getString(R.string.vip_course_class_8);
            case "9":
                return context.getString(R.string.vip_course_class_9);

            case "10":
                return context.getString(R.string.vip_course_class_10);
            case "11":
                return context.getString(R.string.vip_course_class_11);
            case "12":
                return context.getString(R.string.vip_course_class_12);
            case "13":
                return context.getString(R.string.vip_course_class_13);
            case "14":
                return context.getString(R.string.vip_course_class_14);
            case "15":
                return context.getString(R.string.vip_course_class_15);
            default:
                return context.getString(R.string.vip_course_class_1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View child = LayoutInflater.from(context).inflate(R.layout.layout_course_detail_item, parent, false);
        // The holder receives the base class's item click listener, in addition to the per-row
        // container listener set in bindItem.
        return new CourseDetailViewHolder(child, onItemClickListener);
    }

    public void setClassClickListener(ClassClickListener listener) {
        this.listener = listener;
    }

    public class CourseDetailViewHolder extends RecyclerViewHolder {

        public TextView titleView;
        public TextView processView;
        public TextView actionView;

        /**
         * The row container that takes the state background and the click listener.
         */
        public RelativeLayout container;

        public CourseDetailViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            this.titleView = itemView.findViewById(R.id.title_view);
            this.processView = itemView.findViewById(R.id.process_view);
            this.actionView = itemView.findViewById(R.id.action_view);
            this.container = itemView.findViewById(R.id.rl_course_detail);
        }

    }

    /**
     * Carries the bean and position it was created with, so a tap reports the values from the last
     * bind of that row.
     */
    public class ItemClickListener implements View.OnClickListener {

        public CourseClassBean bean;
        public int position;

        public ItemClickListener(CourseClassBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null && bean != null) {
                listener.onItemClick(bean, position);
            }
        }
    }

    public interface ClassClickListener {

        void onItemClick(CourseClassBean bean, int position);

    }
}
