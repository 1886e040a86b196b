package com.garmetro.mtbb.module.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import com.garmetro.mtbb.base.BaseFragment;
import com.garmetro.mtbb.databinding.FragmentVideoDetailExplainBinding;

/**
 * 介绍：the intro page of the playing video (argument "url"), shown in a web view.
 */
public class DetailExplanFragment extends BaseFragment<FragmentVideoDetailExplainBinding> {

    @Override
    public void initViews() {
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient());
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadIntro(bundle.getString("url"));
        }
    }

    /**
     * Shows the intro of another video; before the view exists it is kept for when it does.
     */
    public void setIntro(String intro) {
        if (getArguments() != null) {
            getArguments().putString("url", intro);
        }
        if (binding != null) {
            loadIntro(intro);
        }
    }

    private void loadIntro(String intro) {
        if (!TextUtils.isEmpty(intro)) {
            binding.webView.loadUrl(intro);
        }
    }
}
