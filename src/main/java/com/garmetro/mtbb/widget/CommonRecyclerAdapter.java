/*
 * Base adapter that keeps its own list of items of type T and reports its size to RecyclerView;
 * setItems replaces the list contents and triggers a full rebind.
 */
package com.garmetro.mtbb.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonRecyclerAdapter 通用RecyclerAdapter
 */

public class CommonRecyclerAdapter<T> extends RecyclerView.Adapter {

    public Context context;
    /**
     * Owned list created in the constructor; setItems copies into it, so later changes to the
     * caller's list are not seen, while edits made through getItems change this very list and
     * still need a notify call.
     */
    public List<T> items;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemActionListener {
        void onItemAction(View view, int position);
    }


    public CommonRecyclerAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<? extends T> newItems) {
        // A null list is ignored and the current items stay; an empty list clears them.
        if (null == newItems) return;

        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }
}
