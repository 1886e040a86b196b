/*
 * Fills a grid of numbered exam-question cells, one per ExamChapterInfo, styling each by its
 * answer status, whether it is the selected cell, and the day or night theme. getView reuses cells
 * through a ViewHolder kept as the view tag. It sets the 1-based number, picks a background and
 * text colour, then shows a cache icon chosen from the item's local flag and what
 * CommonUtils.isInAllowedList reports for its base id. Both setters store new state and call
 * notifyDataSetChanged so every visible cell redraws with it.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.bean.ExamChapterInfo;

import java.util.List;

import app.util.CommonUtils;
import app.util.ThemeManager;

public class ChapterGridAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference, not copied, so a caller that changes the list must notify the adapter
     * itself. getCount treats null as empty, but getItem and getView need a non-null list and a
     * position in range.
     */
    public List<ExamChapterInfo> items;
    /**
     * Its current theme is compared with ThemeManager.Companion.getDayTheme(). Any other theme
     * gets the night drawables and colours.
     */
    public ThemeManager mode;
    /**
     * As an int field this starts at 0, so the first cell is drawn selected until
     * setSelectedPosition is called. A value outside 0..count-1 highlights no cell.
     */
    public int selectedPosition;

    public ChapterGridAdapter(Context context, List<ExamChapterInfo> items, ThemeManager themeManager) {
        this.context = context;
        this.items = items;
        this.mode = themeManager;
    }

    /**
     * The notify redraws the grid, so the old cell loses the selected style and the new one gains
     * it in the same pass.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Swapping the manager and notifying lets an open grid switch theme without a new adapter.
     */
    public void setMode(ThemeManager themeManager) {
        this.mode = themeManager;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ExamChapterInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell is inflated and searched with findViewById. A recycled cell gets its
        // views from the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_exam_chapter, null);
            holder.numberText = (TextView) convertView.findViewById(R.id.test_chapter_grid_text);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.test_chapter_grid_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Numbering starts at 1, so position 0 shows "1".
        holder.numberText.setText((position + 1) + "");
        ExamChapterInfo item = items.get(position);
        // For a null item only the number is updated. A recycled cell then keeps the background,
        // colour and icon of whatever item it showed last.
        if (item != null) {
            // Selection takes priority over status. Status 1 and -1 use their selected drawables
            // in both themes, and any other status uses the theme's neutral selected style.
            if (selectedPosition == position) {
                if (item.getStatus() == 1) {
                    holder.numberText.setBackgroundResource(R.drawable.test_execise_right_selected);
                    holder.numberText.setTextColor(context.getResources().getColor(R.color.txt_white));
                } else if (item.getStatus() == -1) {
                    holder.numberText.setBackgroundResource(R.drawable.test_execise_wrong_selected);
                    holder.numberText.setTextColor(context.getResources().getColor(R.color.number_wrong_selected));
                } else if (ThemeManager.Companion.getDayTheme().equals(mode.getCurrentTheme())) {
                    holder.numberText.setBackgroundResource(R.drawable.test_execise_selected);
                    holder.numberText.setTextColor(context.getResources().getColor(R.color.txt_black));
                } else {
                    holder.numberText.setBackgroundResource(R.drawable.test_execise_selected_night);
                    holder.numberText.setTextColor(context.getResources().getColor(R.color.black_txt_lable_selected));
                }
            } else if (item.getStatus() == 1) {
                holder.numberText.setBackgroundResource(R.drawable.number_right_bg);
                if (ThemeManager.Companion.getDayTheme().equals(mode.getCurrentTheme())) {
                    holder.numberText.setTextColor(Color.parseColor("#2e87ff"));
                } else {
                    holder.numberText.setTextColor(Color.parseColor("#802e87ff"));
                }
            } else if (item.getStatus() == -1) {
                holder.numberText.setBackgroundResource(R.drawable.number_wrong_bg);
                if (ThemeManager.Companion.getDayTheme().equals(mode.getCurrentTheme())) {
                    holder.numberText.setTextColor(Color.parseColor("#ff595b"));
                } else {
                    holder.numberText.setTextColor(Color.parseColor("#80ff595b"));
                }
            } else if (ThemeManager.Companion.getDayTheme().equals(mode.getCurrentTheme())) {
                holder.numberText.setBackgroundResource(R.drawable.test_execise_bg);
                holder.numberText.setTextColor(context.getResources().getColor(R.color.txt_black));
            } else {
                holder.numberText.setBackgroundResource(R.drawable.test_execise_bg_night);
                holder.numberText.setTextColor(Color.parseColor("#80999999"));
            }

            // The two flags give four cases: both, local only, allowed list only, or neither. Each
            // visible case has a day and a night drawable loaded through Glide.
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
                // GONE must be set explicitly because a recycled cell may still hold the icon of
                // an earlier item.
                holder.statusIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches one cell's two child views. As a non-static inner class, each holder also keeps a
     * reference to its adapter.
     */
    public class ViewHolder {
        public TextView numberText;
        public ImageView statusIcon;

        public ViewHolder() {
        }
    }
}
