/*
 * Used with compose, it subscribes upstream on the IO scheduler and delivers on the Android main
 * thread; the one-second debounce drops any item followed by another within a second, and on
 * completion emits the pending item at once.
 */
package app.http;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;

public class ThreadTransformer<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .debounce(1L, TimeUnit.SECONDS);
    }
}
