/*
 * Shows a list of PCA entries in a RecyclerView, one TextView per row with the entry's getDiquName
 * text. Each row's text view carries its PCA as a tag and shares one click listener, so that
 * listener can read the tapped entry back with getTag. Rows are inflated with the parent view's
 * context.
 */
package com.garmetro.mtbb.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.PCA;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {
    public View.OnClickListener itemClickListener;
    public List<PCA> cities;

    public HotCityAdapter(Context context, List<PCA> cities, View.OnClickListener itemClickListener) {
        this.cities = cities;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PCA city = cities.get(position);
        if (city != null) {
            holder.cityText.setText(city.getDiquName());
            // The tag is how the shared itemClickListener finds out which city was tapped, since
            // one listener serves every row.
            holder.cityText.setTag(city);
            holder.cityText.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_city, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        // cities must be non-null; the count reads the live list, so later edits to it only show
        // after a notify call.
        return this.cities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView cityText;

        public ViewHolder(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.title);
        }
    }
}
