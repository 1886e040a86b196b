/*
 * Rating prompt dialog that shows a random picture and message and then sends the user to the
 * market rating, to the feedback screen, or simply closes. It cannot be cancelled by back or by an
 * outside touch, so only its three buttons close it.
 */
package com.garmetro.mtbb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mtbb.R;
import com.garmetro.mtbb.module.mine.FeedBackActivity;

import java.util.Random;

import app.util.MarketRatingUtils;

public class CommentTipDialog extends Dialog {

    public ImageView iconView;
    public TextView messageView;
    public TextView rateButton;
    public TextView feedbackButton;
    public ImageView closeButton;



    public static final int[] images = {
            R.mipmap.img_night1,
            R.mipmap.img_night2,
    };

    public static final String[] messages = {
            "技术小哥日夜苦干\n只为你的五星点赞",
            "考证不易\n点赞积累运气",
            "你的鼓励，\n我们前进的动力！",
    };
    /**
     * Kept because Dialog wraps the context it is given in a themed wrapper, and the Activity cast
     * and check below need the original.
     */
    public final Context context;

    public CommentTipDialog( Context context) {
        super(context,R.style.Dialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_comment_tip_dialog);

        iconView = findViewById(R.id.iv_result_icon);
        messageView = findViewById(R.id.tv_result_message);
        rateButton = findViewById(R.id.btn_rate);
        feedbackButton = findViewById(R.id.btn_feedback);
        closeButton = findViewById(R.id.close);


        // nextInt(length) gives 0 to length − 1, picking one of 2 pictures and one of 3 messages.
        iconView.setImageResource(images[new Random().nextInt(images.length)]);
        messageView.setText(messages[new Random().nextInt(messages.length)]);


        // Fake bold draws thicker glyphs through the paint without needing a bold typeface.
        rateButton.getPaint().setFakeBoldText(true);
        messageView.getPaint().setFakeBoldText(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The owner context must be an Activity, or this cast throws ClassCastException.
                MarketRatingUtils.openMarketRating((Activity) getOwnerContext());
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Intent intent = new Intent(getOwnerContext(), FeedBackActivity.class);
                // Passes a fixed string under the feedback screen's extra key.
                intent.putExtra(FeedBackActivity.KEY_EXTRA, "from:我要吐槽");
                getOwnerContext().startActivity(intent);
                // The slide transition is applied only when the owner is an Activity.
                if (getOwnerContext() instanceof Activity) {
                    ((Activity) getOwnerContext()).overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });

        // Back presses and outside touches do nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Returns the constructor's context rather than getContext().
     */
    private Context getOwnerContext() {
        return this.context;
    }

}
