/*
 * Shows a short rounded text notice that springs down near the top of a given parent view or of
 * the activity's decor view, waits, then slides up, fades out and removes itself. Builder collects
 * the settings, and its show() creates a NoticeView only when the message is non-empty. The
 * constructor copies the settings and derives sizes from the display metrics. It then calls show()
 * to build and attach the views, and animateIn() to start the spring. When the spring ends, a
 * Handler waits duration milliseconds and calls animateOut(), which detaches the text view and its
 * container.
 */
package app.notice;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.garmetro.ybnoticeview.R;

public class NoticeView {
   public String backgroundColor = "#111111";
   public Context context;
   public DismissListener listener;
   /**
    * This pixel offset from the builder becomes the text view's top margin. When the parent is at
    * least screen height, it is also added to the spring target.
    */
   public int topMargin = 0;
   /**
    * Milliseconds the notice stays after the spring settles, before it fades.
    */
   public float duration = 1000.0f;
   public ViewGroup parentView;
   public int paddingVertical = 7;
   public int paddingHorizontal = 20;
   /**
    * Pixel cap on the text view's width, set once in the constructor.
    */
   public float maxWidth;
   public LinearLayout container;
   public TextView textView;
   public String message = "";
   public String textColor = "#ffffff";
   public int textSize = 13;
   public int screenWidth = 0;
   public int screenHeight = 0;
   /**
    * Background opacity from 0 to 1, turned into the alpha byte of the background colour in
    * show().
    */
   public double alpha = 0.8d;

   public interface DismissListener {
      void onDismiss();
   }

   /**
    * Converts dp to pixels by screen density. The added 0.5 makes the later int casts round to
    * nearest: 7dp at density 1.5 gives 10.5 + 0.5 = 11.
    */
   public final float dp(float value) {
      return value * this.context.getResources().getDisplayMetrics().density + 0.5f;
   }

