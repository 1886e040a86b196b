/*
 * A city picker screen. It shows a search box with a result list, and an all-cities list whose
 * header holds the located city and a grid of hot cities. A side bar of letters jumps within that
 * list. onCreate runs bindViews, setListeners and setupLists in that order. setupLists loads and
 * sorts every city on an io thread, then back on the main thread builds the letter index, the
 * sectioned district list and, after layout, the letter bar. Location results arrive through
 * locationListener and update locationFound, currentCity and the header text, which the location
 * click branch reads. Choosing a city posts a PcaChangedEvent on the default EventBus and closes
 * the screen.
 */
package com.garmetro.mtbb.module.common;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CityAdapter;
import app.adapter.DistrictAdapter;

import app.location.LocationHelper;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.PCA;
import com.garmetro.mtbb.module.common.adapter.HotCityAdapter;
import com.garmetro.ybalert.AlertView;
import com.garmetro.yblocationkit.YBLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util.Callback;
import app.util.CommonUtils;
import util.DensityUtils;
import app.util.HtmlUtils;
import app.util.PermissionHelper;
import app.util.StatusBarUtils;

import app.richtext.PinYinComparator;

import app.location.LocationCallback;

import app.exam.db.ExamDatabase;

import event.PcaChangedEvent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import alert.AlertHelper;

/**
 * A single onClick handles the back, clear, cancel and location-header views by switching on the
 * view id.
 */
public class SelectCityActivity extends BaseActivityNoBinding implements View.OnClickListener {
    // ── 顶部导航栏 ──────────────────────────────────────────────
    public ImageView backButton;           // 返回按钮
    public EditText  searchEdit;           // 搜索输入框
    public ImageView clearSearchButton;    // 清空搜索按钮
    public TextView  cancelButton;         // 取消搜索按钮

    // ── 列表区 ──────────────────────────────────────────────────
    public ListView   searchListView;      // 搜索结果列表
    public ListView   districtListView;    // 全部城市列表（含定位 Header）
    public LinearLayout letterBar;         // 字母导航栏（右侧竖排）

    // ── Header 视图 ──────────────────────────────────────────────
    public View           headerView;      // 列表 Header（包含定位城市）
    public RecyclerView   hotCityView;     // 热门城市网格
    public TextView       locationText;    // 定位城市名称文字
    public LinearLayout   locationLayout;  // 点击重新定位的容器

    // ── 字母快捷导航 ─────────────────────────────────────────────
    public HashMap<String, Integer> letterIndex; // 字母 → 该字母城市在 allCities 中的位置
    /**
     * Stays 0 until the global layout callback in setupLists sets it. Bar cells and touch hit
     * areas both divide by this value, so they line up.
     */
    public int    letterHeight;            // 每个字母栏的像素高度（单位 px）
    /**
     * These 27 entries fix the order of the district sections and of the side bar. Entry 0, "#",
     * gets special handling in buildLetterBar and in the touch handler.
     */
    public String[] letters   = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Holds the letters in the same order as the TextViews added to letterBar, so a touch row
     * index maps straight into this array.
     */
    public String[] letterKeys = {};       // 实际有城市的字母子集

    // ── 数据列表 ─────────────────────────────────────────────────
    public DistrictAdapter districtAdapter; // 全部城市列表适配器
    public HotCityAdapter     hotCityAdapter;  // 热门城市列表适配器
    public CityAdapter        searchAdapter;   // 搜索结果列表适配器

    /**
     * Assigned on an io thread inside setupLists and read on the main thread only after observeOn
     * has switched threads.
     */
    public List<PCA>  allCities;       // 从数据库加载的全部城市
    public List<PCA>  hotCities;       // 热门城市数据
    public List<PCA>  searchResults;   // 搜索结果数据
    /**
     * This is the same list instance handed to DistrictAdapter. refreshLetterList clears and
     * refills it in place, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    public List<PCA>  districtItems;   // 全部城市列表数据（含字母头条目）

    // ── 位置相关 ─────────────────────────────────────────────────
    public LocationHelper locationHelper; // 定位工具类
    /**
     * The location header click selects the city directly only while this is true.
     */
    public boolean locationFound = false; // 是否已成功定位到有效城市
    /**
     * Holds the location name with its suffix stripped. The location click looks it up again by
     * this name.
     */
    public String  currentCity   = ""; // 当前定位到的城市名

