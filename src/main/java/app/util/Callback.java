package app.util;

public class Callback<T> implements x7.m_2<T> {
	
	@Override
	public void onSubscribe(y7.c_2 d) {
		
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
