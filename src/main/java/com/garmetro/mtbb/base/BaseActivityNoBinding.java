package com.garmetro.mtbb.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig2;

import com.garmetro.mtbb.bean.CarType;
import com.garmetro.mtbb.bean.SubjectType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

/**
 * Base activity for screens that set their own layout. Subscribed to EventBus from onCreate until
 * onDestroy, and reads the car type and subject that the opening intent carries.
 */
public abstract class BaseActivityNoBinding extends AppCompatActivity {
    public Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(Object base) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The car type passed as "carType" (or "cx"), else the one the user chose.
     */
    public CarType getCarType() {
        Serializable carType = getIntent().getSerializableExtra("carType");
        if (carType == null) {
            carType = getIntent().getSerializableExtra("cx");
        }
        return carType instanceof CarType ? (CarType) carType : AppConfig2.getDefaultCarType();
    }

    /**
     * The subject passed as "subject", "subjectType" or "km" (the enum, or its name), else the
     * one the user chose.
     */
    public SubjectType getSubjectType() {
        for (String key : new String[]{"subject", "subjectType", "km"}) {
            Serializable subject = getIntent().getSerializableExtra(key);
            if (subject instanceof SubjectType) {
                return (SubjectType) subject;
            }
            for (SubjectType type : SubjectType.values()) {
                if (type.name().equals(subject) || type.name.equals(subject)) {
                    return type;
                }
            }
        }
        return AppConfig2.getSubject();
    }
}
