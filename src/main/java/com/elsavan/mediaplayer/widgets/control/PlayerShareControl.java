/*
 * Shows a tappable grid of share targets over the player and reports which one the user picks. The
 * constructor inflates the layout and gives a RecyclerView a three-column grid backed by
 * ShareAdapter. That adapter reads the same list object the outer class fills in setShareListData.
 * Each bound cell maps its PlaybackOption to a label and icon. Tapping a cell or the surrounding
 * panel hides the whole control, and a cell tap then passes its option to the ShareListener if one
 * is set.
 */
package com.elsavan.mediaplayer.widgets.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavan.mediaplayer.R;

import media.PlaybackOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分享控制layout
 */
public class PlayerShareControl extends FrameLayout {
    private ShareAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Single list instance shared with the adapter; it is refilled in place rather than replaced,
     * so the adapter keeps seeing the current contents.
     */
    private List<PlaybackOption> shareList;
    private ShareListener listener;

    public PlayerShareControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_player_share, this);
        recyclerView = (RecyclerView) findViewById(R.id.share_rv);
        //构建GridLayoutManager 三个一行
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        shareList = new ArrayList<>();
        adapter = new ShareAdapter(shareList);
        recyclerView.setAdapter(adapter);

        // Taps on the panel outside the grid cells land here and dismiss the control without
        // notifying the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given options into the shared list, clearing first so a second call replaces
     * rather than appends; notifyDataSetChanged then rebinds every cell. Passing three options
     * fills exactly one grid row.
     */
    public void setShareListData(List<PlaybackOption> shareList) {
        this.shareList.clear();
        this.shareList.addAll(shareList);
        adapter.notifyDataSetChanged();
    }


    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        private List<PlaybackOption> items;

        public ShareAdapter(List<PlaybackOption> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_share_list, parent, false);
            return new ShareViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            // Captured as final so the click listener below reports the option this position held
            // at bind time.
            final PlaybackOption option = items.get(position);
            if (PlaybackOption.WX == option) {
                holder.name.setText("微信");
                holder.icon.setImageResource(R.drawable.yb_video_share_wx);
            } else if (PlaybackOption.PYQ == option) {
                holder.name.setText("朋友圈");
                holder.icon.setImageResource(R.drawable.yb_video_share_pyq);
            } else if (PlaybackOption.QQ == option) {
                holder.name.setText("QQ");
                holder.icon.setImageResource(R.drawable.yb_video_share_qq);
            } else if (PlaybackOption.SC == option) {
                holder.name.setText("收藏");
                holder.icon.setImageResource(R.drawable.yb_video_share_sc);
            } else if (PlaybackOption.ZONE == option) {
                holder.name.setText("空间");
                holder.icon.setImageResource(R.drawable.yb_video_share_zone);
            } else if (PlaybackOption.WB == option) {
                holder.name.setText("微博");
                holder.icon.setImageResource(R.drawable.yb_video_share_wb);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides before notifying, so the listener runs with the control already gone.
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onShareSelected(option);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list, so an adapter without data shows an empty grid.
            return items != null ? items.size() : 0;
        }

        public class ShareViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView name;

            public ShareViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.share_image);
                name = (TextView) itemView.findViewById(R.id.share_name);
            }
        }

    }

    public interface ShareListener {
        void onShareSelected(PlaybackOption option);

    }
}
