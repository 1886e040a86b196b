/*
 * Overlay listing playback speeds; picking one hides the panel and, if it differs from the current
 * choice, sends the new speed to the PlaybackOperationHelper. initView inflates one TextView per
 * entry of speedLabels into container and tags each with its index. itemClickListener uses that
 * tag to update selectedIndex and the selected state of every child. Tapping outside the items
 * also hides the panel.
 */
package com.elsavan.mediaplayer.widgets.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavan.mediaplayer.R;
import com.elsavan.mediaplayer.widgets.control.PlayerBottomControl.PlaybackOperationHelper;

public class PlaybackSpeedSelectPanel extends RelativeLayout {

    public static class SpeedOption {
        public String label;
        public float speed;

        public SpeedOption(String label, float speed) {
            this.label = label;
            this.speed = speed;
        }
    }
    /**
     * Parallel arrays: label i and value i describe the same speed, so both must keep the same
     * length and order.
     */
    private String[] speedLabels = {"2X", "1.5X", "1.25X", "1X", "0.75X", "0.5X"};
    private float[] speedValues = { 2.0f, 1.5f, 1.25f, 1.0f, 0.75f, 0.5f};
    /**
     * Index 3 starts the panel on "1X", the normal speed.
     */
    private int selectedIndex = 3;
    private ViewGroup container;
    private PlaybackOperationHelper operationHelper;

    public PlaybackSpeedSelectPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化view
     * @param context
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.dialog_playback_speed_select, this);
        container = (ViewGroup) findViewById(R.id.playback_speed_container_ll);
        inflateSpeedItems();

        //在空白界面处点击 关闭面板
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    /**
     * 渲染选择播放速度的item列表
     */
    private void inflateSpeedItems() {
        for (int i =0; i<speedLabels.length; i++) {
            String label = speedLabels[i];
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_playback_speed_select, null, false);
            tv.setText(label);
            tv.setSelected(selectedIndex == i);
            // The tag is the array index that the click handler turns back into a label and a
            // speed.
            tv.setTag(i);
            container.addView(tv);
            tv.setOnClickListener(itemClickListener);
        }
    }
    // 处理点击item事件
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            int clickIndex = (int) view.getTag();

            //这里实现手动选择完播放速度之后，关闭选择速度的面板
            hide();

            // Re-tapping the current speed only closes the panel, with no callback.
            if (clickIndex == selectedIndex) {
                return;
            }
            selectedIndex = clickIndex;
            // Relies on child i of container being the item tagged i. Tapping "1.5X" sets index 1,
            // marks only child 1 selected, and sends SpeedOption("1.5X", 1.5f).
            for (int i =0; i<container.getChildCount(); i++) {
                container.getChildAt(i).setSelected(selectedIndex == i);
            }

            operationHelper.setPlaybackSpeed(new SpeedOption(speedLabels[selectedIndex], speedValues[selectedIndex]));
        }
    };


    /**
     * 隐藏面板
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 展示面板
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 展示展示选择播放速度的面板
     * @param rightMargin
     */
    public void showWithRightMargin(int rightMargin) {
        // Positions the panel by changing the right margin of its root view, whose layout params
        // must be margin-capable for the cast to succeed.
        setVisibility(View.VISIBLE);
        View root = (View) findViewById(R.id.root);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.rightMargin = rightMargin;
        root.setLayoutParams(params);
    }

    public void setOperationHelper(PlaybackOperationHelper operationHelper) {
        this.operationHelper = operationHelper;
    }
}
