/*
 * Keeps a singly linked list of RefreshUiHandler nodes and passes each UI callback to every node's
 * handler in list order. create() returns an empty head. addHandler puts the first handler into
 * that head, then appends new nodes at the tail. It skips a handler object that is already
 * present.
 */
package app.refresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class UiHandlerChain implements RefreshUiHandler {

    /**
     * Null in a head built by create() until addHandler fills it; the dispatch loops skip null
     * handlers.
     */
    public RefreshUiHandler handler;
    public UiHandlerChain next;

    /**
     * 增加一个新的 handler
     *
     * @param head    链表头
     * @param handler 新的 handler
     */
    public static void addHandler(UiHandlerChain head, RefreshUiHandler handler) {
        if (handler == null) {
            return;
        }
        if (head == null) {
            return;
        }
        UiHandlerChain temp = head;

        // An empty head takes the first handler itself, so a one-handler chain needs no extra
        // node.
        if (temp.handler == null) {
            temp.handler = handler;
            return;
        }

        while (true) {
            // Identity check at every node, so the same object is skipped while a distinct but
            // equal handler is still appended.
            if (temp.containsHandler(handler)) {
                return;
            }

            if (temp.next != null) {
                temp = temp.next;
                continue;
            }

            // Reaching the tail without a match appends exactly one new node.
            UiHandlerChain target = new UiHandlerChain();
            target.handler = handler;
            temp.next = target;
            return;
        }
    }

    /**
     * 创建 UiHandlerChain
     */
    public static UiHandlerChain create() {
        UiHandlerChain uiHandlerHook = new UiHandlerChain();
        return uiHandlerHook;
    }

    @Override
    public void onReset(PtrFrameLayout frame) {
        UiHandlerChain current = this;
        // The do-while visits the head even when its handler is null, then follows next links to
        // the end.
        do {
            RefreshUiHandler handler = current.getHandler();
            if (handler != null) {
                handler.onReset(frame);
            }
            current = current.next;
        } while (current != null);
    }

    @Override
    public void onPrepare(PtrFrameLayout frame) {
        // Unlike the other callbacks, this returns when the head holds no handler, so later nodes
        // are not notified either.
        if (!hasHandler()) {
            return;
        }

        UiHandlerChain current = this;
        do {
            RefreshUiHandler handler = current.getHandler();
            if (handler != null) {
                handler.onPrepare(frame);
            }
            current = current.next;
        } while (current != null);
    }

    @Override
    public void onPositionChanged(PtrFrameLayout frame,
                                  boolean isUnderTouch, byte status, PtrIndicator PtrIndicator) {
        UiHandlerChain current = this;
        do {
            RefreshUiHandler handler = current.getHandler();
            if (handler != null) {
                handler.onPositionChanged(frame, isUnderTouch, status, PtrIndicator);
            }
            current = current.next;
        } while (current != null);
    }

    @Override
    public void onComplete(PtrFrameLayout frame) {
        UiHandlerChain current = this;
        do {
            RefreshUiHandler handler = current.getHandler();
            if (handler != null) {
                handler.onComplete(frame);
            }
            current = current.next;
        } while (current != null);
    }

    @Override
    public void onBegin(PtrFrameLayout frame) {
        UiHandlerChain current = this;
        do {
            RefreshUiHandler handler = current.getHandler();
            if (handler != null) {
                handler.onBegin(frame);
            }
            current = current.next;
        } while (current != null);
    }

    public final boolean containsHandler(RefreshUiHandler handler) {
        // Compares by reference, not equals.
        return this.handler != null && this.handler == handler;
    }

    public final RefreshUiHandler getHandler() {
        return handler;
    }

    public boolean hasHandler() {
        return handler != null;
    }
}
