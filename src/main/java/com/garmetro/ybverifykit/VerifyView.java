/*
 * Runs a picture-choice verification dialog tied to a host through VerifyCallback and to the
 * static answerEnabled and refreshEnabled flags in VerifyConfig. initViews builds a row of
 * tappable answer images and a matching row of hidden result markers; the host then passes a model
 * to setVerifyModel, which loads the main and answer images with Glide. Each AnswerImageListener
 * marks its slot, and checkAllLoaded swaps the loading animation for the verify view and
 * re-enables the flags once every image has finished. A tap submits codes through the callback;
 * the host replies with showAnswerResult, which reports success or triggers refresh after 500 ms.
 */
package com.garmetro.ybverifykit;

import com.bumptech.glide.load.engine.GlideException;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmetro.ybverifykit.bean.YBVerifyModel;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;

import verifykit.VerifyConfig;

/**
 * 验证窗
 *
 */

public class VerifyView extends BaseDialogFragment implements View.OnClickListener {

    public ImageView mainImage;
    public YBVerifyModel verifyModel;
    public ImageView closeButton;
    public TextView descText;
    /**
     * 1-based position of the last tapped answer, reset to 0 by setVerifyModel; showAnswerResult
     * uses it to find the marker.
     */
    public int currentIndex = 0;
    /**
     * answerViews and answerStates are parallel by slot index; a state turns true when that slot's
     * image load finishes, successfully or not.
     */
    public ArrayList<ImageView> answerViews = new ArrayList<>();
    public ArrayList<Boolean> answerStates = new ArrayList<>();
    public VerifyCallback callback;
    /**
     * Set only by the main image's listener; checkAllLoaded waits for it as well as for every
     * answer slot.
     */
    public boolean imagesLoaded = false;
    /**
     * Turned off after a successful answer, which blocks further answer taps and also the close
     * and refresh buttons.
     */
    public boolean clickable = true;

