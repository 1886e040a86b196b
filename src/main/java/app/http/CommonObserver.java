package app.http;

import android.util.Log;

import l3.n_2;

import x7.m_2;

import y7.c_2;

public abstract class CommonObserver implements m_2<n_2> {
    @Override
    public void onSubscribe(c_2 disposable) {

    }

    @Override
    public void onNext(n_2 value) {
        onSuccess(value);
    }

    @Override
    public void onComplete() {
        Log.e("Observer---onComplete" ,"");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("Observer---onError" , "" + throwable.getMessage());

        onFailure(throwable);
    }

    public abstract void onSuccess(n_2 data);

    public abstract void onFailure(Throwable e);
}
