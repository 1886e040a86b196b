/*
 * Shows course steps as rows with an icon and title and reports taps through OnStepClickListener.
 * The icon is a bundled drawable picked by image name, shown plainly for steps whose course state
 * is 1 and grayed and faded otherwise. The title is styled by whether the step can start and
 * whether its step value equals currentStep, which the caller sets with setCurrentStep.
 */
package com.garmetro.mtbb.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.exam.bean.CourseStepBean;

import java.util.List;

/**
 * 课程进度适配器
 */
public class CourseProgressAdapter extends RecyclerView.Adapter<CourseProgressAdapter.StepViewHolder> {

    public List<CourseStepBean> steps;
    public Context context;
    /**
     * Compared with each step's getStep(); the default "0" only highlights a step whose value is
     * "0".
     */
    public String currentStep = "0";
    public OnStepClickListener listener;

    public CourseProgressAdapter(Context context, List<CourseStepBean> courseSteps) {
        this.context = context;
        this.steps = courseSteps;
    }

    @NonNull
    @Override
    public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_expert, parent, false);
        return new StepViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepViewHolder holder, final int position) {
        CourseStepBean bean = steps.get(position);
        // Defaults for a normal row; every bind starts from them so a reused holder does not keep
        // a previous row's size, color or bold face.
        int textSize = 12;
        String titleColor = "#333333";
        Typeface typeface = Typeface.DEFAULT;
        // Removes a gray filter left by an earlier bind before this row decides its own look.
        holder.icon.clearColorFilter();
        if (!TextUtils.isEmpty(bean.getImg())) {
            if (bean.getCourseState() == 1) {
                ImageLoader.loadResourceImage(context, getIconRes(bean.getImg()), holder.icon);
                holder.icon.setAlpha(1f);
            } else {
                Drawable drawable = context.getResources().getDrawable(getIconRes(bean.getImg()));
                holder.icon.setImageDrawable(drawable);
                // Saturation 0 turns the icon grayscale; the filter goes on both the drawable and
                // the view, and alpha 0.7 dims it further.
                ColorMatrix mColorMatrix = new ColorMatrix();
                mColorMatrix.setSaturation(0.0f);
                ColorMatrixColorFilter mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
                drawable.setColorFilter(mColorFilter);
                holder.icon.setColorFilter(mColorFilter);
                holder.icon.setAlpha(0.7f);
            }
        } else {
            // With no image name the icon is cleared rather than showing a recycled one.
            holder.icon.setImageDrawable(null);
            holder.icon.setAlpha(1f);
        }
        String title = bean.getTitle();
        if (!TextUtils.isEmpty(bean.getTitle())) {
            // Only a startable step whose step equals currentStep is enlarged to 14 and bold; a
            // step that cannot start turns gray, and an empty title uses #4a4a4a.
            if (bean.isCourseCanStart()) {
                if (currentStep.equals(bean.getStep())) {
                    textSize = 14;
                    typeface = Typeface.DEFAULT_BOLD;
                }
            } else {
                titleColor = "#999ea8";
            }
        } else {
            titleColor = "#4a4a4a";
        }
        // The size is applied in dip units.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        holder.title.setTextColor(Color.parseColor(titleColor));
        holder.title.setTypeface(typeface);
        holder.title.setText(title);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The step is read from the list at click time using the bound position.
                    listener.onStepClick(steps.get(position), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return steps != null && steps.size() > 0 ? steps.size() : 0;
    }

    public void setOnStepClickListener(OnStepClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw; rows already bound keep their styling until the caller notifies the
     * adapter.
     */
    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    /**
     * Called only with non-empty names from onBindViewHolder; cell_photo_card1.png and any
     * unlisted name both give photo_card1.
     */
    public final int getIconRes(String url) {
        switch (url) {
            case "cell_photo_card2.png":
                return R.drawable.photo_card2;
            case "cell_photo_card3.png":
                return R.drawable.photo_card3;
            case "cell_photo_card4.png":
                return R.drawable.photo_card4;
            case "cell_photo_card5.png":
                return R.drawable.photo_card5;
            case "cell_photo_card6.png":
                return R.drawable.photo_card6;
            case "cell_photo_card1.png":
            default:
                return R.drawable.photo_card1;
        }
    }

    public class StepViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public LinearLayout container;

        public StepViewHolder(@NonNull View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_step_icon);
            this.title = view.findViewById(R.id.tv_step_title);
            this.container = view.findViewById(R.id.course_progress_container);
        }
    }

    public interface OnStepClickListener {
        void onStepClick(CourseStepBean bean, int position);
    }
}
