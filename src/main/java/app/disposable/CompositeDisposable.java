/*
 * Keeps a set of disposables that can be torn down together, and rejects anything added after
 * teardown. The volatile flag is checked once without the lock and again under it, so most reads
 * take no monitor. The list is created on the first add and is detached by dispose, which then
 * disposes each item outside the lock.
 */
package app.disposable;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Null until the first successful add, and null again once dispose has detached it.
     */
    public List<Disposable> disposables;
    public volatile boolean disposed;

    public CompositeDisposable() {
    }

    @Override
    public boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    List<Disposable> list = this.disposables;
                    if (list == null) {
                        list = new LinkedList<>();
                        this.disposables = list;
                    }
                    list.add(disposable);
                    return true;
                }
            }
        }

        // Reached when the container is already disposed; the incoming item is disposed at once so
        // it does not outlive its owner.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        // Only an item that was actually held gets disposed; an unknown item, or any item after
        // teardown, returns false and is left alone.
        if (this.remove(disposable)) {
            disposable.dispose();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean remove(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            // Returns true only if the item was present and is now removed. The item is not
            // disposed here.
            return this.disposed ?
                    false :
                    this.disposables == null
                            || !this.disposables.remove(disposable) ?
                            false : true;
        }
    }

    public void disposeAll(List<Disposable> list) {
        if (list == null) {
            return;
        }
        ArrayList<Throwable> errors = null;
        Iterator<Disposable> iterator = list.iterator();

        while (iterator.hasNext()) {
            Disposable disposable = iterator.next();

            try {
                disposable.dispose();
            } catch (Throwable e) {
                // Fatal errors are rethrown at once and stop the loop; other failures are
                // collected so every remaining item still gets disposed.
                Exceptions.throwIfFatal(e);
                if (errors == null) {
                    errors = new ArrayList<>();
                }

                errors.add(e);
            }
        }

        if (errors != null) {
            // A single failure is rethrown on its own (wrapped if it is checked). Two or more are
            // thrown together as one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }

            throw new CompositeException(errors);
        }
    }


    @Override
    public void dispose() {
        if (this.disposed) {
            return;
        }
        List<Disposable> list;

        synchronized (this) {
            if (this.disposed) {
                return;
            } else {
                // Setting the flag and detaching the list in one locked step means a concurrent
                // add either lands in the list or sees the flag and disposes its own item.
                this.disposed = true;
                list = this.disposables;
                this.disposables = null;
            }
        }

        this.disposeAll(list);
    }

    @Override
    public boolean isDisposed() {
        return this.disposed;
    }

}
