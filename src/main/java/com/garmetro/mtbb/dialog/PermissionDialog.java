/*
 * Shows a list of permission explanations in a RecyclerView, with a confirm button and a toggle,
 * and reports back through one callback. show() decides whether to display at all. The dialog
 * appears only when items is non-empty and the stored "permission_dialog" flag, which defaults to
 * true, is set; otherwise the callback fires at once. Confirm writes the toggle state back to that
 * same flag, so the stored value decides whether later show() calls display anything. context,
 * items, agreed and callback are public fields the constructor leaves unset, so they must be
 * assigned before show() and onCreate use them.
 */
package com.garmetro.mtbb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.GarmetroApplication;

import java.util.ArrayList;

import app.util.SharedPrefs;

/**
 * 权限对话框类
 * 用于显示应用所需的权限说明，并记录用户的勾选状态
 */
public class PermissionDialog extends Dialog {

    public Context context;
    public ArrayList<PermissionItem> items;
    public RecyclerView itemList;
    public TextView confirmButton;
    public PermissionCallback callback;
    public Boolean agreed;
    public LinearLayout checkLayout;
    public TextView checkText;
    public ImageView checkIcon;
    public TextView messageText;

    /**
     * 显示权限对话框
     * 仅当存在权限项且偏好设置允许显示时才显示，否则直接回调
     */
    @Override
    public void show() {
        // When the preference was never written, the default of true lets the dialog appear as
        // long as items exist.
        boolean dialog = SharedPrefs.INSTANCE.getBoolean2(context, "permission_dialog", true);
        if (items != null && items.size() != 0 && dialog) {
            super.show();
        } else {
            // The same onUnavailable call serves this skip path and the confirm button, so the
            // receiver cannot tell the two apart.
            if (callback != null) {
                callback.onUnavailable();
            }
        }
    }

    /**
     * 构造函数
     */
    protected PermissionDialog(Context context) {
        super(context);
    }

    /**
     * 对话框创建时的回调
     * 初始化UI组件和事件监听器
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_permission_layout);
        this.setCancelable(false);// 设置点击返回键不关闭对话框
        this.setCanceledOnTouchOutside(false);// 设置点击屏幕不关闭对话框

        itemList = findViewById(R.id.permission_dialog_content_list);
        confirmButton = findViewById(R.id.permission_dialog_confirm);
        checkLayout = findViewById(R.id.permission_dialog_check_layout);
        checkText = findViewById(R.id.permission_dialog_check_text);
        checkIcon = findViewById(R.id.permission_dialog_check_icon);
        messageText = findViewById(R.id.permission_dialog_msg);
        String appName = GarmetroApplication.Companion.getInstance().getString(R.string.app_name);
        // The message is built from the app name resource, so it follows whatever name the build
        // defines.
        messageText.setText("感谢您选择使用" + appName + "，为了给您提供更好服务，建议您自行开启以下权限。");
        // 设置确认按钮的点击事件
        confirmButton.setOnClickListener(v -> {
            // 保存用户选择的同意状态
            SharedPrefs.INSTANCE.putBoolean(context, "permission_dialog", agreed);
            // The flag has been saved by this point. Storing false makes every later show() skip
            // straight to the callback, while true keeps the dialog appearing. This listener does
            // not dismiss the dialog.
            if (callback != null) {
                callback.onUnavailable();
            }
        });
        // The adapter keeps a reference to the same items list rather than a copy.
        PermissionAdapter permissionAdapter = new PermissionAdapter(context, items);
        itemList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        itemList.setAdapter(permissionAdapter);
        // Each tap flips agreed and swaps the icon and text colour: agreed shows the agree icon
        // with #999999 text, otherwise the disagree icon with the darker #666666.
        checkLayout.setOnClickListener(v -> {
            if (!agreed) {
                agreed = true;
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_permission_dialog_agree));
                checkText.setTextColor(Color.parseColor("#999999"));
            } else {
                agreed = false;
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_permission_dialog_disagree));
                checkText.setTextColor(Color.parseColor("#666666"));
            }
        });
    }

    /**
     * 权限适配器类
     * 用于在RecyclerView中显示权限列表项
     */
    public static class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder> {

        public Context context;
        /**
         * The initializer's empty list is replaced by the constructor argument, which may be null;
         * getItemCount treats null as zero rows.
         */
        public ArrayList<PermissionItem> items = new ArrayList<>();

        /**
         * 适配器构造函数
         *
         * @param context 上下文
         * @param items   权限项列表
         */
        public PermissionAdapter(Context context, ArrayList<PermissionItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * 绑定ViewHolder数据
         * 将权限项数据绑定到视图上
         *
         * @param holder   视图持有者
         * @param position 项位置
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            PermissionItem item = items.get(position);
            // iconRes is used directly as a drawable resource id, and title and description are
            // set as given.
            holder.iconView.setImageResource(item.iconRes);
            holder.titleView.setText(item.title);
            holder.descView.setText(item.description);
        }

        /**
         * 创建ViewHolder
         * 创建新的视图持有者实例
         *
         * @param parent   父视图组
         * @param viewType 视图类型
         * @return 新创建的视图持有者
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params, while RecyclerView attaches the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_item_layout, parent, false);
            return new ViewHolder(view);
        }

        /**
         * 获取项目数量
         *
         * @return 权限项列表的大小
         */
        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return items == null ? 0 : items.size();
        }

        /**
         * 视图持有者类
         * 用于持有和管理视图组件引用
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView descView;
            public ImageView iconView;

            /**
             * 构造函数
             * 初始化视图组件引用
             *
             * @param itemView 项目视图
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.permission_dialog_item_title);
                descView = itemView.findViewById(R.id.permission_dialog_item_desc);
                iconView = itemView.findViewById(R.id.permission_dialog_item_icon);
            }
        }

    }

    /**
     * 权限项类
     * 定义权限项的数据结构
     */
    public static class PermissionItem {
        // 权限图标资源ID
        public int iconRes;
        // 权限标题
        public String title;
        // 权限描述
        public String description;
    }

    /**
     * 权限回调接口
     * 在用户点击确认或对话框无需显示时回调
     */
    public interface PermissionCallback {
        /**
         * Invoked when show() skips the dialog and on every confirm click.
         */
        void onUnavailable();
    }
}
