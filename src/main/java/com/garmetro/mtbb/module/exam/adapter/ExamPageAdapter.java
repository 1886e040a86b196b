/*
 * Supplies ViewPager2 with one ExamFragment per ExamData, and each fragment also receives the
 * shared categoryId. Page ids come from each item's hashCode. getItemId, containsItem and the
 * examMap all use that same key, so after removeItem the pager can tell that the removed page's
 * fragment is no longer valid and drop it.
 */
package com.garmetro.mtbb.module.exam.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.garmetro.mtbb.module.exam.bean.ExamData;
import com.garmetro.mtbb.module.exam.fragment.ExamFragment;

import java.util.HashMap;
import java.util.List;

public class ExamPageAdapter extends FragmentStateAdapter {
    public List<ExamData> examList;
    public HashMap<Long, ExamData> examMap;
    public Long categoryId;

    public ExamPageAdapter(@NonNull FragmentActivity fragmentActivity, List<ExamData> examList, Long categoryId) {
        super(fragmentActivity);
        this.examList = examList;
        this.examMap = new HashMap<>();
        this.categoryId = categoryId;

        for (ExamData item : examList) {
            // The key is the hashCode widened to long, which matches getItemId. Two items with
            // equal hashCodes share one key, and the later item overwrites the earlier one.
            examMap.put((long) item.hashCode(), item);
        }
    }

    /**
     * The item is removed from both the list and the map before notifying. containsItem then
     * returns false for its id, so the pager discards the fragment it kept for that page.
     */
    public void removeItem(int position) {
        ExamData removed = examList.remove(position);
        examMap.remove((long) removed.hashCode());
        notifyItemRemoved(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return examMap.containsKey(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        ExamData examData = examList.get(position);
        return ExamFragment.Companion.newInstance(examData, categoryId);
    }

    @Override
    public int getItemCount() {
        return null == examList ? 0 : examList.size();
    }

    @Override
    public long getItemId(int position) {
        return examList.get(position).hashCode();
    }

}
