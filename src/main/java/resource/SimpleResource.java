/*
 * Wraps one non-null value as a Glide Resource that reports a size of 1 and does nothing on
 * recycle.
 */
package resource;

import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {

    public final T value;

    public SimpleResource(@NonNull T value) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // The class comes from the value's runtime class, which can be a subclass of T.
        return (Class<T>) value.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }

}
