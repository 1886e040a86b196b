package com.garmetro.mtbb.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerViewHolder 通用ViewHolder: a tap on the row goes to the adapter's OnItemClickListener
 * with the row's position.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public CommonRecyclerAdapter.OnItemClickListener onItemClickListener;

    public RecyclerViewHolder(View itemView, CommonRecyclerAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RecyclerViewHolder.this.onItemClickListener != null) {
                    RecyclerViewHolder.this.onItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        });
    }
}
