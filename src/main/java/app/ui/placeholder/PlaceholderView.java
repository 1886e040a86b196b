/*
 * Shows a full-area placeholder for no-data, failure or offline states, either inside a parent
 * ViewGroup or, in window mode, through a WindowManager with its own navigation bar. show picks
 * the image, attaches the view once, clears it and calls buildContent. buildContent creates the
 * image, title, subtitle and up to two buttons from the PlaceholderType unless the public override
 * fields are set. A posted task then moves the image down with a top margin. dismiss and the back
 * key detach the view, and the showing flag keeps attach and detach paired.
 */
package app.ui.placeholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybplaceholder.R;

public class PlaceholderView extends LinearLayout {

    /**
     * Each constant holds a title, subtitle, image resource and button labels; a null label string
     * means no buttons, and two labels are separated by '|'.
     */
    public enum PlaceholderType {
        YBPlaceholderTypeNoNetWork("当前网络不给力", "网络不可用，请检查您的网络设置", R.drawable.img_default_web, "刷新页面"),
        YBPlaceholderTypeLoadFail("加载失败", "您要加载的东西不见了", R.drawable.img_default_load, "再试一次"),
        YBPlaceholderTypeNoSearchResult("搜索无结果", "", R.drawable.img_default_search, null),
        YBPlaceholderTypeNoData("暂无数据", "", R.drawable.img_default_data, null),
        YBPlaceholderTypeNoComment("服务器异常", "服务器开小差了，请稍候再试", R.drawable.img_default_server, "刷新重试");

        private final String tip;
        private final int image;
        private final String subTitle;
        private final String buttonTitles;

        /**
         * Arguments come in tip, subtitle, image, buttons order, which differs from the field
         * order above.
         */
        PlaceholderType(String tip, String subTitle, int image, String buttonTitles) {
            this.image = image;
            this.tip = tip;
            this.subTitle = subTitle;
            this.buttonTitles = buttonTitles;
        }

        public int getImage() {
            return image;
        }

        public String getTip() {
            return tip;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getButtonTitles() {
            return buttonTitles;
        }
    }

    public ImageView backButton;
    public TextView navTitleView;

    public LayoutParams imageParams;
    public ImageView imageView;
    public TextView titleView;
    public TextView subTitleView;
    /**
     * Has two slots; buildContent fills one per label, so a type may carry at most two labels and
     * unused slots stay null.
     */
    public TextView[] buttonViews;

    public Context context;
    public PlaceholderType placeholderType;

    /**
     * -1 means unset; otherwise onMeasure forces this width in pixels, in parent mode only.
     */
    public float fixedWidth = -1;
    /**
     * -1 means unset, and show then takes the type's image.
     */
    public int imageRes = -1;

    public String title = null;
    public String subTitle = null;

    /**
     * Sizes go to TextView.setTextSize and so are in sp; colours are packed ARGB ints.
     */
    public int titleSize = 14;
    public int titleColor = Color.parseColor("#333333");
    public int subTitleSize = 12;
    public int subTitleColor = Color.parseColor("#999ea8");
    public int buttonTextSize = 14;
    public int buttonTextColor = Color.parseColor("#333333");
    /**
     * -1 means unset; otherwise the posted layout task uses it as the image's top margin in
     * pixels.
     */
    public float topOffset = -1;
    public int[] wrapSize = new int[]{LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT};
    /**
     * Width and height in dp, run through dpToPx; at density 2 this gives 480x320 px.
     */
    public int[] imageSize = new int[]{240, 160};
    /**
     * Null falls back to the type's tip in the navigation bar.
     */
    public String navTitle = null;

    public PlaceholderListener listener;

    /**
     * When true, show and dismiss use windowManager, which must be assigned first, and a
     * navigation bar is added; otherwise parent is used.
     */
    public boolean useWindowManager = false;
    public WindowManager windowManager;
    public ViewGroup parent;
    /**
     * True from buildContent until dismiss; prevents attaching twice and skips removal when
     * already detached.
     */
    public boolean showing = false;


    public PlaceholderView(Context context, ViewGroup parent) {
        super(context);
        Color.parseColor("#D9D9D9");
        this.context = context;
        this.parent = parent;
    }

    /**
     * These static accessors let the posted layout task in buildContent read this view's fields.
     */
    public static WindowManager getWindowManager(PlaceholderView view) {
        return view.windowManager;
    }

    public static LayoutParams getImageParams(PlaceholderView view) {
        return view.imageParams;
    }

    public static ImageView getImageView(PlaceholderView view) {
        return view.imageView;
    }

    public static boolean isUseWindowManager(PlaceholderView view) {
        return view.useWindowManager;
    }

