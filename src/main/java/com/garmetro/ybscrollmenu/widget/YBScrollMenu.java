/*
 * Horizontal title tab bar built on MagicIndicator. The constructor reads the styling attributes
 * and inflates the layout; onFinishInflate then creates a CommonNavigator whose adapter builds one
 * indicator and one title view per entry in titles, optionally wrapped with a count badge.
 * navigator and magicIndicator are assigned only there, so every setter that touches them needs
 * inflation to have finished. After bindViewPager, page events are forwarded with pageOffset added
 * and title clicks move the pager; without a pager, clicks and setCurrentItem dispatch the
 * selection directly and track it in currentIndex.
 */
package com.garmetro.ybscrollmenu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garmetro.ybscrollmenu.widget.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class YBScrollMenu extends FrameLayout {
    /**
     * 指示器模式
     * 0   默认下划线
     * 1   文字缩放
     * 2   固定宽度（相关配置 line_width）的圆角下划线
     */
    public int indicatorMode;
    public int normalColor;
    public int selectedColor;
    public int lineColor;
    /**
     * Whole pixels from getDimensionPixelSize, while selectedTextSize is a float, so the ratio
     * used in mode 1 is a float division.
     */
    public int textSize;
    public float selectedTextSize;
    public float lineWidth;
    public float spacing;
    public float lineHeight;
    public boolean smoothScroll;
    public boolean showBadge;
    //是否加粗
    public boolean boldText = false;
    /**
     * 标题索引与ViewPager页面索引之间的偏移量
     */
    public int pageOffset = 0;
    /**
     * 是否重置点击项 viewPager监听器
     */
    public boolean canResetClickPosition = true;
    /**
     * Updated by standalone clicks, setCurrentItem without a pager, and setItem; pager clicks and
     * pager callbacks never change it.
     */
    public int currentIndex;
    /**
     * Same list instance for the menu's lifetime, because the adapter reads this field; setTitle
     * refills it instead of replacing it.
     */
    public List<String> titles = new ArrayList<>();
    public CommonNavigator navigator;
    public MagicIndicator magicIndicator;
    public Context context;
    public ViewPager viewPager;
    public TitleClickListener titleClickListener;
    /**
     * Maps title position to badge count; it is kept by reference and read only when title views
     * are rebuilt.
     */
    public Map<Integer, Integer> badgeTexts;


    public YBScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R$styleable.YBScrollMenu);
        indicatorMode = typedArray.getInteger(R$styleable.YBScrollMenu_type, 0);
        normalColor = typedArray.getColor(R$styleable.YBScrollMenu_text_color_normal, 0xff4a4a4a);
        selectedColor = typedArray.getColor(R$styleable.YBScrollMenu_text_color_selected, normalColor);
        // Defaults here are raw pixels, not scaled units: 16 means 16px, and the 2 and 10 below
        // are pixels as well.
        textSize = typedArray.getDimensionPixelSize(R$styleable.YBScrollMenu_text_size_normal, 16);
        selectedTextSize = typedArray.getDimensionPixelSize(R$styleable.YBScrollMenu_text_size_selected, textSize);
        lineColor = typedArray.getColor(R$styleable.YBScrollMenu_line_color, 0xFFFF5005);
        lineHeight = typedArray.getDimension(R$styleable.YBScrollMenu_line_height, 2);
        lineWidth = typedArray.getDimension(R$styleable.YBScrollMenu_line_width, 10);
        spacing = typedArray.getDimension(R$styleable.YBScrollMenu_spacing, 0);
        smoothScroll = typedArray.getBoolean(R$styleable.YBScrollMenu_view_pager_smooth, true);
        showBadge = typedArray.getBoolean(R$styleable.YBScrollMenu_badge, false);
        boldText = typedArray.getBoolean(R$styleable.YBScrollMenu_text_bold_normal, false);
        // Attaches the layout's views as children of this FrameLayout.
        inflate(context, R$layout.layout_yb_scrollmenu, this);
    }



    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        magicIndicator = findViewById(R$id.magic_indicator);

        navigator = new CommonNavigator(context);
        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count drives the tab count, so the notifyDataSetChanged after setTitle
                // rebuilds every view.
                return titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                // Mode 1 sets the line height to 0, so no line is drawn and selection shows only
                // through text scaling. Mode 2 uses lineWidth with a 3dp corner radius, and any
                // other value falls back to the plain line. The mode numbers are passed to setMode
                // as they are.
                if (indicatorMode == 1) {
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                    indicator.setYOffset(UIUtil.dip2px(context, 39));
                    indicator.setLineHeight(0);
                } else if (indicatorMode == 2) {
                    indicator.setMode(2);
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setLineWidth(lineWidth);
                    indicator.setLineHeight(lineHeight);
                } else {
                    indicator.setMode(1);
                    indicator.setLineHeight(lineHeight);
                }
                indicator.setColors(lineColor);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView;
                if (indicatorMode == 1) {
                    // Text is drawn at the selected size, and unselected titles shrink by
                    // textSize/selectedTextSize: 14px and 18px give a minimum scale of about 0.78,
                    // and equal sizes give 1 and no zoom.
                    simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView(context);
                    ((net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView) simplePagerTitleView).setMinScale(textSize / selectedTextSize);
                } else if (indicatorMode == 2) {
                    // boldText takes effect only here, so it matters only in mode 2.
                    simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.BoldPagerTitleView(context, boldText);
                } else {
                    simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                }
                // Half the spacing on each side puts the full spacing between neighbours: 20 gives
                // 10px each side, and an odd 15 truncates to 7.
                simplePagerTitleView.setPadding((int) (spacing / 2), 0, (int) (spacing / 2), 0);
                // Mode 1 starts from the larger size because the scale view shrinks text rather
                // than enlarging it.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, indicatorMode == 1 ? selectedTextSize : textSize);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position > pageOffset - 1 means position >= pageOffset; titles before
                        // the offset have no page and only reach the listener. With pageOffset 1,
                        // clicking title 3 records the click position, blocks its reset until the
                        // pager settles, and moves the pager to page 2.
                        if (viewPager != null && position > pageOffset - 1) {
                            navigator.setClickPosition(position);
                            canResetClickPosition = false;
                            viewPager.setCurrentItem(position - pageOffset, smoothScroll);
                        } else {
                            // Without a pager, the title index itself is selected and the
                            // navigator is rebuilt.
                            if (position > pageOffset - 1) {
                                currentIndex = position;
                                magicIndicator.dispatchPageSelected(position);
                                navigator.notifyDataSetChanged();
                            }
                        }
                        // Called for every click, including titles below the offset.
                        if (titleClickListener != null) {
                            titleClickListener.onTitleClick(v, position);
                        }
                    }
                });
                // Without badges the plain title is the tab view; otherwise it is wrapped below.
                if (!showBadge) {
                    return simplePagerTitleView;
                }
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView rBadgePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView(context);
                rBadgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // A new badge view is inflated on each call, so rebuilt tabs never share one.
                TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R$layout.layout_badge, null);
                if (badgeTexts != null && badgeTexts.containsKey(position)) {
                    Integer badgeText = badgeTexts.get(position);
                    // A missing key, a null count or a non-positive count removes the badge; 5
                    // shows 5, and 150 shows 99+.
                    if (badgeText == null || badgeText <= 0) {
                        rBadgePagerTitleView.setBadgeView(null);
                    } else {
                        if (badgeText > 99) {
                            badgeTextView.setText("99+");
                        } else {
                            badgeTextView.setText(String.valueOf(badgeText));
                        }
                        rBadgePagerTitleView.setBadgeView(badgeTextView);
                        // Offsets are 2dp on the x rule from the content's right edge and -5dp on
                        // the y rule from the content's top.
                        rBadgePagerTitleView.setXBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 2)));
                        rBadgePagerTitleView.setYBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 5)));
                    }
                } else {
                    rBadgePagerTitleView.setBadgeView(null);
                }
                // Keeps the badge when its tab is selected, so only a new map and a rebuild change
                // it.
                rBadgePagerTitleView.setAutoCancelBadge(false);
                return rBadgePagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);

    }

    /**
     * 设置Item的标题栏测量方式<br/>
     * true：均分
     * false：试图长度
     */
    public void setAdjustMode(boolean adjustEqually) {
        // The new measuring mode applies only once the views are rebuilt, which is why the notify
        // follows.
        navigator.setAdjustMode(adjustEqually);
        navigator.notifyDataSetChanged();
    }

    /**
     * 设置徽章内容<br/>
     * Key：item index从上到下<br/>
     * Value： 展示数值
     */
    public void setBadgeText(Map<Integer, Integer> badgeTexts) {
        // Later edits to the same map show only after the next rebuild, such as one from setTitle
        // or another call here.
        this.badgeTexts = badgeTexts;
        navigator.notifyDataSetChanged();
    }

    public void setCurrentItem(int position) {
        // With a pager, the title index becomes a page index (with offset 1, title 4 goes to page
        // 3), and the selection comes back through onPageSelected; smoothScroll is not passed
        // here.
        if (viewPager != null) {
            viewPager.setCurrentItem(position - pageOffset);
        } else {
            // Repeating the current index returns early without a rebuild.
            if (currentIndex == position) {
                return;
            }
            currentIndex = position;
            magicIndicator.dispatchPageSelected(position);
            navigator.notifyDataSetChanged();
        }
    }

    @Deprecated
    public void setItem(int position) {
        // Unlike setCurrentItem, it ignores the pager and the offset and always dispatches and
        // rebuilds.
        this.currentIndex = position;
        magicIndicator.dispatchPageSelected(position);
        navigator.notifyDataSetChanged();
    }

    @Deprecated
    public void setOnClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setOnTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * 设置标题索引与ViewPager页面索引之间的偏移量
     *
     * @param pageOffset ViewPager Adapter偏移量
     */
    public void setPageOffset(int pageOffset) {
        // Read at click time and in each pager callback, so no rebuild is needed and changes apply
        // from the next click or pager event.
        this.pageOffset = pageOffset;
    }

    public void setTitle(List<String> titles) {
        // Copies the entries, so later changes to the caller's list do not reach the tabs until
        // setTitle is called again.
        this.titles.clear();
        this.titles.addAll(titles);
        navigator.notifyDataSetChanged();
    }

    public void bindViewPager(ViewPager Pager) {
        // Pager must not be null, since it is dereferenced at once; each call adds another
        // listener to the pager.
        this.viewPager = Pager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Going idle re-enables clearing, so a clicked jump keeps its click position only
                // until the scroll settles.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    canResetClickPosition = true;
                }
                magicIndicator.dispatchPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe not started by a click, the click position is cleared to -1.
                if (canResetClickPosition) {
                    navigator.setClickPosition(-1);
                }
                // Page positions shift to title positions: with offset 1, page 0 is reported as
                // title 1.
                magicIndicator.dispatchPageScrolled(position + pageOffset, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.dispatchPageSelected(position + pageOffset);
            }
        });
        navigator.setBindViewPage(true);
    }



    /**
     * position is the title index, not the pager's page index.
     */
    public interface TitleClickListener {
        void onTitleClick(View view, int position);
    }
}
