/*
 * Timer step for a WheelView fling. Each run moves totalScrollY by velocity/100, decays the
 * velocity by 20 toward zero, and posts 1000, which WheelHandler turns into a redraw. Once the
 * speed is 20 or less, the run cancels the scheduled task and posts 2000 to start
 * smoothScroll(FLING). A non-loop wheel is clamped at its first and last item and bounces back.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    public float velocity;
    public final float initialVelocity;
    public final WheelView wheelView;

    public FlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        initialVelocity = velocityY;
        // sentinel: the velocity is taken from initialVelocity on the first run
        velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            // Caps the start speed: 3500 becomes 2000, -3500 becomes -2000, and 800 stays 800.
            if (Math.abs(initialVelocity) > 2000F)
                velocity = initialVelocity > 0.0F ? 2000F : -2000F;
            else
                velocity = initialVelocity;
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // At velocity 2000 this gives i = 20, so totalScrollY drops by 20 and velocity becomes
        // 1980.
        int i = (int) (velocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);

        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Near an end, the bound is moved to the position before this step (new total + i), so
            // the check below can snap back to it.
            if ((double) wheelView.getTotalScrollY() - itemHeight * 0.25 < top)
                top = wheelView.getTotalScrollY() + i;
            else if ((double) wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom)
                bottom = wheelView.getTotalScrollY() + i;

            // bounce back when the scroll passes the first or last item
            if (wheelView.getTotalScrollY() <= top) {
                // After a bounce the decay leaves 20, so the next run stops and hands over to
                // smoothScroll.
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F)
            velocity += 20F;
        else
            velocity -= 20F;

        wheelView.getHandler().sendEmptyMessage(1000);
    }

}
