// Stand-in for the JVerification SDK: result callback of init and dismiss.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
