/*
 * Supplies the practice-mode menu entries to a RecyclerView; each entry shows an icon and a bold
 * name and opens its link when tapped. The layout type given to the constructor decides which item
 * layout, grid or linear, is inflated for every row.
 */
package com.garmetro.mtbb.module.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.util.ImageLoader;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.bean.CommonFunBean;

import java.util.List;

public class ExamSxlxFrontMenuAdapter extends RecyclerView.Adapter<ExamSxlxFrontMenuAdapter.MenuViewHolder> {

    /**
     * Layout codes passed to the constructor. The same value is returned as the view type, so
     * every row of one adapter uses the same holder layout.
     */
    public static final int LAYOUT_LINEAR = 0;
    public static final int LAYOUT_GRID = 1;
    public final List<CommonFunBean.MoreBean> items;
    public final int layoutType;
    public Context context;
    public ExamSxlxFrontMenuAdapter(Context context, List<CommonFunBean.MoreBean> items, int layoutType) {
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (layoutType == LAYOUT_GRID) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_sxlx_front_menu_grid, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_sxlx_front_menu_linear, parent, false);
        }
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        final CommonFunBean.MoreBean item = items.get(position);
        // A null entry is left unbound. A non-null entry loads its icon from a resource id and
        // gets a click listener that opens its URL with the adapter's context.
        if (item != null) {
            ImageLoader.loadResourceImage(context,item.getResId(),holder.icon);
            // Fake bold draws the name bold through the text paint rather than through a bold
            // typeface.
            holder.name.getPaint().setFakeBoldText(true);
            holder.name.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.openLink(context, item.getUrl());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return layoutType;
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public MenuViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
        }

    }

}
