package com.garmetro.mtbb.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A BaseFragment for pager pages: the hooks run when the page is first resumed (shown), not
 * when its view is created, and onLazyStop runs each time the shown page is paused.
 */
public abstract class BaseLazyFragment<VB extends ViewBinding> extends BaseFragment<VB> {
    private boolean loaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            init();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onLazyStop();
    }

    public void onLazyStop() {
    }
}
