package com.garmetro.mtbb.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment that shows the layout of its binding VB, created through VB's own static
 * inflate, and is subscribed to EventBus from onCreateView until onDestroyView. Once the view
 * exists, init() runs the hooks a subclass overrides.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    protected VB binding;
    protected VB mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Bindings.inflate(getClass(), inflater, container);
        mBinding = binding;
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /** Hooks in this order: arguments, views, data, then listeners. */
    protected void init() {
        initArgs();
        initStatusBar();
        initView();
        initViews();
        initBanner();
        initPullRefresh();
        initAdapters();
        initData();
        initListener();
        initListeners();
        bindListeners();
        onViewReady();
    }

    public VB getBinding() {
        return binding;
    }

    public void initArgs() {
    }

    public void initStatusBar() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initBanner() {
    }

    public void initPullRefresh() {
    }

    public void initAdapters() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void onViewReady() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(Object base) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
