/*
 * Shows a bottom action sheet as a dialog fragment driven by a SheetConfig that is set before
 * showing. initViews binds the layout and styles the dividers, title row, cancel row and
 * backgrounds from the config, falling back to fixed colors when a string is empty. It routes item
 * and cancel clicks to the config's listener together with this sheet. It then opens with two
 * effects: the window background fades to the config color at its maximum alpha over 350 ms, while
 * the content group plays the enter animation. dismiss reverses both, and the real DialogFragment
 * dismissal happens only when the exit animation ends. Root taps, the back key and onStop all go
 * through dismiss.
 */
package com.garmetro.ybactionsheet;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.actionsheet.ActionSheetDialog;

import adapters.ItemAdapter;

public class ActionSheetView extends BaseDialogFragment {

    /**
     * Fades the dialog window's background in. dismiss cancels it so it cannot fight the fade-out.
     */
    public ValueAnimator showAnimator;

    /**
     * Fades the background out. It is cancelled when the exit animation finishes.
     */
    public ValueAnimator dismissAnimator;
    /**
     * Must be set through setConfig before the views are created, because initViews reads it
     * directly.
     */
    public ActionSheetDialog.SheetConfig config;
    public ListView itemsList;
    public ItemAdapter adapter;
    public View firstLine, secondLine, contentGroup;
    public LinearLayout containerLayout, titleContainer, bottomContainer;
    public TextView titleView, bottomView;

    public void setConfig(ActionSheetDialog.SheetConfig config) {
        this.config = config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.action_sheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remade by the system (e.g. after a rotation) without its SheetConfig and listener: the
        // sheet closes, with default settings for the views it still creates.
        if (config == null) {
            config = new ActionSheetDialog.SheetConfig();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void initViews(ViewGroup parentLayout) {

        contentGroup = parentLayout.findViewById(R.id.group);
        containerLayout = (LinearLayout) parentLayout.findViewById(R.id.ll_container);
        firstLine = parentLayout.findViewById(R.id.view_line_1);
        secondLine = parentLayout.findViewById(R.id.view_line_2);
        titleContainer = (LinearLayout) parentLayout.findViewById(R.id.ll_title_container);
        bottomContainer = (LinearLayout) parentLayout.findViewById(R.id.ll_bottom_container);
        titleView = (TextView) parentLayout.findViewById(R.id.tv_title);
        bottomView = (TextView) parentLayout.findViewById(R.id.tv_bottom);
        itemsList = (ListView) parentLayout.findViewById(R.id.lv_items);
        // The adapter is built even for an empty item list, but it is attached only when there are
        // items.
        adapter = new ItemAdapter(getContext(), config.getItems(), config.getHeaderItem());


        // A tap on the layout root closes the sheet with the exit animation rather than at once.
        parentLayout.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The line color also paints the list dividers. An empty value falls back to #e5e5e5, and
        // a malformed string makes Color.parseColor throw.
        if (TextUtils.isEmpty(config.getLineColor())) {
            firstLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#e5e5e5"));
            itemsList.setDivider(colorDrawable);
        } else {
            firstLine.setBackgroundColor(Color.parseColor(config.getLineColor()));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(config.getLineColor()));
            itemsList.setDivider(colorDrawable);
        }
        // Dividers are 1 pixel high, not 1 dp.
        itemsList.setDividerHeight(1);
        // A null or empty item array hides the list. Gravity and title reach the adapter only when
        // the list is shown.
        if (config.getItems() == null || config.getItems().length == 0) {
            itemsList.setVisibility(View.GONE);
        } else {
            itemsList.setVisibility(View.VISIBLE);
            itemsList.setAdapter(adapter);
            adapter.setGravity(config.getGravity());
            adapter.setTitle(config.getTitle());
        }
        // The title item's settings fill the title container. Empty text hides it.
        if (TextUtils.isEmpty(config.getTitleItem().getText())) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            // The font size is taken in dip units.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getTitleItem().getFontSize());
            titleView.setTextColor(Color.parseColor(config.getTitleItem().getTextColor()));
            titleView.setGravity(config.getTitleItem().getGravity());
            titleView.setText(config.getTitleItem().getText());
            if (config.getTitleItem().isBold()) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                titleView.setTypeface(Typeface.DEFAULT);
            }
            // A positive column count fixes the title's line count. Zero or a negative value keeps
            // the TextView default.
            if (config.getColumnCount() > 0) {
                titleView.setLines(config.getColumnCount());
            }
        }
//        Item底
        if (TextUtils.isEmpty(config.getCancelItem().getText())) {
            // Empty cancel text hides the bottom row. Otherwise the row takes size, color, gravity
            // and text from the cancel item, with no bold or line-count handling.
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getCancelItem().getFontSize());
            bottomView.setTextColor(Color.parseColor(config.getCancelItem().getTextColor()));
            bottomView.setGravity(config.getCancelItem().getGravity());
            bottomView.setText(config.getCancelItem().getText());
        }
