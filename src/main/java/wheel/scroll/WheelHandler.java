/*
 * Maps the codes FlingTask and ScrollTask post to WheelView actions on this handler's thread. 1000
 * redraws, 3000 reports the selected item, 2000 starts a fling smooth-scroll, and other codes are
 * ignored.
 */
package wheel.scroll;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {
    public final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                wheelView.invalidate();
                return;
            case 3000:
                wheelView.onItemSelected();
                return;
            case 2000:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                return;
        }
    }
}