    public String  searchText;         // 当前搜索框内容
    /**
     * Created during construction on the main thread. It delays the start of location in
     * updateLocationState.
     */
    public Handler handler = new Handler();

    /**
     * 构建字母导航索引
     * <p>
     * 遍历 allCities，记录出现过的字母，
     * 同时整理出存在城市的字母子集 {@link #letterKeys}。
     *
     * @param showMyAddress 为 false 时在字母子集开头加入 "#"
     */
    public final void buildLetterIndex(boolean showMyAddress) {
        // Rebuilt from scratch on every call, so letters that no longer have cities drop out.
        letterIndex = new HashMap<>();
        List<String> letterList = new ArrayList<>();
        // With showMyAddress false, "#" is always the first bar entry even when no city is filed
        // under "#".
        if (!showMyAddress) {
            letterList.add("#");
        }

        // 外层循环：遍历所有字母（# A B C ... Z）
        // 内层循环：遍历 allCities，找出该字母下的城市，记录到 letterIndex
        for (int i = 0; i < letters.length && allCities != null; i++) {
            for (int j = 0; j < allCities.size(); j++) {
                // A city belongs to a letter when its getABC value equals that letter exactly;
                // cities whose value matches none of the 27 entries are left out.
                if (allCities.get(j).getABC().equals(letters[i])) {
                    // 记录该字母下城市在列表中的位置
                    letterIndex.put(letters[i], j);
                    // 将该字母加入可用字母集合
                    if (letterList.indexOf(letters[i]) < 0) {
                        // The indexOf check stops "#" from being added twice when cities are also
                        // filed under "#". For example, cities under A and C with showMyAddress
                        // false give {"#","A","C"}.
                        letterList.add(letters[i]);
                    }
                }
            }
        }

        letterKeys = letterList.toArray(new String[letterList.size()]);
    }