//        背景色
        if (TextUtils.isEmpty(config.getBackgroundColor())) {
            // A white background is the fallback.
            containerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            containerLayout.setBackgroundColor(Color.parseColor(config.getBackgroundColor()));
        }
        if (TextUtils.isEmpty(config.getPressedColor())) {
            // The pressed color paints the second separator line, falling back to #f2f2f2.
            secondLine.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            secondLine.setBackgroundColor(Color.parseColor(config.getPressedColor()));
        }

        // The cancel row does not dismiss. The listener decides, and it receives this sheet to do so.
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getListener() != null) {
                    config.getListener().onCancel(ActionSheetView.this);
                }
            }
        });

        // The ListView position is passed as is to the listener, together with this sheet so the
        // listener can dismiss it.
        itemsList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (config.getListener() != null) {
                    config.getListener().onItemClick(position, ActionSheetView.this);
                }
            }
        });





        // Each frame inserts an alpha of progress × maxAlpha × 255 into the color. For example,
        // maxAlpha 0.5 at progress 0.5 gives (int)63.75 = 63, which is "3f", so "#333333" becomes
        // "#3f333333".
        showAnimator = ValueAnimator.ofFloat(0, 1.0f);
        showAnimator.setDuration(350);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float progress = (Float) animation.getAnimatedValue();
                    int colorWithAlpha = Color.parseColor(getColorWithAlpha(progress * getMaxAlpha()));
                    getDialog().getWindow().getDecorView().setBackgroundColor(colorWithAlpha);
                } catch (Exception e) {
                    int alphaColor = Color.parseColor(getColorWithMaxAlpha());
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        getDialog().getWindow().getDecorView().setBackgroundColor(alphaColor);
                    }
                }
            }
        });
        showAnimator.start();


        // Clearing the finished enter animation leaves getAnimation() null, which dismiss requires
        // before it starts the exit animation.
        contentGroup.startAnimation(createEnterAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (contentGroup != null && contentGroup.getAnimation() != null) {
                    contentGroup.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));

        // The empty listener makes the title row clickable, so taps on it are consumed there
        // instead of reaching the views behind it.
        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public AnimationSet createEnterAnimation(Animation.AnimationListener listener) {
        // false means each child animation keeps its own interpolator.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.sheet_dialog_in));
        set.setAnimationListener(listener);
        return set;
    }

    public AnimationSet createExitAnimation(Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.sheet_dialog_out));
        set.setAnimationListener(listener);
        return set;
    }

    @Override
    public void dismiss() {
        // Stopping the fade-in first keeps two animators from writing the window background at the
        // same time.
        if (showAnimator != null) {
            showAnimator.cancel();
        }


        // The fade-out mirrors the fade-in from full to zero over 250 ms.
        dismissAnimator = ValueAnimator.ofFloat(1f, 0f);
        dismissAnimator.setDuration(250);
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float progress = (Float) animation.getAnimatedValue();
                    int colorWithAlpha = Color.parseColor(getColorWithAlpha(progress * getMaxAlpha()));
                    getDialog().getWindow().getDecorView().setBackgroundColor(colorWithAlpha);
                } catch (Exception e) {
                    int alphaColor = Color.parseColor(getColorWithMaxAlpha());
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        getDialog().getWindow().getDecorView().setBackgroundColor(alphaColor);
                    }
                }
            }
        });

        // The exit starts only when no animation is attached to the content. A dismiss during the
        // enter animation, or a repeat call during an exit, cancels the fade-in but starts nothing
        // further. This keeps exits from stacking when the back key and onStop both fire.
        if (contentGroup.getAnimation() == null) {
            contentGroup.startAnimation(createExitAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (dismissAnimator != null) {
                        dismissAnimator.cancel();
                    }

                    // The content is hidden before the real dismiss so the panel does not flash
                    // back at its resting position.
                    contentGroup.setVisibility(View.GONE);
                    contentGroup.clearAnimation();

                    // Calls DialogFragment's own dismiss, skipping this override's animation path.
                    ActionSheetView.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }));

            dismissAnimator.start();
        }

    }

    /**
     * A fraction from 0 to 1, later scaled by 255 into a two-digit hex alpha.
     */
    @Override
    public float getMaxAlpha() {
        return config.getAlpha();
    }

    /**
     * Used as the base of the dimming color. It must be "#RRGGBB" so that inserting the alpha
     * yields "#AARRGGBB".
     */
    @Override
    public String getColorString() {
        return config.getTextColor();
    }

    /**
     * Leaving the screen starts the animated close. Nothing runs if an animation is still attached
     * to the content.
     */
    @Override
    public void onStop() {
        dismiss();
        super.onStop();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Back is acted on for the non-down event only, so one press dismisses once.
                // Returning true for every key also stops the dialog's default back cancel.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                    dismiss();
                }
                return true;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
