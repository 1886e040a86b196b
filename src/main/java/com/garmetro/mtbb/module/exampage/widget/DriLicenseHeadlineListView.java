/*
 * A FrameLayout widget that shows up to five headline rows in a RecyclerView that does not scroll
 * itself, plus two views that open the full headline screen. Every load goes through
 * loadHeadlines. If AppConfig2.headLines already holds data, it is turned back into JSON;
 * otherwise a NetCache POST fetches it and stores a parsed result there. Both paths end in
 * showHeadlines, which refills the shared headlines list and notifies the adapter. initViews, run
 * from onFinishInflate, must have set headlineContainer and adapter before any load. The
 * dataLoaded flag decides whether binding loads images and how the bottom container is shown.
 */
package com.garmetro.mtbb.module.exampage.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.appointmentguide.activity.HeadLinesActivity;
import com.garmetro.mtbb.module.appointmentguide.bean.HeadLinesData;
import com.garmetro.mtbb.module.web.ui.activity.LinkWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.config.AppConfig2;
import app.config.NonNullLinkedMap;

import app.util.CommonUtils;
import app.util.HtmlUtils;
import app.util.ImageLoader2;
import util.JsonUtils;

import netcache.Callback;
import netcache.CacheMethod;
import netcache.CachePolicy;
import netcache.NetCache;

public class DriLicenseHeadlineListView extends FrameLayout {

    private Context context;
    private RecyclerView recyclerView;
    private HeadlineAdapter adapter;
    private TextView moreButton;
    private LinearLayout headlineContainer;
    /**
     * Shared between showHeadlines, which clears and refills it, and the adapter, which reads it
     * for count, view type and binding. It holds at most five items.
     */
    private List<HeadLinesData.DataBean> headlines = new ArrayList<>();
    /**
     * When false, bound rows keep their image views visible but fetch no pictures, and text rows
     * never show their bottom container.
     */
    private boolean dataLoaded = false;