    /**
     * 初始化热门城市网格
     * <p>
     * 从数据库加载热门城市列表，使用 3 列 GridLayoutManager 展示。
     */
    public final void initHotCities() {
        // If the query returns null, hotCityView and hotCityAdapter stay unset and the grid is
        // never bound.
        hotCities = ExamDatabase.Companion.getInstance().queryPcaList();
        if (null != hotCities) {
            hotCityView = this.findViewById(R.id.hot_city_layout);
            // A three-column grid. Vertical scrolling is turned off so the grid does not scroll by
            // itself inside the list header.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false; // 禁止 RecyclerView 纵向滑动
                }
            };
            hotCityView.setLayoutManager(layoutManager);
            hotCityAdapter = new HotCityAdapter(this, hotCities, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Item views carry their PCA in the view tag. A view without a tag is ignored.
                    PCA city = (PCA) v.getTag();
                    if (null != city) {
                        selectCity(city);
                    }
                }
            });
            hotCityView.setAdapter(hotCityAdapter);
            // Focus is turned off for the grid, both normally and in touch mode.
            hotCityView.setFocusable(false);
            hotCityView.setFocusableInTouchMode(false);
        }
    }

    /**
     * 构建字母导航栏
     * <p>
     * 根据 {@link #letters} 数组，只为存在城市的字母创建导航 TextView，
     * 设置固定高度（{@link #letterHeight}）等高排列，触摸时滚动 ListView 到对应位置。
     *
     * @param showMyAddress 为 false 时始终显示 "#"
     */
    public void buildLetterBar(boolean showMyAddress) {
        // One LayoutParams object with height letterHeight is shared by every letter cell, so all
        // cells are the same height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, letterHeight);

        // 遍历 letters 数组（# A B C ... Z），为每个字母创建导航 TextView
        for (int i = 0; i < letters.length; i++) {
            // 只有存在城市、或是"#"且 showMyAddress 为 false 时才显示
            if ((letterIndex.get(letters[i]) != null) || (i == 0 && !showMyAddress)) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(layoutParams);
                textView.setText(letters[i]);
                textView.setTextSize(10);
                textView.setPadding(3, 0, 3, 0);
                textView.setTextColor(getResources().getColor(R.color.text_f5f5f5));
                letterBar.addView(textView);
                // The same touch listener is set on the whole bar on each pass, so the bar
                // responds to touches even between cells.
                letterBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 根据触摸Y坐标计算字母索引，字母高度相等，直接除以分等份
                        int index = (int) (event.getY() / letterHeight);
                        // Touches above the bar or below the last cell fall outside this range and
                        // are ignored.
                        if (index > -1 && index < letterKeys.length) {
                            String key = letterKeys[index];
                            if (letterIndex.containsKey(key)) {
                                // 遍历 districtItems，名称包含该字母的条目即为滚动目标
                                for (int pos = 0; pos < districtItems.size(); pos++) {
                                    // The loop does not stop at a match. Each item whose name
                                    // contains the key calls setSelection, so the last match sets
                                    // the final position. Letter header items hold just the letter
                                    // as their name.
                                    if (districtItems.get(pos).getDiquName().contains(key)) {
                                        // +1 补偿 Header 占用的位置
                                        if (pos + 1 < districtItems.size()) {
                                            districtListView.setSelection(pos + 1);
                                        } else {
                                            districtListView.setSelection(pos);
                                        }
                                    }
                                }
                            } else if (key.equals("#")) {
                                // "#" 滚动到列表顶部
                                districtListView.setSelection(0);
                            }
                        }
                        // Returning true consumes every touch event, including moves, so dragging
                        // along the bar keeps updating the selection.
                        return true; // 拦截触摸事件，防止滚动穿透
                    }
                });
            }
        }
    }

    /**
     * 初始化所有列表（搜索结果、热门城市、全部城市列表）
     * <p>
     * 流程：
     * 1. 创建搜索结果适配器（searchAdapter）并绑定到 searchListView
     * 2. 创建热门城市网格（initHotCities）
     * 3. 创建全部城市列表适配器（districtAdapter）
     * 4. 创建 LocationHelper，已有定位权限时启动定位
     * 5. 后台从数据库加载全部城市（allCities）并排序，完成后构建字母索引、districtItems 和字母导航栏
     */
    public void setupLists() {
        // Both lists start empty and are passed to the adapters by reference before any data
        // exists.
        districtItems = new ArrayList<>();
        searchResults  = new ArrayList<>();

        // 搜索结果列表
        searchAdapter = new CityAdapter(this, searchResults, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PCA city = (PCA) v.getTag();
                if (null != city) {
                    selectCity(city);
                }
            }
        });
        searchListView.setAdapter(searchAdapter);

        // 热门城市网格
        initHotCities();

        // 全部城市列表（含字母头+城市条目）
        districtAdapter = new DistrictAdapter(this, districtItems, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PCA city = (PCA) v.getTag();
                if (null != city) {
                    selectCity(city);
                }
            }
        });
        // The header was added in bindViews, which runs before this line, so the header is
        // attached before the adapter is set.
        districtListView.setAdapter(districtAdapter);

        // 初始化位置辅助类
        initLocationHelper();

        // 如果已有定位权限，启动定位
        if (PermissionHelper.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            updateLocationState();
        }

        // 后台读取数据库中的全部城市并排序
        // 完成后切主线程：建立字母索引、绘制字母导航栏
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                // The load and the sort run off the main thread. allCities is read only in the
                // main-thread callback below.
                allCities = ExamDatabase.Companion.getInstance().loadPcaList();
                // refreshLetterList keeps this pinyin order inside each letter section.
                Collections.sort(allCities, new PinYinComparator());
                // The emitted string is only a signal that loading is done; the subscriber ignores
                // its value.
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Callback<String>() {
            @Override
            public void call(String data) {
                // 构建字母索引并绘制字母导航栏（需在 UI 线程执行，letterHeight 依赖 View 测量）
                buildLetterIndex(false);
                // This must run after buildLetterIndex, because section headers are added only for
                // letters that are keys in letterIndex.
                refreshLetterList(); // 插入字母头，生成完整的 districtItems 列表
                // letterBar has no measured height until layout has run, so the bar is built
                // inside a one-shot global layout callback.
                letterBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes this body run only once, even though
                        // global layout fires again as views are added.
                        letterBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The measured height is split evenly across all 27 letters, plus 3 px.
                        // For example, 810 px / 27 = 30, so letterHeight is 33.
                        letterHeight = letterBar.getMeasuredHeight() / letters.length + 3;
                        // The bar is built only after letterHeight is known, because the cells and
                        // the touch mapping both depend on it.
                        buildLetterBar(false);
                    }
                });
            }
        });

    }

    // ── 监听器设置 ─────────────────────────────────────────────────

    /**
     * 设置所有 View 的事件监听器
     */
    public void setListeners() {
        backButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // 搜索框文本变化监听：空时隐藏搜索列表；非空时显示搜索列表
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text to "", as selectCity and the clear and cancel buttons do, runs
                // this branch.
                if ("".equals(searchEdit.getText().toString())) {
                    // 搜索框为空：隐藏清空按钮和搜索列表
                    clearSearchButton.setVisibility(View.GONE);
                    // Only the 40 dp left padding remains, because the clear button is hidden.
                    searchEdit.setPadding(DensityUtils.dp2px(SelectCityActivity.this, 40), 0, 0, 0);
                    searchText = searchEdit.getText().toString();
                    searchListView.setVisibility(View.GONE);
                    // The list is cleared in place here. In the other branch it is replaced by a
                    // new list from each query.
                    if (null == searchResults) {
                        searchResults = new ArrayList<PCA>();
                    } else {
                        searchResults.clear();
                    }
                    searchAdapter.updateItems(searchResults, 0);
                } else {
                    // 搜索框有内容：显示清空按钮和搜索列表，根据关键词查询数据库
                    clearSearchButton.setVisibility(View.VISIBLE);
                    // The 38 dp right padding leaves room for the visible clear button.
                    searchEdit.setPadding(DensityUtils.dp2px(SelectCityActivity.this, 40), 0, DensityUtils.dp2px(SelectCityActivity.this, 38), 0);
                    searchText = searchEdit.getText().toString();
                    searchListView.setVisibility(View.VISIBLE);
                    // 根据关键词查询数据库
                    searchResults = ExamDatabase.Companion.getInstance().searchPca(searchText);
                    if (null == searchResults) {
                        searchResults = new ArrayList<PCA>();
                    }
                    searchAdapter.updateItems(searchResults, 0);
                }
            }
        });

        // 搜索框焦点变化：无焦点且无内容时隐藏取消按钮
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button hides only when the box has lost focus and its text is blank.
                // Otherwise it stays visible.
                if (!hasFocus && HtmlUtils.isBlank(searchEdit.getText().toString())) {
                    cancelButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 點擊搜索結果條目
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the current results, which each keystroke may
                // have replaced.
                if (null != searchResults && position < searchResults.size()) {
                    searchAdapter.updateItems(searchResults, 0);
                    selectCity(searchResults.get(position));
                }
            }
        });

        cancelButton.setOnClickListener(this);
    }

    /**
     * 初始化定位辅助类
     * <p>
     * 创建 LocationHelper 并设置监听器。
     */
    public final void initLocationHelper() {
        // The listener field is already initialized at this point, so the helper gets a non-null
        // callback.
        locationHelper = new LocationHelper(this, locationListener);
    }

    /**
     * 绑定布局中的所有 View 引用
     * <p>
     * 通过 findViewById 获取 View 引用，通过 LayoutInflater 加载 location_header 布局作为 ListView 的 Header。
     * 如果尚未保存用户城市，隐藏返回按钮，强制用户选择城市。
     */
    public void bindViews() {
        backButton       = (ImageView) this.findViewById(R.id.iv_title_bar_left);
        searchEdit       = (EditText) this.findViewById(R.id.search_edit);
        clearSearchButton = (ImageView) this.findViewById(R.id.search_edit_clear);
        searchListView   = (ListView) this.findViewById(R.id.search_listview);
        districtListView = (ListView) this.findViewById(R.id.district_listview);

        // 加载列表 Header 布局
        headerView  = LayoutInflater.from(this).inflate(R.layout.location_header, null);
        letterBar   = (LinearLayout) this.findViewById(R.id.letter_bar);
        // The header becomes ListView position 0. That is why the letter bar touch handler adds 1
        // to list positions.
        districtListView.addHeaderView(headerView);
        locationText      = (TextView) headerView.findViewById(R.id.location_city);
        locationLayout    = (LinearLayout) headerView.findViewById(R.id.location_layout);
        cancelButton      = (TextView) this.findViewById(R.id.search_cancel_ui_btn);

        // 如果用户尚未选择城市，隐藏返回按钮（强制用户选择）
        String objStr = ExamDatabase.Companion.getInstance().getKvValue("user_pca", null);
        // The "user_pca" entry decides whether the user may leave without choosing. onBackPressed
        // checks the same key.
        if (TextUtils.isEmpty(objStr)) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中城市
     *
     * @param pca 被选中的城市对象
     */
    public final void selectCity(PCA pca) {
        // PCA 编码为空或为 0 时不处理
        if (null == pca || null == pca.getPCA() || pca.getPCA() == 0) {
            // A null city, a null code or code 0 is ignored, and the screen stays open.
            return;
        }

        // Clearing the box runs the empty branch of the text watcher, which hides the search list
        // before the screen closes.
        searchEdit.setText(""); // 清空搜索框

        // 发送城市选择事件
        PcaChangedEvent event = new PcaChangedEvent(pca);
        // The chosen city reaches the rest of the app only through this event. This screen does
        // not store it.
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        // finish here uses the overridden version, so it plays the slide-out animation.
        finish();
    }

    /**
     * 刷新字母列表和数据库中的城市列表
     * <p>
     * 根据 {@link #allCities} 全量城市列表，按字母顺序重新构建 {@link #districtItems}：
     * <ul>
     *   <li>每个有城市的字母前插入一个字母头条目</li>
     *   <li>字母下的城市为普通条目</li>
     * </ul>
     */
    public final void refreshLetterList() {
        // The list is cleared and refilled, not replaced, because districtAdapter holds this same
        // instance.
        districtItems.clear();
        // A null allCities gives size 0, so only letter headers are added.
        int size = allCities == null ? 0 : allCities.size();

        for (int i = 0, length = letters.length; i < length; i++) {
            // 字母头：该字母下至少有一个城市时才添加
            if (letterIndex.get(letters[i]) != null) {
                // Each header is a bare PCA with only its name set. Its code stays unset, so
                // selectCity ignores it if it ends up as a click tag.
                PCA letterObj = new PCA();
                letterObj.setDiquName(letters[i]); // DiquName 只用于显示字母头文本
                districtItems.add(letterObj);
            }
            // 普通城市条目
            for (int j = 0; j < size; j++) {
                // Cities whose getABC matches none of the 27 letters never appear in the list.
                // Example: cities under B, C, C give [B header, city, C header, city, city].
                if (allCities.get(j).getABC().equals(letters[i])) {
                    districtItems.add(allCities.get(j));
                }
            }
        }

        // The null check covers calls made before setupLists has created the adapter.
        if (null != districtAdapter) {
            districtAdapter.refresh(-1);
        }
    }

    // ── 定位监听器 ──────────────────────────────────────────────────

    /**
     * 定位回调
     * <p>
     * 定位成功后，按城市名（查不到时按区县名）在 ExamDatabase 中查询对应 PCA：
     * <ul>
     *   <li>查到 → 显示城市名</li>
     *   <li>查不到 → 提示"定位失败，点击重试"</li>
     * </ul>
     */
    public LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationError(String message) {
            LocationCallback.super.onLocationError(message);
            // Both failure paths make the header clickable again, so a tap retries through the
            // onClick location branch.
            locationFound = false;
            locationLayout.setClickable(true);
            locationText.setText("定位失败，点击重试");
            locationText.setTextColor(getResources().getColor(R.color.color_ff6464));
        }

        @Override
        public void onLocationFound(YBLocation data) {
            LocationCallback.super.onLocationFound(data);
            locationLayout.setClickable(true);
            // Only a non-null result is processed, and only while no city has matched yet.
            if (null != data && !locationFound) {
                if(null == data.getCity() || "".equals(data.getCity())) {
                    // With no city name, the earlier currentCity is looked up first. It starts as
                    // "", so the district name is usually the real fallback.
                    PCA currentPca = ExamDatabase.Companion.getInstance().findPcaByCityName(currentCity);
                    if (null == currentPca || null == currentPca.getDiquName()) {
                        // The district is tried only when the city lookup fails and the district
                        // is not blank.
                        if (!HtmlUtils.isBlank(data.getDistrict())) {
                            currentCity = data.getDistrict();
                            currentCity = CommonUtils.stripSuffix(currentCity);
                            currentPca = ExamDatabase.Companion.getInstance().findPcaByCityName(currentCity);
                        }
                    }
                    // On a match in this branch only the flag is set; the header text is left
                    // unchanged.
                    if (null != currentPca && null != currentPca.getDiquName()) {
                        locationFound = true;
                    } else {
                        locationFound = false;
                        locationText.setText("定位失败，点击重试");
                        locationText.setTextColor(getResources().getColor(R.color.color_ff6464));
                    }
                } else {
                    // The suffix is stripped before the lookup, and the stripped name is what the
                    // header shows and what onClick looks up later.
                    currentCity = data.getCity();
                    currentCity = CommonUtils.stripSuffix(currentCity);
                    PCA currentPca = ExamDatabase.Companion.getInstance().findPcaByCityName(currentCity);
                    // If no city record matches, the district name replaces currentCity and is
                    // looked up instead.
                    if (null == currentPca || null == currentPca.getDiquName()) {
                        if (!HtmlUtils.isBlank(data.getDistrict())) {
                            currentCity = data.getDistrict();
                            currentCity = CommonUtils.stripSuffix(currentCity);
                            currentPca = ExamDatabase.Companion.getInstance().findPcaByCityName(currentCity);
                        }
                    }
                    if (null != currentPca && null != currentPca.getDiquName()) {
                        // 数据库包含该城市 → 显示
                        locationFound = true;
                        locationText.setText(HtmlUtils.toStringSafe(currentCity));
                        locationText.setTextColor(getResources().getColor(R.color.text_392510));
                    } else {
                        // 数据库中无该城市 → 定位失败
                        locationFound = false;
                        locationText.setText("定位失败，点击重试");
                        locationText.setTextColor(getResources().getColor(R.color.color_ff6464));
                    }
                }
            } else {
                // Reached when the data is null, or when a later callback arrives after a city has
                // already matched. Both cases show the retry text and clear the flag.
                locationFound = false;
                locationText.setText("定位失败，点击重试");
                locationText.setTextColor(getResources().getColor(R.color.color_ff6464));
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Every exit path calls finish, so each one uses this top-in/top-out transition.
        overridePendingTransition(R.anim.top_in, R.anim.top_out);
    }

    @Override
    public void onBackPressed() {
        // Without a stored "user_pca", back is swallowed, so the user must pick a city to leave.
        String objStr = ExamDatabase.Companion.getInstance().getKvValue("user_pca", null);
        if (TextUtils.isEmpty(objStr)) {
            // 未选城市时，无法返回（必须选择）
            return;
        }
        finish();
    }

    // ── 点击事件 ───────────────────────────────────────────────────

    /**
     * 处理所有 View 的点击事件
     *
     * @param v 被点击的 View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮：关闭页面
            case R.id.iv_title_bar_left:
                finish();
                break;
            // 清空搜索内容
            case R.id.search_edit_clear:
                searchEdit.setText("");
                break;
            // 点击取消按钮：收起键盘并清空搜索
            case R.id.search_cancel_ui_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus supplies the window token used to hide the keyboard.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // This runs the watcher's empty branch, which hides the search list. clearFocus
                // then lets the focus listener settle the cancel button.
                searchEdit.setText("");
                searchEdit.clearFocus();
                cancelButton.setVisibility(View.GONE);
                break;
            // 点击定位布局：根据定位状态和权限分别处理
            case R.id.location_layout:
                // The PCA is looked up again by currentCity rather than kept from the callback.
                // selectCity ignores a null result.
                if (locationFound) {
                    // 已定位到有效城市时，直接选中定位城市
                    selectCity(ExamDatabase.Companion.getInstance().findPcaByCityName(currentCity));
                } else if ("无法定位，请手动选择城市".equals(locationText.getText().toString())
                        || "点击定位".equals(locationText.getText().toString())) {
                    // 无法定位时，检查权限后决定：
                    // 1. 已有定位权限 → 重新定位
                    // 2. 可以申请权限 → 弹窗说明后申请权限，回调后重新定位
                    // 3. 其他 → 提示位置信息权限
                    if (PermissionHelper.hasPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            && PermissionHelper.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 情况1：定位权限已授权，重新定位
                        locationHelper.stopLocation();
                        // Any running request is stopped first, so a new request does not overlap
                        // the old one.
                        updateLocationState();
                    } else if (PermissionHelper.isPromptDue(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            && PermissionHelper.isPromptDue(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                        // The rationale dialog appears only when both permissions report a prompt
                        // as due. If only one is due, the tip below is shown.
                        View view = LayoutInflater.from(this).inflate(R.layout.privacy_permission_view, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_permission = (TextView) view.findViewById(R.id.tv_permission);
                        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

                        // The title is the app name from resources followed by a fixed suffix.
                        tv_name.setText(GarmetroApplication.Companion.getInstance().getString(com.garmetro.mtbb.R.string.app_name) + "需要获取以下权限");
                        tv_permission.setText("访问地理位置");
                        tv_content.setText("开启定位权限，便于为您提供所在城市地方题库或当地驾校列表");

                        AlertHelper.Builder builder = new AlertHelper.Builder();//普通对话框
                        builder.setListener(new AlertHelper.DialogClickListener() {
                            @Override
                            public void onCancel(AlertView alertView) {
                                if (null != alertView) {
                                    alertView.dismiss();
                                }
                            }

                            @Override
                            public void onConfirm(AlertView alertView) {
                                if (null != alertView) {
                                    alertView.dismiss();
                                }
                                Callback callback = new Callback<Boolean>() {
                                    @Override
                                    public void call(Boolean data) {
                                        // The callback restarts location whatever Boolean it
                                        // receives. updateLocationState then checks the
                                        // permissions again and shows the no-permission text if
                                        // they were denied.
                                        locationHelper.stopLocation();
                                        updateLocationState();
                                    }
                                };
                                PermissionHelper.requestPermissions(SelectCityActivity.this, callback, android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                            }
                        });
                        builder.setCustomView(view);
                        // The custom view replaces the empty title and message. The buttons are
                        // "取消" and "同意申请权限".
                        builder.build(this, "", "", "取消", "同意申请权限").show();
                    } else {
                        // Used when a rationale prompt is not due for one or both permissions.
                        PermissionHelper.showPermissionTipWithListener(this, "位置信息", null);
                    }
                } else {
                    // 其他状态：重新定位
                    locationHelper.stopLocation();
                    // This also covers the "定位失败，点击重试" text set by the failure callbacks.
                    updateLocationState();
                }
                break;
        }
    }

    // ── 生命周期 ───────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        StatusBarUtils.setStatusBarColor(this, R.color.white, true);
        // Order matters: bindViews fills the view fields, setListeners attaches to them, and
        // setupLists creates the adapters that the listeners use.
        bindViews();
        setListeners();
        setupLists();
    }

    /**
     * 更新定位按钮的显示状态
     * <p>
     * 根据是否已获取定位权限，切换 locationLayout 的可点击状态：
     * <ul>
     *   <li>已有定位权限：显示"定位中..."并延迟启动定位</li>
     *   <li>无定位权限：显示"无法定位，请手动选择城市"</li>
     * </ul>
     */
    public final void updateLocationState() {
        // Both permissions must be granted, the same check setupLists uses.
        if (PermissionHelper.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 正在定位，暂时禁用点击，防止重复触发
            locationLayout.setClickable(false);
            // 延迟 500ms 启动定位
            locationText.setText("定位中...");
            locationText.setTextColor(getResources().getColor(R.color.text_392510));
            // The header stays unclickable until a location callback makes it clickable again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread after 500 ms.
                    locationHelper.startLocation();
                }
            }, 500);
        } else {
            // Without permission, any earlier match is dropped, so a header tap goes to the
            // permission branch in onClick.
            locationFound = false;
            locationLayout.setClickable(true);
            // onClick compares this exact string. Changing it here without changing it there would
            // skip the permission request.
            locationText.setText("无法定位，请手动选择城市");
            locationText.setTextColor(getResources().getColor(R.color.gray_text_515151));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The check covers onStop being reached before setupLists created the helper.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }


}
