/*
 * Timer step that eases a WheelView by an offset. Each run moves totalScrollY by a tenth of what
 * remains (at least one pixel), posts 1000 to redraw, and subtracts that step from what remains.
 * When one pixel or less remains, or a non-loop wheel reaches its first or last item, it cancels
 * the task and posts 3000 so onItemSelected runs.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask {
    public int step;
    public int velocity;
    public final WheelView wheelView;
    public int initialVelocity;

    public ScrollTask(WheelView wheelView, int velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
        // sentinel: the velocity is taken from initialVelocity on the first run
        this.velocity = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {
        if (this.velocity == Integer.MAX_VALUE)
            this.velocity = initialVelocity;

        // 25 gives step 2 (2.5 truncated), leaving 23. 5 gives 0, which becomes 1, or -1 when
        // negative.
        step = (int) ((float) velocity * 0.1F);

        if (step == 0) {
            if (velocity < 0)
                step = -1;
            else
                step = 1;
        }

        if (Math.abs(velocity) <= 1) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);

            if (!wheelView.isLoop()) {
                float itemHeight = wheelView.getItemHeight();
                float top = (-wheelView.getInitPosition()) * itemHeight;
                float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                    // The step is undone, so the wheel stays where it was before reaching the
                    // bound.
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                    wheelView.cancelFuture();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.getHandler().sendEmptyMessage(1000);
            velocity -= step;
        }
    }

}
