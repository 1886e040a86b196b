/*
 * Adapts an RxJava Observer of JsonObject into two callbacks: each emitted object goes to
 * onSuccess, and an error is logged and then passed to onFailure.
 */
package app.http;

import android.util.Log;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class CommonObserver implements Observer<JsonObject> {
    /**
     * The Disposable is not kept, so a subscriber cannot cancel the request through this class.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(JsonObject value) {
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

    public abstract void onSuccess(JsonObject data);

    public abstract void onFailure(Throwable e);
}
