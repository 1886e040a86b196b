/*
 * Adapts an RxJava Observer to one overridable call(T) hook: each onNext item is passed to call,
 * and onError becomes call(null).
 */
package app.util;

public class Callback<T> implements io.reactivex.rxjava3.core.Observer<T> {
	
	@Override
	public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
		
	}

	@Override
	public void onNext(T t) {
		call(t);
	}

	@Override
	public void onError(Throwable e) {
		call(null);
	}

	@Override
	public void onComplete() {
		
	}
	
	public void call(T t) {
		
	}
}
