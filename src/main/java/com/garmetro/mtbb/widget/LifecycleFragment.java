/*
 * Relays its start, stop and destroy callbacks to one optional listener, each after the Fragment's
 * own handling has run.
 */
package com.garmetro.mtbb.widget;

import androidx.fragment.app.Fragment;

/**
 * LifecycleFragment
 */

public class LifecycleFragment extends Fragment {

    public interface LifecycleListener {
        void onDestroy();

        void onStart();

        void onStop();
    }

    public LifecycleListener lifecycleListener;

    public void setLifecycleListener(LifecycleListener listener) {
        // Replaces any earlier listener; passing null stops forwarding.
        lifecycleListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != lifecycleListener) lifecycleListener.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != lifecycleListener) lifecycleListener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != lifecycleListener) lifecycleListener.onStop();
    }
}