   /**
    * Slides the text 10dp up while fading it out over 300 ms. The text view and container are
    * detached only when that animation ends, so the notice stays on screen during the fade.
    */
   public final void animateOut() {
      if (this.textView != null) {
         this.textView.animate().translationY(dp(-10.0f)).alpha(0.0f).setDuration(300L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
               if (textView != null) {
                  textView.clearAnimation();
                  // Each removal is skipped when the view has no parent, so this does nothing for
                  // views that are already detached.
                  if (textView.getParent() != null) {
                     ((ViewGroup)textView.getParent()).removeView(textView);
                  }
                  if (container.getParent() != null) {
                     ((ViewGroup)container.getParent()).removeView(container);
                  }
               }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
         }).start();
      }
   }

   public final void animateIn() {
      int maxTransY;
      // The target is 16dp below the layout position when there is no parent, or when the parent
      // is shorter than the screen (for example 1200px tall on a 2340px screen). Only a parent at
      // least screen height uses 28dp plus topMargin.
      if (this.parentView == null) {
         maxTransY = (int) dp(16.0f);
      } else if (this.parentView.getHeight() < this.screenHeight) {
         maxTransY = (int) dp(16.0f);
      } else {
         maxTransY = (int) dp(28.0f) + topMargin;
      }
      SpringAnimation springAnimation = new SpringAnimation(this.textView, DynamicAnimation.TRANSLATION_Y);
      // A damping ratio below 1 makes the text overshoot and bounce before settling. It starts
      // from the new view's translation of 0.
      springAnimation.setSpring(new SpringForce((float) maxTransY).setDampingRatio(0.55f).setStiffness(150.0f));
      springAnimation.start();
      // The auto-hide delay is counted from the end of the spring, not from show().
      springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
         @Override
         public void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean b, float v, float v1) {
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  // The fade is skipped when the text view is no longer attached, for example
                  // after the constructor's error path removed it.
                  if (textView.getParent() != null) {
                     animateOut();
                  }
               }
            }, (long) duration);
         }
      });
   }

   /**
    * Builds and attaches the views. It must run before animateIn, which needs textView to exist.
    */
   public final void show() {
      String alphaHex;
      // Alpha is rounded to two decimals, then scaled to 0..255: 0.8 gives 204, which is hex "CC".
      int alpha255 = (int) Math.round(Math.round(this.alpha * 100.0d) / 100.0d * 255.0d);
      if (!this.backgroundColor.startsWith("#")) {
         this.backgroundColor = "#" + this.backgroundColor;
      }
      // Prepend the alpha channel to a #RRGGBB colour
      if (this.backgroundColor.length() == 7) {
         alphaHex = Integer.toHexString(alpha255).toUpperCase();
         // Single-digit hex is zero-padded: alpha 0.02 gives 5, written "05". A colour that is not
         // seven characters long, such as one that already has its own alpha, is left unchanged.
         if (alphaHex.length() == 1) {
            alphaHex = "0" + alphaHex;
         }
         // With alpha 0.8, "#111111" becomes "#CC111111".
         this.backgroundColor = "#" + alphaHex + this.backgroundColor.substring(1, this.backgroundColor.length());
      }
      // The round drawable supplies the shape, and only its fill colour is replaced.
      GradientDrawable shape = (GradientDrawable) this.context.getResources().getDrawable(R.drawable.round);
      shape.setColor(Color.parseColor(this.backgroundColor));
      this.textView = new TextView(this.context);
      // setBackground exists from API 16. Older versions use setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= 16) {
         this.textView.setBackground(shape);
      } else {
         this.textView.setBackgroundDrawable(shape);
      }
      this.container = new LinearLayout(this.context);
      // -1 is MATCH_PARENT and gravity 1 is CENTER_HORIZONTAL, so the full-size container centres
      // the notice across its top edge.
      ViewGroup.LayoutParams linearParam = new ViewGroup.LayoutParams(-1, -1);
      this.container.setGravity(1);
      this.container.setLayoutParams(linearParam);
      this.container.addView(this.textView);
      // With no parent view, the context must be an Activity whose decor view is a FrameLayout.
      // Otherwise the casts throw and the constructor's catch takes over.
      if (this.parentView != null) {
         this.parentView.addView(this.container);
      } else {
         ((FrameLayout) ((Activity) this.context).getWindow().getDecorView()).addView(this.container);
      }
      this.textView.setMaxLines(2);
      this.textView.setEllipsize(TextUtils.TruncateAt.END);
      // Unit 1 is COMPLEX_UNIT_DIP, so textSize is read as dp.
      this.textView.setTextSize(1, (float) this.textSize);
      this.textView.setTextColor(Color.parseColor(this.textColor));
      this.textView.setText(this.message);
      this.textView.setPadding((int) dp((float) this.paddingHorizontal), (int) dp((float) this.paddingVertical), (int) dp((float) this.paddingHorizontal), (int) dp((float) this.paddingVertical));
      this.textView.setGravity(1);
      // 4 is INVISIBLE: the view takes space and can be measured but is not drawn until it is set
      // back to 0, which is VISIBLE.
      this.textView.setVisibility(4);
      ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
      ViewGroup.MarginLayoutParams marginLayoutParams;
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
      } else {
        marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
      }
      // Mode 0 is UNSPECIFIED, so measure reports the text's natural width. That width is then
      // capped at maxWidth, and longer text wraps to at most two lines ending in an ellipsis.
      int w = View.MeasureSpec.makeMeasureSpec(0, 0);
      int h = View.MeasureSpec.makeMeasureSpec(0, 0);
      this.textView.measure(w, h);
      if (((float) this.textView.getMeasuredWidth()) > this.maxWidth) {
         marginLayoutParams.width = (int) this.maxWidth;
      } else {
         marginLayoutParams.width = this.textView.getMeasuredWidth();
      }
      // Both branches use the builder's offset as the top margin.
      if (this.parentView != null) {
         marginLayoutParams.topMargin = this.topMargin;
      } else {
         marginLayoutParams.topMargin = this.topMargin;
      }
      this.textView.setLayoutParams(marginLayoutParams);
      this.textView.setVisibility(0);
      // A tap only notifies the listener; the notice is not removed by it.
      this.textView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (listener != null) {
               listener.onDismiss();
            }
         }
      });
   }

   /**
    * Creating an instance shows the notice at once, so callers need no separate show call.
    */
   public NoticeView(Builder builder) {
      this.context = builder.context;
      DisplayMetrics sysSize = this.context.getResources().getDisplayMetrics();
      this.screenWidth = sysSize.widthPixels;
      this.screenHeight = sysSize.heightPixels;
      // Width is capped at about 248/375 of the screen. At density 2 this is 496.5 / 750.5 * 1080,
      // about 714 px.
      this.maxWidth = dp(248.0f) / dp(375.0f) * ((float) this.screenWidth);
      this.message = builder.message;
      this.backgroundColor = builder.backgroundColor;
      this.textSize = builder.textSize;
      this.textColor = builder.textColor;
      this.duration = builder.duration;
      this.listener = builder.listener;
      this.parentView = builder.parentView;
      this.topMargin = builder.offset;
      this.alpha = builder.alpha;
      // Any exception while building or animating is swallowed after the text view is cleared and
      // detached. A bad colour string passed to Color.parseColor is one such case.
      try {
         show();
         animateIn();
      } catch (Exception e) {
         if (this.textView != null) {
            this.textView.clearAnimation();
            if (this.textView.getParent() != null) {
               ((ViewGroup) this.textView.getParent()).removeView(this.textView);
            }
         }
      }
   }

   /**
    * Defaults match the NoticeView fields: dark background, white 13dp text, 1000 ms display, 0.8
    * opacity and no parent.
    */
   public static class Builder {
      public Context context;
      public String backgroundColor = "#111111";
      public DismissListener listener;
      public int offset = 0;
      public float duration = 1000.0f;
      public ViewGroup parentView = null;
      public String message = "";
      public String textColor = "#ffffff";
      public int textSize = 13;
      public double alpha = 0.8d;

      public Builder(Context context) {
         this.context = context;
      }

      public final boolean hasMessage() {
         return !TextUtils.isEmpty(this.message);
      }

      /**
       * The offset is in pixels. It is used as given and not passed through dp().
       */
      public Builder setParentAndOffset(ViewGroup parentView, int offset) {
         this.parentView = parentView;
         this.offset = offset;
         return this;
      }

      public Builder setMessage(String message) {
         this.message = message;
         return this;
      }

      /**
       * A null or empty message creates and shows nothing.
       */
      public void show() {
         if (hasMessage()) {
            new NoticeView(this);
         }
      }
   }
}
