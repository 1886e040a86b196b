/*
 * Daily practice entry page showing the user's photo, nickname and number of days practised. The
 * day count and last start time are kept in SharedPrefs under keys with UserInfoDefault.getSQH()
 * appended, so each user has separate values. Tapping start counts at most one day per calendar
 * day in the device time zone, then opens daily practice in ExamActivity. onResume reads the count
 * again, so the number stays current after returning from practice.
 */
package com.garmetro.mtbb.module.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DateUtils;
import app.util.HtmlUtils;
import app.util.SharedPrefs;
import app.util.StatusBarUtils;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivityNoBinding;
import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;
import com.garmetro.mtbb.bean.UserInfoDefault;
import com.garmetro.mtbb.databinding.ActivityExamDailyBinding;

import java.util.TimeZone;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

/**
 * 每日练习页，显示已练习天数
 */
public class ExamDailyActivity extends BaseActivityNoBinding implements View.OnClickListener {

    public ActivityExamDailyBinding binding;

    /**
     * Puts subject and car type into the Intent as extras for the new page.
     */
    public static void start(Activity activity, CarType carType, SubjectType subjectType) {
        Intent intent = new Intent(activity, ExamDailyActivity.class);
        intent.putExtra("subject", subjectType);
        intent.putExtra("carType", carType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.c2_white, true);
        binding = ActivityExamDailyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
        initUserViews();
        bindBackListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 已练习天数
        binding.tvDay.setText(SharedPrefs.INSTANCE.getIntWithDefault(this, "exam_daily_count" + UserInfoDefault.getSQH(), 0) + "天");
    }

    /**
     * Left empty; onCreate still calls it before initUserViews.
     */
    public void initData() {}

    public void initUserViews() {
        // circleCrop makes the photo round; default_photo is shown while loading and when the load
        // fails.
        Glide.with(this).load(UserInfoDefault.getPhoto())
                .apply(new RequestOptions()
                        .circleCrop().placeholder(R.mipmap.default_photo)
                        .error(R.mipmap.default_photo))
                .into(binding.ivUserPhoto);
        String nickName = UserInfoDefault.getNickName();
        // A blank nickname falls back to the default learner name.
        String nn = HtmlUtils.isBlank(nickName)? "摩托学员" : nickName;
        binding.tvUserName.setText(nn);
        binding.tvStart.setOnClickListener(this);
    }

    public void bindBackListener() {
        binding.ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_start) {
            // A stored time of 0 is treated as no earlier start.
            long lastTime = SharedPrefs.INSTANCE.getLong2(this, "exam_daily_date"+ UserInfoDefault.getSQH());
            long time = System.currentTimeMillis();
            // 一天记录一次
            if (lastTime == 0 || !DateUtils.isSameDay(lastTime, time, TimeZone.getDefault())) {
                SharedPrefs.INSTANCE.putLong(this, "exam_daily_date" + UserInfoDefault.getSQH(), System.currentTimeMillis());
                int count = SharedPrefs.INSTANCE.getIntWithDefault(this, "exam_daily_count" + UserInfoDefault.getSQH(), 0);
                count++;
                SharedPrefs.INSTANCE.putInt(this, "exam_daily_count" + UserInfoDefault.getSQH(), count);
            }
            ExamActivity.Companion.startDailyPractice(getCarType(), getSubjectType(), this);
        }
    }
}