    public DriLicenseHeadlineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is attached to this view here, but its children are looked up later in
        // onFinishInflate.
        FrameLayout.inflate(context, R.layout.dri_license_headline_list_view, this);
    }

    public boolean getGetData() {
        return dataLoaded;
    }

    /**
     * Only a change to true rebinds every row, so images load at that point. Setting false leaves
     * already bound rows as they are until they are bound again.
     */
    public void setGetData(boolean b) {
        dataLoaded = b;
        if (adapter != null && b) {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadCachedHeadlines(String model) {
        // Passes 900000 ms, which is 15 minutes, as the NetCache period.
        loadHeadlines(model, 900000L);
    }

    public void forceRefreshHeadlines(String model) {
        // A period of 0 goes to NetCache, but loadHeadlines skips the request entirely whenever
        // AppConfig2.headLines is already set.
        loadHeadlines(model, 0);
    }

    /**
     * The process-wide AppConfig2.headLines wins over any cache period. The network is used only
     * while it is null.
     */
    private void loadHeadlines(String model, long period) {
        HeadLinesData headLinesData = AppConfig2.headLines;
        if (headLinesData == null) {
            NonNullLinkedMap<String, String> map = new NonNullLinkedMap<>();
            map.put("model", model);
            map.put("pageNum", "1");
            // Asks for page 1 with up to 200 items, though showHeadlines keeps only the first
            // five.
            map.put("pageSize", "200");


            // The cache key ends in the app's versionCode, so each app version reads and writes
            // its own cache entry.
            NetCache.requestWithPolicy(
                    "headline_list/motuo_1_" + AppConfig2.versionCode,
                    CacheMethod.YBNetCacheMethodPost,
                    "https://api.service.example/v1/toutiao/app_toutiao_info.php",
                    map, false, period, CachePolicy.YBNetCacheFetchData,
                    new Callback() {
                @Override
                public void onResult(Object data) {
                    String json = HtmlUtils.toStringSafe(data);
                    if (!HtmlUtils.isBlank(json)) {
                        HeadLinesData model = JsonUtils.fromJson(json, HeadLinesData.class);
                        // The result is stored for later loads only if it parsed and has a
                        // non-null data list. showHeadlines still runs either way, so a blank or
                        // unparsable reply leaves the section hidden.
                        if (model != null && model.getData() != null) {
                            AppConfig2.headLines = model;
                        }
                    }
                    showHeadlines(json);
                }
            });
        } else {
            // The cached object is serialized back to JSON so that both paths share the parsing
            // and display steps in showHeadlines.
            String json = JsonUtils.toJson(headLinesData);
            showHeadlines(json);
        }
    }

    private void showHeadlines(String json) {
        // The section is hidden and the list emptied first. It becomes visible again only when
        // every check below passes with at least one item.
        headlineContainer.setVisibility(View.GONE);
        headlines.clear();
        // Even cached data is shown only when CommonUtils reports no pending update and a network
        // connection.
        if (!CommonUtils.needsUpdate() && CommonUtils.isNetworkConnected()) {
            HeadLinesData headLinesData = JsonUtils.fromJson(json, HeadLinesData.class);
            if (headLinesData != null && headLinesData.getData() != null
                    && headLinesData.getData().size() > 0) {
                headlineContainer.setVisibility(View.VISIBLE);
                // Caps the list at five. With 12 items, subList(0, 5) keeps indices 0 to 4; with 3
                // items, all three are added.
                if (headLinesData.getData().size() > 5) {
                    headlines.addAll(headLinesData.getData().subList(0, 5));
                } else {
                    headlines.addAll(headLinesData.getData());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        if (isInEditMode()) {
            return;
        }

        headlineContainer = findViewById(R.id.headline_container);
        moreButton = findViewById(R.id.head_more);
        recyclerView = findViewById(R.id.rv_headline);
        // Turning off vertical scrolling lets the list lay out all its rows inside the parent
        // instead of scrolling on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HeadlineAdapter();
        recyclerView.setAdapter(adapter);

        // Keeps the list from taking focus, so it does not grab focus or move the parent's scroll
        // position to itself.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        moreButton.setClickable(true);
        // The "more" button and the headline title view both open HeadLinesActivity with no
        // extras.
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HeadLinesActivity.class);
                getContext().startActivity(intent);
            }
        });

        findViewById(R.id.tv_headline).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HeadLinesActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Binds two row layouts: a three-image row and a text row with one optional image. Both read
     * the outer headlines list and dataLoaded through getGetData.
     */
    private class HeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_THREE_IMAGE = 2;
        private static final int TYPE_TEXT = 1;


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_THREE_IMAGE) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_headline_image_three, parent, false);
                return new ImageViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_headline_text, parent, false);
                return new TextViewHolder(view);
            }

        }

        @Override
        public int getItemViewType(int position) {
            HeadLinesData.DataBean data = headlines.get(position);
            // The imgs field is split on the pipe character. "a|b|c" gives 3 parts and a
            // three-image row; "a|b" gives 2 parts and a text row. A null item also falls back to
            // the text row.
            if (data != null && HtmlUtils.splitToList(data.getImgs(), "\\|").size() >= 3) {
                return TYPE_THREE_IMAGE;
            }
            return TYPE_TEXT;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final HeadLinesData.DataBean item = headlines.get(position);
            if (item != null) {
                if (holder instanceof ImageViewHolder) {
                    ImageViewHolder viewHolder = (ImageViewHolder) holder;
                    // For image rows the footer shows at position 1 when there are exactly five
                    // items and dataLoaded is true. When the count is not five, it shows on the
                    // last row whatever dataLoaded is. With 3 items that is position 2.
                    if ((getGetData() && headlines.size() == 5 && position == 1) || (headlines.size() != 5 && position == headlines.size() - 1)) {
                        viewHolder.bottomContainer.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.bottomContainer.setVisibility(View.GONE);
                    }
                    viewHolder.tagView.setText(item.getTag());

                    // The split is done again here because getItemViewType does not keep its
                    // result. Each of the three slots is shown only when its index exists in the
                    // list.
                    List<String> imageList = HtmlUtils.splitToList(item.getImgs(), "\\|");
                    if (imageList != null && imageList.size() > 0) {
                        viewHolder.imageOne.setVisibility(View.VISIBLE);
                        // The slot stays visible but gets a picture only once dataLoaded is true.
                        // A later setGetData(true) rebinds and fills it.
                        if (getGetData()) {
                            ImageLoader2.loadImage(context, imageList.get(0), viewHolder.imageOne);
                        }
                    } else {
                        viewHolder.imageOne.setVisibility(View.GONE);
                    }
                    if (imageList != null && imageList.size() > 1) {
                        viewHolder.imageTwo.setVisibility(View.VISIBLE);
                        if (getGetData()) {
                            ImageLoader2.loadImage(context, imageList.get(1), viewHolder.imageTwo);
                        }
                    } else {
                        viewHolder.imageTwo.setVisibility(View.GONE);
                    }
                    if (imageList != null && imageList.size() > 2) {
                        viewHolder.imageThree.setVisibility(View.VISIBLE);
                        if (getGetData()) {
                            ImageLoader2.loadImage(context, imageList.get(2), viewHolder.imageThree);
                        }
                    } else {
                        viewHolder.imageThree.setVisibility(View.GONE);
                    }
                    if (!HtmlUtils.isBlank(item.getTags())) {
                        String[] strings = item.getTags().split(",");
                        // One comma-separated tag is picked at random on every bind, so the label
                        // can change when a row is rebound. "a,b,c" shows one of the three.
                        Random random = new Random();
                        viewHolder.tagLabel.setText(strings[random.nextInt(strings.length)]);
                    } else {
                        viewHolder.tagLabel.setText("");
                    }
                    // Html.fromHtml removes markup and entities, so the title shows as plain text.
                    viewHolder.titleView.setText(Html.fromHtml(item.getTitle()).toString());

                    // The divider is hidden only under the last row.
                    if (position == headlines.size() - 1) {
                        viewHolder.divider.setVisibility(View.GONE);
                    } else {
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }

                } else if (holder instanceof TextViewHolder) {
                    // Cast to TextViewHolder and bind text data to views
                    TextViewHolder textViewHolder = (TextViewHolder) holder;

                    // Unlike the image row, the text row needs dataLoaded for both footer cases.
                    // With 5 items that is position 1; with any other count it is the last row.
                    if (getGetData() && ((headlines.size() == 5 && position == 1) || (headlines.size() != 5 && position == headlines.size() - 1))) {
                        textViewHolder.bottomContainer.setVisibility(View.VISIBLE);
                    } else {
                        textViewHolder.bottomContainer.setVisibility(View.GONE);
                    }
                    textViewHolder.tagView.setText(item.getTag());

                    // Text rows show a single image taken from getImg rather than from the
                    // pipe-separated imgs list.
                    if (!HtmlUtils.isBlank(item.getImg())) {
                        textViewHolder.imageView.setVisibility(View.VISIBLE);
                        if (getGetData()) {
                            ImageLoader2.loadImage(context, item.getImg(), textViewHolder.imageView);
                        }
                    } else {
                        textViewHolder.imageView.setVisibility(View.GONE);
                    }
                    if (!HtmlUtils.isBlank(item.getTags())) {
                        String[] strings = item.getTags().split(",");
                        Random random = new Random();
                        textViewHolder.tagLabel.setText(strings[random.nextInt(strings.length)]);
                    } else {
                        textViewHolder.tagLabel.setText("");
                    }
                    textViewHolder.titleView.setText(Html.fromHtml(item.getTitle()).toString());
                    if (position == headlines.size() - 1) {
                        textViewHolder.divider.setVisibility(View.GONE);
                    } else {
                        textViewHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
                // The listener is set again on every bind, so a recycled row always opens the item
                // it currently shows.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = item.getUrl();
                        // Any url starting with "http", which includes https, opens in
                        // LinkWebActivity with title and more-menu extras. The cast expects the
                        // view's context to be an Activity. Other urls go to CommonUtils.openLink.
                        if (url.startsWith("http")) {
                            Intent intent = new Intent(context, LinkWebActivity.class);
                            intent.putExtra("EXTRA_URL", url);
                            intent.putExtra("EXTRA_SHOW_TITLE", true);
                            intent.putExtra("EXTRA_SHOW_MORE", true);
                            ((Activity) context).startActivity(intent);
                        } else {
                            CommonUtils.openLink(context, url);
                        }

                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The list is created with the view and never reassigned, so in practice this returns
            // its size.
            return headlines != null ? headlines.size() : 0;
        }

        /**
         * Holds the views of the text row layout: the single image, title, tag views, divider and
         * footer container.
         */
        private class TextViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView titleView;
            private TextView tagView;
            private TextView tagLabel;
            private View divider;
            private FrameLayout bottomContainer;

            public TextViewHolder(@NonNull View itemView) {
                super(itemView);
                // Initialize views
                imageView = itemView.findViewById(R.id.image_view);
                titleView = itemView.findViewById(R.id.title_view);
                tagView = itemView.findViewById(R.id.tag_view);
                tagLabel = itemView.findViewById(R.id.tag_label);
                divider = itemView.findViewById(R.id.divider);
                bottomContainer = itemView.findViewById(R.id.bottom_container); // Bind bottom container
            }
        }

        /**
         * Holds the views of the three-image row layout: the three image slots, title, tag views,
         * divider and footer container.
         */
        private class ImageViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageOne;
            private ImageView imageTwo;
            private ImageView imageThree;
            private TextView titleView;
            private TextView tagView;
            private TextView tagLabel;
            private View divider;
            private FrameLayout bottomContainer;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                // Initialize views
                imageOne = itemView.findViewById(R.id.image_view1);
                imageTwo = itemView.findViewById(R.id.image_view2);
                imageThree = itemView.findViewById(R.id.image_view3);
                titleView = itemView.findViewById(R.id.title_view);
                tagView = itemView.findViewById(R.id.tag_view);
                tagLabel = itemView.findViewById(R.id.tag_label);
                divider = itemView.findViewById(R.id.divider);
                bottomContainer = itemView.findViewById(R.id.bottom_container); // Bind bottom container
            }
        }
    }


}