    public View verifyingRoot;
    public View verifyView;
    public ImageView animImage;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_verify;
    }

    @Override
    public void initViews(ViewGroup rootView) {

        // The window's own dim is zeroed in applyWindowStyle, so the tint comes from this ARGB
        // color, "#99111111" for dim 0.6.
        getDialog().getWindow().getDecorView().setBackgroundColor(Color.parseColor(getBackgroundColorHex()));

        verifyingRoot = rootView.findViewById(R.id.verifying_root);
        animImage = rootView.findViewById(R.id.verifying_anim);
        verifyView = rootView.findViewById(R.id.verify_view);

        closeButton = rootView.findViewById(R.id.iv_close);
        descText = rootView.findViewById(R.id.tv_desc);
        mainImage = rootView.findViewById(R.id.main_img);
        ImageView refreshButton = rootView.findViewById(R.id.iv_refresh);

        refreshButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Glide.with(getContext()).asGif().load(R.drawable.verify_anim).into(animImage);
        clickable = true;
        // Builds answerViews and answerStates before setVerifyModel can be called; that method
        // also relies on rootView and descText being set here.
        addItemViews();
        addAnswerViews();
    }

    /**
     * position is 1-based. Both flags drop before the callback so further taps and refreshes are
     * ignored until checkAllLoaded re-enables them after new images load; if callback is null they
     * stay off.
     */
    public void onAnswerSelected(int position) {
        if (!VerifyConfig.answerEnabled) return;
        if (!clickable) return;
        VerifyConfig.answerEnabled = false;
        VerifyConfig.refreshEnabled = false;
        currentIndex = position;
        if (callback != null) {
            if (verifyModel != null && verifyModel.main != null && verifyModel.detail != null) {
                // Slot N maps to detail[N-1]; with four slots and three details, tapping slot 4
                // submits two empty codes, as does a missing model, main or detail list.
                if (position <= verifyModel.detail.size()) {
                    callback.onAnswerSubmitted(this, verifyModel.main.code, verifyModel.detail.get(position - 1).code);
                } else {
                    callback.onAnswerSubmitted(this, "", "");
                }
            } else {
                callback.onAnswerSubmitted(this, "", "");
            }
        }
    }

    /**
     * Unlocks only when imagesLoaded is set and no slot is still false: with four slots, three
     * finished and the main image done, nothing happens until the fourth listener fires.
     */
    public void checkAllLoaded() {
        if (imagesLoaded) {
            boolean allLoaded = true;
            for (Boolean b : answerStates) {
                if (!b) {
                    allLoaded = false;
                }
            }
            if (allLoaded) {
                // The fade-in runs only while the verify view is still hidden, so later reloads
                // just re-enable the flags.
                if (verifyView.getVisibility() == View.GONE) {
                    verifyingRoot.setVisibility(View.GONE);
                    verifyView.setVisibility(View.VISIBLE);
                    verifyView.setAlpha(0);
                    verifyView.animate().alpha(1).setDuration(VerifyConfig.animDuration).start();
                }
                VerifyConfig.answerEnabled = true;
                VerifyConfig.refreshEnabled = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!clickable) return;
        if (view.getId() == R.id.iv_close) {
            if (callback != null) {
                callback.onCloseClicked();
            }
        } else if (view.getId() == R.id.iv_refresh && VerifyConfig.refreshEnabled) {
            refresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // consumes every key event, so the back key does not close the dialog
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

                    }
                }
                return true;
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void addAnswerViews() {
        LinearLayout answerContainer = (LinearLayout) rootView.findViewById(R.id.ll_answer_container);
        int margin;
        // Uses the same cell size and spacing rules as addItemViews, so the marker row has one
        // cell per answer slot.
        int answerCount = VerifyConfig.answerCount;
        for (int i = 0; i < answerCount; i++) {
            ImageView imageView = new ImageView(getContext());
            answerContainer.addView(imageView);
            // 6 dp padding on every side leaves a 36 dp icon inside the 48 dp cell.
            int padPx = (int) VerifyConfig.Dp.toPx(6, getContext());
            imageView.setPadding(padPx, padPx, padPx, padPx);
            LinearLayout.LayoutParams answerLayoutParams = new LinearLayout.LayoutParams((int) VerifyConfig.Dp.toPx(48, getContext()), (int) VerifyConfig.Dp.toPx(48, getContext()));
            if (VerifyConfig.answerLayout == VerifyConfig.AnswerLayout.YBVerifyKitAnswerLayoutEqualMargin) {
                margin = 15;
            } else if (VerifyConfig.answerLayout == VerifyConfig.AnswerLayout.YBVerifyKitAnswerLayoutEquat) {
                // Equal-spread spacing divides what is left of the 238 dp row after the 48 dp
                // cells among the gaps: four answers give (238 - 192) / 3 = 15 dp after integer
                // division.
                margin = (int) ((238 - answerCount*48) / (answerCount - 1));
            } else {
                margin = 15;
            }

            if (i > 0) {
                answerLayoutParams.leftMargin = (int) VerifyConfig.Dp.toPx(margin, getContext());
            }
            imageView.setLayoutParams(answerLayoutParams);
            // The 1-based tag is how resetImages, showAnswerResult and setVerifyModel find
            // markers; they start invisible and untappable until a result is shown.
            imageView.setTag("iv_answer_" + (i + 1));
            imageView.setVisibility(View.INVISIBLE);
            imageView.setClickable(false);

        }
    }

    public void addItemViews() {
        LinearLayout answerContainer = (LinearLayout) rootView.findViewById(R.id.ll_item_container);
        // Clearing keeps the two lists aligned with the views created below, one entry per slot.
        answerViews.clear();
        answerStates.clear();
        int margin;
        int answerCount = VerifyConfig.answerCount;
        for (int i = 0; i < answerCount; i++) {
            ImageView imageView = new ImageView(getContext());
            answerContainer.addView(imageView);
            LinearLayout.LayoutParams answerLayoutParams = new LinearLayout.LayoutParams((int) VerifyConfig.Dp.toPx(48, getContext()), (int) VerifyConfig.Dp.toPx(48, getContext()));
            if (VerifyConfig.answerLayout == VerifyConfig.AnswerLayout.YBVerifyKitAnswerLayoutEqualMargin) {
                margin = 15;
            } else if (VerifyConfig.answerLayout == VerifyConfig.AnswerLayout.YBVerifyKitAnswerLayoutEquat) {
                margin = (int) ((238 - answerCount*48) / (answerCount - 1));
            } else {
                margin = 15;
            }
            if (i > 0) {
                answerLayoutParams.leftMargin = (int) VerifyConfig.Dp.toPx(margin, getContext());
            }
            imageView.setLayoutParams(answerLayoutParams);

            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes index + 1 so onAnswerSelected receives a 1-based position.
                    onAnswerSelected(index + 1);
                }
            });
            imageView.setTag(R.id.answer_index, i + 1);
            answerViews.add(imageView);
            answerStates.add(false);
        }
    }

    /**
     * Each slot loads detail[i].url at 48 dp; if the model, its detail list or that entry is
     * missing, the exception path loads an empty string instead, so each slot still has a request
     * with its listener attached and the default icon configured for failure.
     */
    public void loadImages() {
        RequestOptions answerOption = new RequestOptions()
                .override((int) VerifyConfig.Dp.toPx(48, getContext()))
                .placeholder(R.drawable.cell_icon_answer_default_verify)
                .fallback(R.drawable.cell_icon_answer_default_verify)
                .error(R.drawable.cell_icon_answer_default_verify);
        RequestOptions largeOption = new RequestOptions()
                .override((int) VerifyConfig.Dp.toPx(238, getContext()), (int) VerifyConfig.Dp.toPx(100, getContext()))
                .placeholder(R.drawable.cell_icon_question_default_verify)
                .fallback(R.drawable.cell_icon_question_default_verify)
                .error(R.drawable.cell_icon_question_default_verify);

        for (int i = 0; i < answerViews.size(); i++) {
            try {
                Glide.with(getContext())
                        .load(verifyModel.detail.get(i).url)
                        .apply(answerOption)
                        .listener(new AnswerImageListener(i))
                        .into(answerViews.get(i));


            } catch (Exception e) {
                Glide.with(getContext())
                        .load("")
                        .apply(answerOption)
                        .listener(new AnswerImageListener(i))
                        .into(answerViews.get(i));
            }
        }
        // Integer.MAX_VALUE is never below answerStates.size(), so this listener sets imagesLoaded
        // instead of a slot state.
        try {
            Glide.with(getContext())
                    .load(verifyModel.main.url)
                    .apply(largeOption)
                    .listener(new AnswerImageListener(Integer.MAX_VALUE))
                    .into(mainImage);

        } catch (Exception e) {
            Glide.with(getContext())
                    .load("")
                    .apply(largeOption)
                    .listener(new AnswerImageListener(Integer.MAX_VALUE))
                    .into(mainImage);
        }
    }

    /**
     * Both flags come back only through checkAllLoaded, which runs from listeners started by
     * setVerifyModel, so the dialog stays locked until a new model is passed in and its images
     * finish.
     */
    public void refresh() {
        VerifyConfig.refreshEnabled = false;
        VerifyConfig.answerEnabled = false;
        if (callback != null) {
            callback.onRefreshRequested(this);
        }
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * Restores the placeholder drawables and hides every marker; expects the marker views from
     * addAnswerViews to exist.
     */
    public void resetImages() {
        for (ImageView i : answerViews) {
            i.setImageResource(R.drawable.cell_icon_answer_default_verify);
        }
        mainImage.setImageResource(R.drawable.cell_icon_question_default_verify);
        for (int i = 1; i <= VerifyConfig.answerCount; i++) {
            ImageView answerView = rootView.findViewWithTag("iv_answer_" + i);
            answerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects currentIndex to hold the tapped position from onAnswerSelected. The 500 ms delay
     * keeps the tick or cross visible before the host is told or a new question is requested; the
     * Handler posts to the calling thread's looper.
     */
    public void showAnswerResult(boolean success) {
        ImageView answerView = rootView.findViewWithTag("iv_answer_" + currentIndex);
        answerView.setVisibility(View.VISIBLE);
        if (success) {
            answerView.setImageResource(R.drawable.cell_icon_right_verify);
            clickable = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onVerifySucceeded();
                    }
                }
            }, 500);
        } else {
            answerView.setImageResource(R.drawable.cell_icon_wrong_verify);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 500);
        }
    }

    /**
     * Resets per-question state and starts loading: answerStates is rebuilt as answerCount false
     * entries, imagesLoaded is cleared, and marker images are blanked while their visibility is
     * left as is. A null or empty desc keeps the previous text. Needs initViews to have run.
     */
    public void setVerifyModel(YBVerifyModel verifyModel) {
        this.verifyModel = verifyModel;
        currentIndex = 0;
        if (verifyModel != null && !TextUtils.isEmpty(verifyModel.desc)) {
            descText.setText(this.verifyModel.desc);
        }
        answerStates.clear();
        for (int i = 0; i < VerifyConfig.answerCount; i++) {
            answerStates.add(false);
        }
        imagesLoaded = false;

        for (int i = 1; i <= VerifyConfig.answerCount; i++) {
            ImageView answerView = rootView.findViewWithTag("iv_answer_" + i);
            if (answerView != null) {
                answerView.setImageDrawable(null);
            }
        }
        loadImages();
    }

    @Override
    public String getBackgroundColor() {
        return "#111111";
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    /**
     * Treats both outcomes alike: a failed load counts as finished so the dialog does not wait on
     * it, and returning false lets Glide place the resource or error drawable into the target.
     */
    public class AnswerImageListener implements RequestListener<Drawable> {

        public int index;

        public AnswerImageListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            if (index < answerStates.size()) {
                answerStates.set(index, true);
            } else {
                imagesLoaded = true;
            }

            checkAllLoaded();
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            if (index < answerStates.size()) {
                answerStates.set(index, true);
            } else {
                imagesLoaded = true;
            }

            checkAllLoaded();
            return false;
        }


    }

    /**
     * onAnswerSubmitted receives the main code and the chosen detail code, or two empty strings
     * when they can't be found; onRefreshRequested follows refresh.
     */
    public interface VerifyCallback {

        void onCloseClicked();

        void onAnswerSubmitted(VerifyView verifyView, String mainReqCode, String detailReqCode);

        void onVerifySucceeded();

        void onRefreshRequested(VerifyView verifyView);
    }
}
