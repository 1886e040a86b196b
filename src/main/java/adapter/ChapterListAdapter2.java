/*
 * Adapts the same numbered exam cells as a plain grid adapter, and also implements
 * StickyGridHeadersSimpleAdapter so the grid is split into sections, each with a header above it.
 * getView reuses a GridViewHolder from the view tag and styles each cell by selection, answer
 * status 1 or -1, theme, and two cache flags. Sections come from getHeaderId, which returns each
 * item's own header id. getHeaderView then labels a section with the chapter name and count of the
 * item at the given position, coloured for the current theme. setSelectedPosition and setMode
 * change shared state and call notifyDataSetChanged, so both cells and headers redraw.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.bean.ExamChapterInfo;

import java.util.List;

import app.util.CommonUtils;
import app.util.ThemeManager;

public class ChapterListAdapter2 extends BaseAdapter implements com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {
    public Context context;
    /**
     * Stored by reference. It serves both cells and headers, so the header id and chapter data
     * must live on the same items as the cell status.
     */
    public List<ExamChapterInfo> items;
    public ThemeManager mode;
    /**
     * Defaults to 0, so the first cell is highlighted until a position is set.
     */
    public int selectedPosition;

    public ChapterListAdapter2(Context context, List<ExamChapterInfo> examChapterInfoList, ThemeManager themeManager) {
        this.context = context;
        this.items = examChapterInfoList;
        this.mode = themeManager;
    }

    /**
     * The redraw repaints both cells and headers, though only cell styling reads the selection.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Headers and cells both read the theme at draw time, so one notify is enough to restyle the
     * whole grid.
     */
    public void setMode(ThemeManager themeManager) {
        this.mode = themeManager;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public ExamChapterInfo getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GridViewHolder holder;
        // A holder is created only with a freshly inflated cell. Recycled cells give their holder
        // back through getTag, which skips repeated findViewById calls.
        if (view == null) {
            holder = new GridViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_exam_chapter, null);
            holder.numberText = (TextView) view.findViewById(R.id.test_chapter_grid_text);
            holder.statusIcon = (ImageView) view.findViewById(R.id.test_chapter_grid_img);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        // Cells are numbered from 1 across the whole list, not per section. The first cell of a
        // second chapter holding 5 items before it shows "6".
        holder.numberText.setText((position + 1) + "");
        ExamChapterInfo item = this.items.get(position);
        // A null item leaves the recycled styling and icon in place and changes only the number.
        if (item != null) {
            // Selected cells of status 1 or -1 use the same drawables in either theme. Only the
            // neutral selected style depends on the theme.
            if (this.selectedPosition == position) {
                if (item.getStatus() == 1) {
                    holder.numberText.setBackgroundResource(R.drawable.test_execise_right_selected);
                    holder.numberText.setTextColor(this.context.getResources().getColor(R.color.txt_white));
                } else if (item.getStatus() == -1) {
                    holder.numberText.setBackgroundResource(R.drawable.test_execise_wrong_selected);
                    holder.numberText.setTextColor(this.context.getResources().getColor(R.color.number_wrong_selected));
                } else if (ThemeManager.Companion.getDayTheme().equals(this.mode.getCurrentTheme())) {
                    holder.numberText.setBackgroundResource(R.drawable.test_execise_selected);
                    holder.numberText.setTextColor(this.context.getResources().getColor(R.color.txt_black));
                } else {
                    holder.numberText.setBackgroundResource(R.drawable.test_execise_selected_night);
                    holder.numberText.setTextColor(this.context.getResources().getColor(R.color.black_txt_lable_selected));
                }
            } else if (item.getStatus() == 1) {
                holder.numberText.setBackgroundResource(R.drawable.number_right_bg);
                if (ThemeManager.Companion.getDayTheme().equals(this.mode.getCurrentTheme())) {
                    holder.numberText.setTextColor(Color.parseColor("#2e87ff"));
                } else {
                    holder.numberText.setTextColor(Color.parseColor("#802e87ff"));
                }
            } else if (item.getStatus() == -1) {
                holder.numberText.setBackgroundResource(R.drawable.number_wrong_bg);
                if (ThemeManager.Companion.getDayTheme().equals(this.mode.getCurrentTheme())) {
                    holder.numberText.setTextColor(Color.parseColor("#ff595b"));
                } else {
                    holder.numberText.setTextColor(Color.parseColor("#80ff595b"));
                }
            } else if (ThemeManager.Companion.getDayTheme().equals(this.mode.getCurrentTheme())) {
                holder.numberText.setBackgroundResource(R.drawable.test_execise_bg);
                holder.numberText.setTextColor(this.context.getResources().getColor(R.color.txt_black));
            } else {
                holder.numberText.setBackgroundResource(R.drawable.test_execise_bg_night);
                holder.numberText.setTextColor(Color.parseColor("#80999999"));
            }

            // The icon shows both marks, one of the two, or nothing, with a dark or light drawable
            // variant per theme.
            boolean isLocal = item.isLocal();
            boolean isInAllowedList = CommonUtils.isInAllowedList(item.getBaseId());

            if (isLocal && isInAllowedList) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                if (ThemeManager.Companion.getDayTheme().equals(mode.getCurrentTheme())) {
                    com.bumptech.glide.Glide.with(context).load(R.drawable.cache_success_local_cloud_black).into(holder.statusIcon);
                } else {
                    com.bumptech.glide.Glide.with(context).load(R.drawable.cache_success_local_cloud_dark).into(holder.statusIcon);
                }
            } else if (isLocal) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                if (ThemeManager.Companion.getDayTheme().equals(mode.getCurrentTheme())) {
                    com.bumptech.glide.Glide.with(context).load(R.drawable.cache_success_local_black).into(holder.statusIcon);
                } else {
                    com.bumptech.glide.Glide.with(context).load(R.drawable.cache_success_local_dark).into(holder.statusIcon);
                }
            } else if (isInAllowedList) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                if (ThemeManager.Companion.getDayTheme().equals(mode.getCurrentTheme())) {
                    com.bumptech.glide.Glide.with(context).load(R.drawable.cache_success_cloud_black).into(holder.statusIcon);
                } else {
                    com.bumptech.glide.Glide.with(context).load(R.drawable.cache_success_cloud_dark).into(holder.statusIcon);
                }
            } else {
                // Hiding is required here because a recycled cell may still show an icon from an
                // earlier item.
                holder.statusIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds the number text and status icon of one cell. Being non-static, it keeps a reference to
     * the adapter.
     */
    public class GridViewHolder {
        public TextView numberText;
        public ImageView statusIcon;
        public GridViewHolder() {
        }
    }

    /**
     * Static, unlike GridViewHolder, so it holds no adapter reference. It caches the header
     * background layout and its label.
     */
    public static class HeaderViewHolder {
        public RelativeLayout layout;
        public TextView label;
    }

    /**
     * The sticky-grid library places items with equal header ids under one header. Items of one
     * chapter therefore need the same id and must sit next to each other in the list.
     */
    @Override
    public long getHeaderId(int position) {
        return this.items.get(position).getHeaderId();
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            // Passing the parent with attachToRoot false applies the header layout's own layout
            // parameters without adding the view yet.
            view = LayoutInflater.from(context).inflate(R.layout.header_chapter_list, parent, false);
            holder.layout = (RelativeLayout) view.findViewById(R.id.test_chapter_header_layout);
            holder.label = (TextView) view.findViewById(R.id.test_chapter_header_label);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        // The label reads from the item at the given position. A chapter named Algebra with count
        // 12 shows "Algebra (12", a fixed suffix character and ")".
        ExamChapterInfo item = this.items.get(position);
        if (item != null) {
            holder.label.setText(item.getChapterName() + " (" + item.getCount() + "\u9898)");
        }
        // Header colours are fixed hex values, not resources: a light background with dark text by
        // day, and a dark background with grey text otherwise.
        if (this.mode.getCurrentTheme().equals(ThemeManager.Companion.getDayTheme())) {
            holder.layout.setBackgroundColor(Color.parseColor("#f8f9fa"));
            holder.label.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.layout.setBackgroundColor(Color.parseColor("#181a1d"));
            holder.label.setTextColor(Color.parseColor("#999999"));
        }
        return view;
    }
}
