/*
 * Read-only, indexed access to a counted sequence of items of type T.
 */
package app.model2;

public interface ItemList<T> {

    int getCount();

    T getItem(int position);

}
