package com.garmetro.mtbb.module.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.base.BaseActivity;
import com.garmetro.mtbb.bean.MessageType;
import com.garmetro.mtbb.bean.MsgBean;
import com.garmetro.mtbb.databinding.ActivityMessageBinding;
import com.garmetro.mtbb.databinding.FragmentMessageBinding;
import com.garmetro.mtbb.module.mine.adapter.MessageAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.exam.db.ExamDatabase;
import app.ui.header.AnimatedRefreshHeader;
import app.util.StatusBarUtils;
import events.MessageEvent;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 消息中心：广播 / 通知两页，显示本地保存的推送消息（app_message）与未读数。
 * Extra "TYPE" (MessageType value) selects the page shown first.
 */
public class MessageActivity extends BaseActivity<ActivityMessageBinding> {

    private final MessageType[] types = {MessageType.broadcast, MessageType.notification};
    private final FragmentMessageBinding[] pages = new FragmentMessageBinding[types.length];
    private int startType;

    @Override
    public void handleIntentExtras(@Nullable Bundle extras) {
        StatusBarUtils.setStatusBarColor(this, R.color.white, true);
        startType = extras != null ? extras.getInt("TYPE", 0) : 0;
    }

    @Override
    public void initView() {
        List<String> titles = new ArrayList<>();
        for (MessageType type : types) {
            titles.add(type.title);
        }
        binding.vpMessage.setAdapter(new MessagePagerAdapter());
        binding.ybScrollMenu.setTitle(titles);
        binding.ybScrollMenu.bindViewPager(binding.vpMessage);
        for (int i = 0; i < types.length; i++) {
            if (types[i].value == startType) {
                binding.vpMessage.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void initData() {
        updateUnread();
    }

    @Override
    public void initListeners() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ybScrollMenu.setOnTitleClickListener((view, position) -> binding.vpMessage.setCurrentItem(position));
    }

    /**
     * A message marked read in a list changes the unread counts and its row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        updateUnread();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                loadMessages(i);
            }
        }
    }

    private void updateUnread() {
        showUnread(binding.tvBroadcastUnread, ExamDatabase.Companion.getInstance().countUnreadMessagesByType(MessageType.broadcast.value));
        showUnread(binding.tvNotificationUnread, ExamDatabase.Companion.getInstance().countUnreadMessagesByType(MessageType.notification.value));
    }

    private void showUnread(TextView view, int count) {
        view.setText(String.valueOf(count));
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void loadMessages(int position) {
        FragmentMessageBinding page = pages[position];
        List<MsgBean> messages = ExamDatabase.Companion.getInstance().queryMessages(types[position].value, "");
        page.rvMessage.setAdapter(new MessageAdapter(this, messages, types[position]));
        page.empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class MessagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return types.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FragmentMessageBinding page = FragmentMessageBinding.inflate(getLayoutInflater(), container, false);
            pages[position] = page;
            page.rvMessage.setLayoutManager(new LinearLayoutManager(MessageActivity.this));
            AnimatedRefreshHeader header = new AnimatedRefreshHeader(MessageActivity.this);
            page.ptrFrame.setHeaderView(header);
            page.ptrFrame.addPtrUIHandler(header);
            page.ptrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    loadMessages(position);
                    updateUnread();
                    frame.refreshComplete();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, page.rvMessage, header);
                }
            });
            loadMessages(position);
            container.addView(page.getRoot());
            return page.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            pages[position] = null;
        }
    }
}
