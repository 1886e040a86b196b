package listener;

import entity.PhotoItem;

/**
 * Told by the photo grid about selections. The grid asks canSelect before it selects a photo and
 * calls onSelectionChanged when a single-choice pick is made; they answer through onSelect and
 * onConfirm.
 */
public interface SelectionListener {

    /**
     * selectCount is the number of photos the selection would hold; false refuses the photo.
     */
    boolean onSelect(int position, PhotoItem item, int selectCount);

    void onConfirm();

    default boolean canSelect(int position, PhotoItem item, int selectCount) {
        return onSelect(position, item, selectCount);
    }

    default void onSelectionChanged() {
        onConfirm();
    }
}
