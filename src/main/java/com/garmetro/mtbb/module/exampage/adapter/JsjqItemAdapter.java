/*
 * RecyclerView adapter that shows a list of JsjqBean entries, each as an icon loaded from the
 * app's assets beside a text label. Tapping a row opens LinkWebActivity on a local HTML page from
 * the assets, with the row text as the title. The list given to the constructor is used directly,
 * not copied, so changes to it must be followed by a notify call on the adapter.
 */
package com.garmetro.mtbb.module.exampage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.databinding.ItemJsjqBinding;
import com.garmetro.mtbb.module.exampage.bean.JsjqBean;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import java.util.ArrayList;

import app.util.ImageLoader;

/**
 * Description：
 * 驾驶技巧
 * JsjqItemAdapter
 */

public class JsjqItemAdapter extends RecyclerView.Adapter<JsjqItemAdapter.ViewHolder> {

    /**
     * The empty list is always replaced by the constructor's argument.
     */
    private ArrayList<JsjqBean> items = new ArrayList<>();
    private Context context;

    public JsjqItemAdapter(Context context2, ArrayList<JsjqBean> arrayList) {
        context = context2;
        items = arrayList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        final JsjqBean bean = items.get(i);
        // A null entry gets no icon, text or listener, so the holder keeps whatever its previous
        // bind set.
        if (bean != null) {
            // The asset path is built from the bean's icon name, e.g. icon "a.png" loads
            // "jsjq/images/a.png".
            ImageLoader.loadAssetInto(context, "jsjq/images/" + bean.icon, viewHolder.binding.ivIcon);
            viewHolder.binding.tvText.setText(bean.text);
            viewHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LinkWebActivity.class);
                    intent.putExtra("EXTRA_URL", "file:///android_asset/jsjq/html/" + bean.url);
                    intent.putExtra("EXTRA_SHOW_TITLE", true);
                    intent.putExtra("EXTRA_TITLE", bean.text);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    @NonNull
    public JsjqItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToParent is false because RecyclerView adds the row view to its parent itself.
        ItemJsjqBinding binding = ItemJsjqBinding.inflate(LayoutInflater.from(context), viewGroup, false);
        return new ViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ItemJsjqBinding binding;

        public ViewHolder(ItemJsjqBinding itemJsjqBinding) {
            super(itemJsjqBinding.getRoot());
            binding = itemJsjqBinding;
        }
    }
}
