/*
 * Binds a list of MsgBean messages into rows showing a title, a relative time, an optional sized
 * thumbnail, content, an unread marker and a detail arrow. Each bind resolves a title, falling
 * back to messageType.title, and a target URL, taking detailurl or else url. It then sets every
 * view's visibility explicitly because holders are reused across rows. Clicking a row marks an
 * unread message read in ExamDatabase, posts a MessageEvent, and opens the target URL unless it is
 * empty or contains uc/?model=msg.
 */
package com.garmetro.mtbb.module.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.bean.MessageType;
import com.garmetro.mtbb.bean.MsgBean;
import com.garmetro.mtbb.widget.AutoLineSpacingTextView;

import app.config.AppConfig2;
import app.exam.db.ExamDatabase;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.HtmlUtils;
import app.util.ImageLoader2;

import app.util.DisplayUtils;

import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import org.greenrobot.eventbus.EventBus;

import events.MessageEvent;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    public Context context;
    public List<MsgBean> messages;
    /**
     * Supplies the fallback title for messages that have none.
     */
    public MessageType messageType;

    public MessageAdapter(Context context, List<MsgBean> messages, MessageType messageType) {
        this.context = context;
        this.messages = messages;
        this.messageType = messageType;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        final MsgBean msgBean = messages.get(position);
        if (msgBean != null) {
            String cdt = msgBean.getCdt();
            String thumbUrl = msgBean.getImage();
            msgBean.getIcon();
            final String clickUrl = msgBean.getDetailurl();
            int status = msgBean.getStatus();
            String title = msgBean.getTitle();
            String content = msgBean.getContent();
            String showDetail = msgBean.getShowDetail();
            //消息类型标题
            if (TextUtils.isEmpty(title)) {
                title = messageType.title;
            }
            // A non-empty detailurl wins; otherwise url is used, which may itself be empty.
            final String finalUrl;
            if (!TextUtils.isEmpty(clickUrl)) {
                finalUrl = clickUrl;
            } else {
                finalUrl = msgBean.getUrl();
            }

            //显示时间
            if (!TextUtils.isEmpty(cdt)) {
                // cdt is read as a number by toLongSafe and formatted as relative time; an empty
                // cdt clears the text so a reused row shows no stale time.
                holder.timeView.setText(DateUtils.formatRelativeTime(HtmlUtils.toLongSafe(cdt)));
            } else {
                holder.timeView.setText("");
            }

            //配图
            holder.thumbnail.setVisibility(View.GONE);
            // The thumbnail starts hidden and becomes visible only when the bitmap arrives. That
            // happens only for a non-blank URL with positive width and height; missing dimensions
            // skip the image entirely.
            if (!HtmlUtils.isBlank(thumbUrl) && msgBean.getImageW() > 0 && msgBean.getImageH() > 0) {
                // The first argument is AppConfig2.screenWidth less 64dp in pixels; the result is
                // read as [width, height].
                int[] imageSize = ImageLoader2.calcImageSize(AppConfig2.screenWidth - DisplayUtils.dp2px(context, 64f), context, msgBean.getImageW(), msgBean.getImageH());
                // The view is sized now, before loadBitmap's callback delivers the bitmap.
                ImageLoader2.setViewSize(holder.thumbnail, imageSize[0], imageSize[1]);
                ImageLoader2.loadBitmap(context, thumbUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            holder.thumbnail.setImageBitmap(bitmap);
                            holder.thumbnail.setVisibility(View.VISIBLE);
                        } else {
                            holder.thumbnail.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                holder.thumbnail.setVisibility(View.GONE);
            }

            //标题
            if (TextUtils.isEmpty(title)) {
                // Reached when both the message title and messageType.title are empty.
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(title);
                holder.titleView.setTextSize(17);//17sp
            }
            // Status 0 is unread, giving a bold title and the unread icon. Every other status
            // resets both, which matters because a reused row may have been unread.
            if (status == 0) {
                holder.titleView.getPaint().setFakeBoldText(true);
                holder.unreadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.getPaint().setFakeBoldText(false);
                holder.unreadIcon.setVisibility(View.GONE);
            }

            //内容
            if (TextUtils.isEmpty(content)) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setTextSize(14);//14sp
                //消息内容换行符处理
                content = HtmlUtils.convertLineBreaks(content);
                holder.contentView.setText(content);
            }

            //显示更多
            if ("n".equalsIgnoreCase(showDetail) || TextUtils.isEmpty(finalUrl) || finalUrl.contains("uc/?model=msg")) {
                // Example: showDetail "N" hides the arrow even with a valid URL, since the check
                // ignores case; an empty finalUrl or one containing uc/?model=msg hides it too.
                holder.detailArrow.setVisibility(View.GONE);
            } else {
                holder.detailArrow.setVisibility(View.VISIBLE);
            }

            //点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未读时，设置已读
                    if (msgBean.getStatus() == 0) {
                        ExamDatabase.Companion.getInstance().markMessageRead(msgBean.getCode());
                        EventBus.getDefault().post(new MessageEvent());
                    }
                    // Unlike the arrow, the link ignores showDetail, so a message with showDetail
                    // "n" still opens its URL.
                    if (!TextUtils.isEmpty(finalUrl) && !finalUrl.contains("uc/?model=msg")) {
                        CommonUtils.openLink(context, finalUrl);
                    }
                }
            });
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_msg_fragment, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages != null ? messages.size() : 0;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public AutoLineSpacingTextView titleView;
        public AutoLineSpacingTextView contentView;
        public ImageView unreadIcon;
        public TextView timeView;
        public ImageView detailArrow;

        public MessageViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            titleView = itemView.findViewById(R.id.title_txt);
            contentView = itemView.findViewById(R.id.content_txt);
            RelativeLayout titleLayout = itemView.findViewById(R.id.title_layout);
            unreadIcon = itemView.findViewById(R.id.unread_icon);
            timeView = itemView.findViewById(R.id.time_txt);
            detailArrow = itemView.findViewById(R.id.detail_arrow);
        }
    }
}