    public static Context getHostContext(PlaceholderView view) {
        return view.context;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on release of the back key: it notifies the listener, then dismisses, and
        // returns true so the event stops here; other keys return false without reaching child
        // views.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onBack();
            }
            this.dismiss();
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        // Safe to call repeatedly. It removes the view from whichever host show used, so
        // useWindowManager must not change while the view is showing.
        if (!showing) return;
        showing = false;
        if (useWindowManager) {
            this.windowManager.removeView(this);
        } else {
            parent.removeView(this);
        }
    }

    public final int dpToPx(float dp) {
        // Rounds half up; for example, 44 dp at density 2.625 is 115.5, plus 0.5 gives 116 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only buildContent calls this, in window mode, before any content view is added, so the bar
     * sits on top.
     */
    public final void addNavigationBar() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout navigationBar = new LinearLayout(this.context);
        navigationBar.setGravity(Gravity.CENTER_VERTICAL);
        navigationBar.setOrientation(HORIZONTAL);
        navigationBar.setLayoutParams(lp);

        this.setLayoutParams(lp);

        LayoutParams leftButtonParams = new LayoutParams(dpToPx(44), dpToPx(44));
        backButton = new ImageView(this.context);
        backButton.setImageResource(R.drawable.ybplaceholderpage_default_vc_navi_back);
        backButton.setLayoutParams(leftButtonParams);

        navigationBar.addView(backButton);

        navTitleView = new TextView(this.context);
        // A custom navTitle wins; otherwise the bar shows the type's tip.
        if (navTitle == null) {
            navTitleView.setText(placeholderType.getTip());
        } else {
            navTitleView.setText(navTitle);
        }
        navTitleView.setTextSize(18);
        navigationBar.addView(navTitleView);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, the reverse of the back-key order in
                // dispatchKeyEvent.
                dismiss();

                if (listener != null) {
                    listener.onBack();
                }
            }
        });

        this.addView(navigationBar);
    }

    /**
     * Needs placeholderType and imageRes set and children already cleared, which show does before
     * calling it.
     */
    public final void buildContent() {

        showing = true;
        this.setVisibility(VISIBLE);
        if (useWindowManager) {
            addNavigationBar();
            this.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            this.setGravity(Gravity.CENTER);
        }
        // The 200 dp minimum keeps the block visible even in a parent with wrap-content height.
        this.setMinimumHeight(dpToPx(200));
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setOrientation(VERTICAL);

        // Kept in a field so the posted task can change its topMargin later.
        imageParams = new LayoutParams(dpToPx(imageSize[0]), dpToPx(imageSize[1]));
        imageView = new ImageView(this.context);
        imageView.setImageResource(imageRes);
        imageView.setLayoutParams(imageParams);

        LayoutParams titleParams = new LayoutParams(wrapSize[0], wrapSize[1]);
        titleParams.topMargin = dpToPx(24);
        titleView = new TextView(this.context);
        // A null or empty override falls back to the type's tip; the subtitle below follows the
        // same rule.
        if (title != null && !"".equals(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(placeholderType.getTip());
        }

        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(titleSize);
        titleView.setTextColor(titleColor);

        LayoutParams subTitleParams = new LayoutParams(wrapSize[0], wrapSize[1]);
        subTitleParams.topMargin = dpToPx(8);
        subTitleView = new TextView(this.context);

        if (subTitle != null && !"".equals(subTitle)) {
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setText(placeholderType.getSubTitle());
        }

        subTitleView.setLayoutParams(subTitleParams);
        subTitleView.setTextSize(subTitleSize);
        subTitleView.setTextColor(subTitleColor);

        this.addView(imageView);
        this.addView(titleView);
        this.addView(subTitleView);

        // Recreated on every build so buttons from a previous type do not linger.
        buttonViews = new TextView[2];

        // Types with null labels get no button row at all.
        if (placeholderType.getButtonTitles() != null) {
            LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.topMargin = dpToPx(40);
            buttonLayoutParams.bottomMargin = dpToPx(10);

            LinearLayout buttonsContainer = new LinearLayout(this.context);
            buttonsContainer.setLayoutParams(buttonLayoutParams);
            buttonsContainer.setOrientation(HORIZONTAL);
            buttonsContainer.setGravity(Gravity.CENTER);

            // A single button uses one shared 160x36 dp params object; with two labels both get
            // separate 120x40 dp params below, so only the second takes the 20 dp left gap.
            LayoutParams buttonWrapLayoutParams = new LayoutParams(dpToPx(160), dpToPx(36));
            // The pipe is escaped because split takes a regex; "A|B" yields two labels.
            String[] buttonTags = placeholderType.getButtonTitles().split("\\|");
            for (int i = 0; i < buttonTags.length; i++) {
                buttonViews[i] = new TextView(this.context);
                buttonViews[i].setGravity(Gravity.CENTER);
                buttonViews[i].setTextSize(buttonTextSize);
                buttonViews[i].setTextColor(buttonTextColor);
                buttonViews[i].setLayoutParams(buttonWrapLayoutParams);
                buttonViews[i].setText(buttonTags[i]);
                buttonsContainer.addView(buttonViews[i]);

                // Each button gets its own drawable with a 20 dp corner radius, so a change to one
                // does not affect the other.
                GradientDrawable mDrawable = new GradientDrawable();
                mDrawable.setColor(Color.parseColor("#ffe100"));
                mDrawable.setCornerRadius(dpToPx(20));
                buttonViews[i].setBackgroundDrawable(mDrawable);

                // Handlers are attached only if a listener exists at build time; show assigns it
                // just before, so a null listener leaves the buttons inert. Index 0 calls the
                // first callback and any other index calls the second.
                if (listener != null) {
                    final int index = i;
                    buttonViews[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (index == 0) {
                                listener.onFirstButtonClick();
                            } else {
                                listener.onSecondButtonClick();
                            }

                        }
                    });
                }
            }

            if (buttonTags.length > 1) {
                LayoutParams button1LayoutParams = new LayoutParams(dpToPx(120), dpToPx(40));
                LayoutParams button2LayoutParams = new LayoutParams(dpToPx(120), dpToPx(40));

                buttonViews[0].setLayoutParams(button1LayoutParams);
                button2LayoutParams.leftMargin = dpToPx(20);
                buttonViews[1].setLayoutParams(button2LayoutParams);
            }

            this.addView(buttonsContainer);
        }

        // Deferred to the UI queue so that, when it runs, the view is attached and its position
        // and size can be read.
        post(new Runnable() {
            @Override
            public void run() {
                // An explicit offset wins; the gravity switch makes the image start at the top,
                // pushed down by that margin.
                if (topOffset != -1) {

                    setGravity(Gravity.CENTER_HORIZONTAL);
                    LayoutParams params = getImageParams(PlaceholderView.this);
                    params.topMargin = (int) topOffset;
                    getImageView(PlaceholderView.this).setLayoutParams(getImageParams(PlaceholderView.this));

                } else if (isUseWindowManager(PlaceholderView.this)) {

                    // In window mode this only stores 86 dp in pixels (258 at density 3) without
                    // applying it; the next show then takes the branch above.
                    setGravity(Gravity.CENTER_HORIZONTAL);

                    float scale = getResources().getDisplayMetrics().density;
                    topOffset = 86 * scale;
                } else {
                    // Centres the content in the screen area below this view's top. With a screen
                    // height of 2000, parentY 400, parentHeight 1200 and imgY 300, the content is
                    // 600 tall and gets a top margin of (1600 - 600) / 2 = 500.
                    int[] screenLocation = new int[2];
                    getLocationOnScreen(screenLocation);
                    int parentY = screenLocation[1];
                    int parentHeight = PlaceholderView.this.getHeight();
                    int imgY = (int) getImageView(PlaceholderView.this).getY();

                    setGravity(Gravity.CENTER_HORIZONTAL);

                    // The host context must be an Activity for this cast.
                    int height = ((Activity) (PlaceholderView.getHostContext(PlaceholderView.this))).getWindowManager().getDefaultDisplay().getHeight();
                    int releaseSize = height - parentY;
                    int topVacancy = (releaseSize - (parentHeight - imgY * 2)) / 2;

                    LayoutParams params = getImageParams(PlaceholderView.this);
                    params.topMargin = topVacancy;

                    getImageView(PlaceholderView.this).setLayoutParams(getImageParams(PlaceholderView.this));
                }

            }
        });
    }

    public void show(PlaceholderType type, PlaceholderListener l) {
        // A custom imageRes is kept; an unset one or one taken from the previous type follows the
        // new type.
        if (this.imageRes == -1 || (this.placeholderType != null && this.imageRes == this.placeholderType.getImage())) {
            this.imageRes = type.getImage();
        }
        // Assigned after the imageRes check, because that check compares against the previous
        // type.
        this.placeholderType = type;
        this.listener = l;

        // Attaches only when not already showing, so repeated show calls rebuild in place.
        if (!showing) {
            if (useWindowManager) {
                windowManager.addView(this, new WindowManager.LayoutParams());
            } else {
                parent.addView(this);
            }
        }

        // Cleared first because buildContent appends its views rather than replacing them.
        this.removeAllViews();
        buildContent();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured height is kept; only the width is replaced.
        if (!useWindowManager) {
            if (fixedWidth != -1) {
                setMeasuredDimension((int) fixedWidth, getMeasuredHeight());
            }
        }

    }

}
