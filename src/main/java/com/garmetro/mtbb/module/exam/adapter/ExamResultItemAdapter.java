/*
 * Shows the rows of an exam result screen, each with a title and a subtitle, in a RecyclerView. A
 * tap passes the item's type to an OnItemClickListener set by the caller. The bottom margin of
 * each row's divider is changed so that only the last row has no gap below it.
 */
package com.garmetro.mtbb.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.bean.ExamResultItemBean;

import java.util.ArrayList;

import util.DensityUtils;

public class ExamResultItemAdapter extends RecyclerView.Adapter<ExamResultItemAdapter.ItemHolder> {

    public Context context;

    public ArrayList<ExamResultItemBean> items = new ArrayList<>();

    public ExamResultItemAdapter(Context context, ArrayList<ExamResultItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Declared final so the click handler captures this row's item.
        final ExamResultItemBean item = items.get(position);
        if (item == null) {
            return;
        }
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the row is clicked, so calling setListener after
                // binding still takes effect. Clicks do nothing while it is null.
                if (listener != null) {
                    listener.onItemClick(item.type);
                }
            }
        });
        // The cast requires the divider's parent to be a LinearLayout; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
        // With 3 items, position 2 gets a 0dp bottom margin and positions 0 and 1 get 16dp,
        // converted to pixels by DensityUtils.
        if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 0));
        } else {
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 16));
        }
        // Setting the params again makes the view apply the new margin.
        holder.divider.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemContainer = LayoutInflater.from(context).inflate(R.layout.item_exerciser_result, parent, false);
        return new ItemHolder(itemContainer);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public OnItemClickListener listener;

    /**
     * Receives the bean's type value, not the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public View divider;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            subtitleView = itemView.findViewById(R.id.exam_result_item_subtitle);
            divider = itemView.findViewById(R.id.exam_result_item_divider);
        }
    }
}
