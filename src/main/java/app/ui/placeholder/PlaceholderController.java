/*
 * Owns one PlaceholderView built on the given parent and keeps a default listener. show passes a
 * type plus the new or stored listener to the view, and dismiss detaches it.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.ViewGroup;

public class PlaceholderController {

    public PlaceholderView view;
    public PlaceholderListener listener = null;

    public PlaceholderController(Context context, ViewGroup parent, PlaceholderListener listener) {
        this.view = new PlaceholderView(context, parent);
        this.listener = listener;
    }

    public void dismiss() {
        this.view.dismiss();
    }

    public void show(PlaceholderView.PlaceholderType type, PlaceholderListener listener) {
        // A null argument keeps the stored listener, so callers may leave it out after
        // construction.
        if (listener != null) {
            this.listener = listener;
        }
        this.view.show(type, this.listener);
    }

}
