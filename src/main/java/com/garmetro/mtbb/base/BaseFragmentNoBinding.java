package com.garmetro.mtbb.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment that inflates its own layout and is subscribed to EventBus from onCreateView until
 * onDestroyView.
 */
public abstract class BaseFragmentNoBinding extends Fragment {
    public Context context;
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        context.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclass hooks run in this order: bindViews, initView, initData. Views are bound before
        // either init step.
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        bindViews(rootView);
        initView();
        initData();
        // Pairs with the unregister in onDestroyView, so a recreated view registers again only
        // after the last unregister.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(Object base) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void bindViews(View rootView);

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
