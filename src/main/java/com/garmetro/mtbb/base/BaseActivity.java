package com.garmetro.mtbb.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity that shows the layout of its binding VB, created through VB's own static
 * inflate. Hooks run in this order: handleIntentExtras, initListeners (which subclasses use to
 * find their views and set up the screen), initView, initViews, initData. Subscribed to EventBus from onCreate until onDestroy.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB binding;
    protected VB mBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Bindings.inflate(getClass(), getLayoutInflater(), null);
        mBinding = binding;
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);
        handleIntentExtras(getIntent().getExtras());
        initListeners();
        initView();
        initViews();
        initData();
    }

    public VB getBinding() {
        return binding;
    }

    public void handleIntentExtras(@Nullable Bundle extras) {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(Object base) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
