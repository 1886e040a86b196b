/*
 * Shows a swiping banner carousel whose entries come from a remote JSON list chosen by bannerName.
 * Setting the name sizes the pager with defaults and calls loadBanner. Its NetCache callback
 * parses the response, resizes from the response's bw, bh and scale, and filters entries into
 * filteredItems by status, time window, channel, car type or subject, version and the stored
 * user_pca value, then calls refreshViews. refreshViews copies those entries into items and builds
 * a BannerPagerAdapter that reads items by position modulo their count, plus an optional
 * IndicatorView. Touch events and LifecycleFragment callbacks start and stop the pager's auto
 * scroll.
 */
package com.garmetro.mtbb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.BannerBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.CommonUtils;
import util.DensityUtils;
import app.util.DisplayUtils;
import app.util.HtmlUtils;
import app.util.ImageLoader2;
import util.JsonUtils;
import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import netcache.Callback;
import netcache.NetCache;

public class BannerView extends FrameLayout implements LifecycleFragment.LifecycleListener {
    /**
     * Banner height divided by width, set by setBannerSize; adjustHeight multiplies the card width
     * by it.
     */
    public double aspectRatio;
    /**
     * Cleared when a load starts and set as soon as its callback runs.
     */
    public boolean loaded;
    /**
     * Fraction of the screen width taken from the response's ext data, or 0.88 when that is absent
     * or zero.
     */
    public double scale;
    public View container;
    public AutoScrollViewPager viewPager;
    /**
     * Entries the adapter shows; they are replaced only when a load yields at least one entry, so
     * an empty result keeps the previous banners.
     */
    public List<BannerBean.DataBean> items = new ArrayList<>();
    /**
     * Result of the latest filtering pass; it is cleared only when a response parses to a
     * BannerBean.
     */
    public List<BannerBean.DataBean> filteredItems = new ArrayList<>();
    public IndicatorView indicator;
    public Context context;
    public String bannerName;
    /**
     * Kept so that refreshViews can remove the previous listener before it adds a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Inflates the banner layout into this view, but viewPager and container are looked up only
     * later, in bindViews; setClipChildren(false) lets children draw outside their bounds.
     */
    @SuppressLint("Recycle")
    public BannerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.layout_banner_view, this);
        setClipChildren(false);
    }

    /**
     * Computes aspectRatio from the bean's bw and bh, falling back to 346 by 126, and configures
     * the pager; a null bean gives all defaults, so aspectRatio is 126 / 346 ≈ 0.364. viewPager
     * must already be bound, so bindViews has to run first.
     */
    private void setBannerSize(BannerBean bannerBean) {
        scale = 0;
        int bw = 0;
        int bh = 0;
        if (bannerBean != null) {
            bw = bannerBean.getBw();
            bh = bannerBean.getBh();
            if(bannerBean.getExtData()!=null){
                scale = bannerBean.getExtData().getScale();
            }
        }
        if (bw == 0) bw = 346;
        if (bh == 0) bh = 126;
        if(scale==0) scale = 0.88;
        // The double cast matters: integer division of 126 by 346 would give 0.
        aspectRatio = (double) bh / (double) bw;
        DisplayUtils displayUtils = DisplayUtils.INSTANCE;
        int margin = (int) displayUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5);
        int width = (int) (scale * displayUtils.getScreenWidth(context)) + margin*2;
        int height = (int) ((int) (scale * displayUtils.getScreenWidth(context)) * aspectRatio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        params.setMargins(0, margin*3, 0, margin*3);
        viewPager.setSlideBorderMode(0);
        // Keeps every other page alive. On a first setBannerName call items is still empty, so the
        // value passed is -1.
        viewPager.setOffscreenPageLimit(items.size() - 1);
        viewPager.setInterval(5000);
        viewPager.setPageMargin(DensityUtils.dpToPx(context, 16));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_CANCEL and other actions fall to default, so they leave auto scroll in whatever
        // state the last down, move or up set.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //用户按下时停止自动轮播
                viewPager.stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                //滑动或抬起时重新开始自动轮播
                viewPager.startAutoScroll();
                break;
            default:
                break;
        }
        //告诉父view不要破坏滑动
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a fetch for the current bannerName, with expireTime as callers pass it: 15 * 60 *
     * 1000 from setBannerName and reload, 0 from loadImmediately. bannerName must be non-null,
     * because String.replace throws NullPointerException on a null replacement.
     */
    public final void loadBanner(long expireTime) {
        loaded = false;
        String url = "https://banner-api.example/data/banner/app_banner_com.garmetro.mtbb_{name}.json".replace("{name}",bannerName);
        // The millisecond timestamp makes each request URL different, while the cache key below
        // leaves it out and varies only by banner name and app version code.
        url += "?time=" + new Date().getTime();
        NetCache.fetch("Banner_"+bannerName+"_"+AppConfig2.versionCode,url,expireTime,new Callback() {
            @Override
            public void onResult(Object result) {
                // Set before parsing, so the check at the end always passes and refreshViews runs
                // even for a blank or unparseable result; in that case filteredItems keeps its
                // previous contents.
                loaded = true;
                String data = HtmlUtils.toStringSafe(result);
                if(!HtmlUtils.isBlank(data)){
                    BannerBean bannerBean = (BannerBean) JsonUtils.fromJson(data, BannerBean.class);
                    if(bannerBean!=null){
                        setBannerSize(bannerBean);
                        // Seconds since the epoch, which is what each entry's btime and etime are
                        // compared against.
                        long time = System.currentTimeMillis()/1000;
                        List<BannerBean.DataBean> dataList = bannerBean.getData();
                        filteredItems.clear();
                        if (dataList != null && dataList.size() > 0) {
                            for(BannerBean.DataBean dataBean:dataList){
                                String url = dataBean.getPic();
                                int status = dataBean.getStatus();
                                int btime = dataBean.getBtime();
                                int etime = dataBean.getEtime();
                                String channel = dataBean.getChannel();
                                String versionAndroid = dataBean.getExt1();
                                String pca = dataBean.getExt2();
                                String cts = dataBean.getExt3();
                                dataBean.getExt4();
                                // ext1 holds comma-separated numbers, and the first is the minimum
                                // version code: for "120,130" the entry needs version code 120 or
                                // more. A non-numeric first part is logged and leaves 0, which
                                // means no version limit.
                                int minVersion = 0;
                                if(!TextUtils.isEmpty(versionAndroid)){
                                    String[] arr = versionAndroid.split(",");
                                    if(arr.length>0){
                                        try {
                                            minVersion = Integer.valueOf(arr[0]);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Read once per entry from the exam database's key-value store; a
                                // null value makes any entry with a nonblank ext2 fail.
                                String user_pca = ExamDatabase.getInstance().getKvValue("user_pca", null);
                                // An entry is kept only if all of these hold: a nonblank pic,
                                // status 1, now strictly between btime and etime, a channel that
                                // is blank or contains android or the app channel, ext3 blank or
                                // containing the car type or subject name, a minimum version that
                                // is absent or not above the installed version code, and ext2
                                // blank or containing user_pca.
                                if(!HtmlUtils.isBlank(url) && status==1 && time>btime && time<etime && (HtmlUtils.isBlank(channel) || (channel.contains("android") || channel.contains(AppConfig2.channel))) && (HtmlUtils.isBlank(cts) || cts.contains(AppConfig2.getCarType().name) || cts.contains(AppConfig2.getSubject().name)) && (minVersion==0 || minVersion<=CommonUtils.getVersionCode(context)) && (HtmlUtils.isBlank(pca) || (user_pca != null && pca.contains(user_pca)))){
                                    filteredItems.add(dataBean);
                                }
                            }
                        }
                    }
                }
                if (loaded) {
                    refreshViews();
                }

            }
        });
    }

    /**
     * Rebuilds the pager from filteredItems. When that list is empty, items is left as it was and
     * earlier banners stay; when items is empty too, the whole view collapses to GONE. Each call
     * creates a new adapter and jumps back to the first banner.
     */
    public final void refreshViews() {
        if (filteredItems.size() > 0) {
            items.clear();
        }
        if (filteredItems.size() > 0) {
            items.addAll(filteredItems);
        }
        int bannerCount = items.size();
        if (bannerCount == 0) {
            setVisibility(GONE);
            container.setVisibility(GONE);
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
            // Asks the parent to lay out again for the changed visibility; a missing parent throws
            // here and is ignored.
            try {
                ViewParent parent = getParent();
                parent.requestLayout();
            } catch (Exception ignored) {
            }
            return;
        }
        setVisibility(VISIBLE);
        viewPager.startAutoScroll();
        // A single banner neither scrolls nor shows dots, and the adapter reports one page for it.
        if (bannerCount == 1) {
            viewPager.stopAutoScroll();
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
        }
        try {
            ViewParent parent = getParent();
            parent.requestLayout();
        } catch (Exception ignored) {
        }
        container.setVisibility(VISIBLE);
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        // Starts far from page 0, at a multiple of the count, so swiping backwards also works and
        // position modulo count is 0: with 3 items the start is page 1500, which shows the first
        // item.
        viewPager.setCurrentItem(items.size() * 500, false);
        try {
            if (indicator != null && items.size() != 1) {
                indicator.setVisibility(VISIBLE);
                indicator.removeAllViews();
                // One dot per item, with dot 0 selected to match the start page.
                indicator.setupIndicators(items.size(), 0, context.getResources().getDrawable(R.drawable.shape_page_dot_selected), context.getResources().getDrawable(R.drawable.shape_page_dot_selected), 0.5f);
                // Removing the earlier listener keeps repeated refreshes from stacking handlers.
                if (pageChangeListener != null) {
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        try {
                            // Maps the virtual page back to a dot: page 1501 with 3 items selects
                            // dot 1.
                            int pos = position % items.size();
                            if (indicator != null) {
                                indicator.selectIndex(pos);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                };
                viewPager.addOnPageChangeListener(pageChangeListener);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Pages over items with a virtual count; each position p shows items.get(p % items.size()).
     */
    public class BannerPagerAdapter extends PagerAdapter {

        public LayoutInflater inflater;

        public BannerPagerAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (items.size() == 1) {
                return 1;
            }
            // A near-endless count for two or more items gives looping swipes, and page indexes
            // are reduced modulo items.size() wherever they are used.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own view, which is what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the view is added to the pager at the end of this method.
            View view = inflater.inflate(R.layout.item_banner_view, null);
            final BannerBean.DataBean item = items.get(position % items.size());
            if (item != null) {
                CardView card = view.findViewById(R.id.cardView);
                ImageView imageView = view.findViewById(R.id.iv_banner);
                ImageView iv_ad_icon = view.findViewById(R.id.iv_ad_icon);
                // Also resizes this BannerView; see adjustHeight.
                adjustHeight(card,position);
                if(!HtmlUtils.isBlank(item.getAdType())){
                    iv_ad_icon.setVisibility(VISIBLE);
                    // An ad entry is marked exposed the first time one of its pages is built, and
                    // later builds leave the flag set.
                    if(!item.isExposured()){
                        item.setExposured(true);
                    }

                    }else {
                    iv_ad_icon.setVisibility(GONE);
                }
                ImageLoader2.loadImage(context.getApplicationContext(), item.getPic(), imageView, R.mipmap.banner_default);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = item.getUrl();

                        CommonUtils.openLink(context, url);
                    }
                });
            }
            container.addView(view);
            return view;
        }

        /**
         * Sets the card to screen width minus 32 dp with a height from aspectRatio, then gives
         * this BannerView the same height. The card's parent in the item layout must be a
         * LinearLayout, or the cast fails, and this view must already have layout params. Example:
         * a card width of 984 px with the default ratio gives (int)(984 × 0.364) = 358 px.
         */
        public void adjustHeight(ViewGroup view, int position) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = DisplayUtils.INSTANCE.getScreenWidth(context) - DensityUtils.dpToPx(context, 16*2);
            layoutParams.height = (int) (layoutParams.width * aspectRatio);
            view.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = layoutParams.height;
            setLayoutParams(params);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }

    }

    /**
     * Binds the child views once the inflated XML children exist. The view has only an
     * AttributeSet constructor, so this normally runs when the view is declared in a layout.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * viewPager must be bound before setBannerSize, refreshViews or the touch handler use it.
     */
    public final void bindViews() {
        viewPager = findViewById(R.id.view_pager);
        container = findViewById(R.id.panel_container);
    }

    /**
     * Entry point for showing a banner. The indicator should be set beforehand for dots to appear
     * on the first refresh. 15 * 60 * 1000 is 900000.
     */
    public void setBannerName(String bannerName){
        this.bannerName = bannerName;
        setBannerSize(null);//初始化尺寸，再自动取数据变更
        loadBanner(15 * 60 * 1000);
    }

    public void reload() {
        loadBanner(15 * 60 * 1000);
    }

    /**
     * Passes 0 as expireTime, unlike reload.
     */
    public void loadImmediately() {
        loadBanner(0);
    }

    public void loadData(String bannerName) {
        setBannerName(bannerName);
    }

    public void refresh() {
        reload();
    }

    /**
     * Lays the pages out again for the new screen width.
     */
    public void onConfigChanged() {
        // refreshViews also rebuilds the adapter and returns to the first banner.
        refreshViews();
    }

    /**
     * Adds a view-less LifecycleFragment to the activity so that its onStart, onStop and onDestroy
     * reach this view. commitAllowingStateLoss lets this run even after the activity has saved its
     * state.
     */
    public void attachToActivity(FragmentActivity activity) {
        LifecycleFragment fragment = new LifecycleFragment();
        fragment.setLifecycleListener(this);
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, LifecycleFragment.class.getName())
                .commitAllowingStateLoss();
    }


    /**
     * The null checks cover lifecycle callbacks that arrive before bindViews.
     */
    @Override
    public void onStart() {
        if (viewPager != null) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * Optional; refreshViews skips the dots when it is null.
     */
    public void setIndicator(IndicatorView indicator) {
        this.indicator = indicator;
    }

}
