/*
 * Same two-callback adapter as CommonObserver but typed for the HttpResponse envelope, such as the
 * one getAppConfig returns; each emission goes to success, and an error goes to error after a
 * debug log.
 */
package app.http;

import android.util.Log;

import com.garmetro.mtbb.http.bean.HttpResponse;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class ResponseObserver<T> implements Observer<HttpResponse<T>> {

    /**
     * The Disposable is not kept, so cancelling must happen outside this class.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(HttpResponse<T> value) {
        success(value);
    }

    @Override
    public void onComplete() {
        Log.d("Observer---onComplete" ,"");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d("Observer---onError" , "" + throwable.getMessage());
        error(throwable);
    }

    /**
     * 请求成功
     *
     * @param data 接口返回数据.
     */
    public abstract void success(HttpResponse<T> data);

    /**
     * 请求失败
     *
     * @param e 请求错误返回的异常
     */
    public abstract void error(Throwable e);
}
