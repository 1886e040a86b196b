/*
 * Lists special-practice topics, showing each one's 1-based index, its name and its question
 * count. A tap launches special practice in ExamActivity. The launch uses the car type and subject
 * given to the constructor, plus the topic's name and id.
 */
package com.garmetro.mtbb.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.databinding.ItemSpecialBinding;
import com.garmetro.mtbb.module.exam.ExamActivity;
import com.garmetro.mtbb.module.exam.bean.AppExamZx;

import java.util.ArrayList;

public class SpecialListAdapter extends RecyclerView.Adapter<SpecialListAdapter.ViewHolder> {


    /**
     * Replaced by the constructor argument. It must not be null, because getItemCount calls
     * size().
     */
    public ArrayList<AppExamZx> specialList = new ArrayList<>();
    public CarType carType;
    public SubjectType subjectType;
    public Context context;

    public SpecialListAdapter(Context context, ArrayList<AppExamZx> specialList, SubjectType subjectType, CarType carType) {
        this.context = context;
        this.specialList = specialList;
        this.subjectType = subjectType;
        this.carType = carType;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppExamZx item = specialList.get(position);
        // Null entries are skipped without binding any text or click handler.
        if (item == null) {
            return;
        }
        // Adding "" turns the count into a String, so setText shows the number instead of treating
        // it as a string resource id.
        holder.binding.tvCount.setText(item.getCount() + "");
        // Evaluated left to right: position 4 gives 5 + "" = "5", not "41".
        holder.binding.tvIndex.setText(position + 1 + "");
        holder.binding.tvTitle.setText(item.getSpeName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures this row's item. Rebinding the holder replaces the listener, so a tap
                // always matches the topic currently shown.
                ExamActivity.Companion.launchZxlxPractice(carType, subjectType, item.getSpeName(), item.getSpeID(), context);

            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        ItemSpecialBinding binding = ItemSpecialBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return specialList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ItemSpecialBinding binding;


        public ViewHolder(@NonNull ItemSpecialBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }
}
