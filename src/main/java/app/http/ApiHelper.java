/*
 * Static entry points that build requests through the ApiManager singleton's ApiService and
 * deliver results to observers or callbacks. Every Observable-based call goes through one of three
 * execute helpers, which report an ApiException and skip the request when the device is offline,
 * and otherwise compose the observable with ThreadTransformer and subscribe the listener. Signed
 * calls first build a security header. The header hashes a random token, an app version string, a
 * seconds timestamp and the parameter values with MD5 between two copies of a salt, then
 * serializes the fields to JSON and Base64. The multipart uploads and getCategories enqueue
 * Retrofit calls directly, with no offline check.
 */
package app.http;

import android.text.TextUtils;

import com.garmetro.mtbb.bean.SingleLoginBean;
import com.garmetro.mtbb.bean.SubmitResultBean;
import com.garmetro.mtbb.bean.UpdateVersionResult;
import com.garmetro.mtbb.bean.VivoUpdateVersionInfo;
import com.garmetro.mtbb.bean.VivoUpdateVersionResult;
import com.garmetro.mtbb.config.AppConfigBean;
import com.garmetro.mtbb.http.bean.HttpHeadBean;
import com.garmetro.mtbb.http.bean.HttpResponse;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.security.SecureRandom;

import com.google.gson.JsonObject;
import app.util.Callback;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import util.JsonUtils;

import app.config.AppConfig2;
import app.config.NonNullLinkedMap;

public class ApiHelper {

    /**
     * Shared by both header builders to make the per-request token; SecureRandom is safe to use
     * from several threads at once.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Despite the name, this goes through getSecure, the same call postForm makes with security
     * on. The header signs exactly the values of the map that is also sent as parameters.
     */
    public static void postMain(NonNullLinkedMap<String, String> paramsForSecKey, CommonObserver observer) {
        io.reactivex.rxjava3.core.Observable<JsonObject> request = ApiManager.getInstance().getApiService().getSecure(buildSecureHeader(paramsForSecKey), "https://api.app.example/v1/vip/main?_ait=easy", paramsForSecKey);
        executeRequest(request, observer);
    }

    public static void getProducts(CommonObserver observer) {
        // Fixed URL with no signing and no parameters.
        io.reactivex.rxjava3.core.Observable<JsonObject> request = ApiManager.getInstance().getApiService().getUrl("https://api.app.example/v1/vip/auth_v2?_ait=adv&act=getproducts");
        executeRequest(request, observer);
    }


    /**
     * Same URL and signing as postMain, but sent through postSecureForm.
     */
    public static void postMainWithParams(NonNullLinkedMap<String, String> paramsForSecKey, CommonObserver observer) {
        executeRequest(ApiManager.getInstance().getApiService().postSecureForm(buildSecureHeader(paramsForSecKey), "https://api.app.example/v1/vip/main?_ait=easy", paramsForSecKey), observer);
    }

    public static void postDetail(CommonObserver observer, String _ait, String action) {
        // verifyVip receives action first and _ait second, the reverse of this method's parameter
        // order.
        executeRequest(ApiManager.getInstance().getApiService().verifyVip(action, _ait), observer);
    }

    public static void getUserInfo(String action, Callback<ResponseBody> callback) {
        // A null or empty action returns silently, so the callback is never invoked.
        if (TextUtils.isEmpty(action))
            return;
        executeWithCallback(ApiManager.getInstance().getApiService().getRaw(action), callback);
    }


    /**
     * Blocking call that returns only the response headers, or null on any exception such as a bad
     * URL or network failure. On Android it must run off the main thread.
     */
    public static Headers sendSyncRequest(String url, LinkedHashMap<String, String> paramsForSec, boolean needSecurity) {
        try {

            // Uses the plain OkHttpClient directly, so there is no offline check or Rx threading
            // here.
            OkHttpClient client = ApiManager.getInstance().getRetrofit();
            Request request = null;
            if (needSecurity) {
                Request.Builder builder = new Request.Builder().url(url);
                Request.Builder builder1 = builder.get();
                // The map is used only to compute the signature; it is not added to the URL. A
                // null map gives an empty header value.
                String value = buildSecureHeader(paramsForSec);
                Request.Builder header1 = builder1.addHeader("Garmetro-Secinfo", value);
                request = header1.build();
            } else {
                Request.Builder builder = new Request.Builder().url(url);
                Request.Builder builder1 = builder.get();
                request = builder1.build();
            }
            Call call = client.newCall(request);

            Response execute = call.execute();
            Headers headers = execute.headers();
            // Closing releases the connection. The Headers object stays usable after the body is
            // closed.
            execute.close();
            return headers;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取远程配置
     */

    public static void getAppConfig(ResponseObserver<AppConfigBean.DataBean> observer) {
        // The result is wrapped in HttpResponse, so it needs executeWithHttpResponse rather than
        // executeRequest.
        io.reactivex.rxjava3.core.Observable<HttpResponse<AppConfigBean.DataBean>> response = ApiManager.getInstance().getApiService().getAppConfig();
        executeWithHttpResponse(response, observer);
    }

    public static void postData(LinkedHashMap<String, String> paramsForSecKey, Callback<JsonObject> callback) {
        io.reactivex.rxjava3.core.Observable<JsonObject> graduateRequest = ApiManager.getInstance().getApiService().getDbVersion(paramsForSecKey);
        executeWithCallback(graduateRequest, callback);
    }


    /**
     * Only the values are signed, not the keys, and they are joined in the map's iteration order,
     * which for a LinkedHashMap is insertion order. For example, a=1 then b=x contributes "1x",
     * while b=x then a=1 contributes "x1" and gives a different key. A null map returns "".
     */
    public static String buildSecureHeader(LinkedHashMap<String, String> paramsForSecKey) {
        if (paramsForSecKey == null)
            return "";
        String _token, _app, _timestamp, _secKey, _secinfo;
        HttpHeadBean headBean = new HttpHeadBean();
        // toHexString drops leading zeros and prints negatives in two's complement. So 0 gives "0"
        // and -1 gives "ffffffff", making the token 2 to 16 hex characters.
        _token = Integer.toHexString(RANDOM.nextInt()) + Integer.toHexString(RANDOM.nextInt());
        _app = "android_" + app.config.AppConfig2.appVersion + "_" + app.config.AppConfig2.versionName;
        // Whole seconds, truncated; for example, 12345 ms becomes "12".
        _timestamp = String.valueOf((new Date()).getTime() / 1000);
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> stringStringEntry : paramsForSecKey.entrySet()) {
            buffer.append(stringStringEntry.getValue());
        }
        // Lowercased so the hex digest has one case whatever CryptoUtils.md5 returns.
        _secKey = CryptoUtils.md5("YOUR_SIGN_SALT" + _token + _app + _timestamp + buffer.toString() + "YOUR_SIGN_SALT").toLowerCase();
        headBean.set_token(_token);
        headBean.set_app(_app);
        headBean.set_timestamp(_timestamp);
        headBean.set_secKey(_secKey);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch path is not
            // reached in practice. If it were, the method would return "".
            _secinfo = CryptoUtils.base64Encode(JsonUtils.toJson(headBean).getBytes("UTF-8"));
            return _secinfo;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Same algorithm as buildSecureHeader, but values come from the array in index order. There is
     * no null check on the array itself. A null element is appended by StringBuffer as the text
     * "null".
     */
    public static String buildSecureHeaderFromArray(String[] paramsForSecKey) {
        String _token, _app, _timestamp, _secKey, _secinfo;
        HttpHeadBean headBean = new HttpHeadBean();
        _token = Integer.toHexString(RANDOM.nextInt()) + Integer.toHexString(RANDOM.nextInt());
        _app = "android_" + app.config.AppConfig2.appVersion + "_" + app.config.AppConfig2.versionName;
        _timestamp = String.valueOf((new Date()).getTime() / 1000);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < paramsForSecKey.length; i++) {
            buffer.append(paramsForSecKey[i]);
        }

        _secKey = CryptoUtils.md5("YOUR_SIGN_SALT" + _token + _app + _timestamp + buffer.toString() + "YOUR_SIGN_SALT").toLowerCase();
        headBean.set_token(_token);
        headBean.set_app(_app);
        headBean.set_timestamp(_timestamp);
        headBean.set_secKey(_secKey);
        try {
            _secinfo = CryptoUtils.base64Encode(JsonUtils.toJson(headBean).getBytes("UTF-8"));
            return _secinfo;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void getCategories(final retrofit2.Callback<String> callback) {
        // Enqueues the Retrofit Call from getTimestamp directly, so there is no offline check and
        // the callback handles failures.
        ApiManager.getInstance().getApiService()
                .getTimestamp()
                .enqueue(callback);
    }

    public static void getProductDetail(String url, CommonObserver observer) {
        io.reactivex.rxjava3.core.Observable<JsonObject> request = ApiManager.getInstance().getApiService().getUrl(url);
        // A null observable skips the request, and the observer is then never notified.
        if (request != null) {
            executeRequest(request, observer);
        }
    }

    public static void postForm(String url, LinkedHashMap<String, String> params,
                                boolean useSecurity, CommonObserver observer) {
        ApiService apiService = ApiManager.getInstance().getApiService();
        // Despite the name, a secure request goes to getSecure with a header signed over params,
        // and an unsigned one goes to getWithQuery.
        io.reactivex.rxjava3.core.Observable<JsonObject> request = useSecurity ? apiService.getSecure(buildSecureHeader(params), url, params) : apiService.getWithQuery(url, params);
        if (request != null) {
            executeRequest(request, observer);
        }
    }

    public static void getForm(String url, LinkedHashMap<String, String> params,
                               boolean secure, final CommonObserver observer) {
        ApiService apiService = ApiManager.getInstance().getApiService();
        // The mirror image of postForm: a secure request goes to postSecureForm and an unsigned
        // one to postForm.
        final io.reactivex.rxjava3.core.Observable<JsonObject> request = secure ? apiService.postSecureForm(buildSecureHeader(params), url, params) : apiService.postForm(url, params);
        if (request != null) {
            executeRequest(request, observer);
        }
    }

    public static void postSingleLogin(String url, SingleLoginBean entity, CommonObserver observer) {
        ApiService apiService = ApiManager.getInstance().getApiService();
        // The entity is handed to pushSingleLogin as-is, with no signing.
        executeRequest(apiService.pushSingleLogin(url, entity), observer);
    }

    public static void submitResult(String url, String phpsessionid, String jxcode, String data, String appVersion, Callback<SubmitResultBean> callback) {
        ApiService apiService = ApiManager.getInstance().getApiService();
        io.reactivex.rxjava3.core.Observable<SubmitResultBean> request = apiService.submitFeedback(url, phpsessionid, jxcode, data, appVersion);
        executeWithCallback(request, callback);
    }

    /**
     * When offline, onError runs synchronously on the calling thread and the observable is never
     * subscribed, so no request is sent. The callback must be non-null in both branches.
     */
    public static <T> void executeWithCallback(io.reactivex.rxjava3.core.Observable<T> observable, Callback<T> callback) {
        if (!CommonUtils.isNetworkConnected())
            callback.onError(new ApiException());
        else
            observable.compose(new ThreadTransformer<T>()).subscribe(callback);
    }

    /**
     * Same offline rule as executeWithCallback, applied to HttpResponse-wrapped results.
     */
    public static <T> void executeWithHttpResponse(io.reactivex.rxjava3.core.Observable<HttpResponse<T>> observable, ResponseObserver<T> observer) {
        if (!CommonUtils.isNetworkConnected())
            observer.onError(new ApiException());
        else
            observable.compose(new ThreadTransformer<HttpResponse<T>>()).subscribe(observer);
    }


    /**
     * Same offline rule, applied to raw JsonObject results.
     */
    public static void executeRequest(io.reactivex.rxjava3.core.Observable<JsonObject> request, CommonObserver observer) {
        if (!CommonUtils.isNetworkConnected())
            observer.onError(new ApiException());
        else
            request.compose(new ThreadTransformer<JsonObject>()).subscribe(observer);
    }

    public static void submitRequest(String sessionKey, String jxCode, String appVersion, String appOSVersion, String questionJson, CommonObserver observer) {
        ApiService apiService = ApiManager.getInstance().getApiService();
        io.reactivex.rxjava3.core.Observable<JsonObject> request = apiService.saveExamData(sessionKey, jxCode, appVersion, appOSVersion, questionJson);
        executeRequest(request, observer);
    }

    public static void checkUpdate(Callback<UpdateVersionResult> callback) {
        // No parameters and no signing; the offline rule comes from executeWithCallback.
        io.reactivex.rxjava3.core.Observable<UpdateVersionResult> request = ApiManager.getInstance().getApiService().checkUpdate();
        executeWithCallback(request, callback);
    }

    public static void checkVivoUpdate(String account, Long timestamp, String sign, String pn, Callback<VivoUpdateVersionResult> callback) {
        ApiService apiService = ApiManager.getInstance().getApiService();
        // The request object carries the caller's account, timestamp and sign unchanged. bizParam
        // holds a single packageName entry.
        VivoUpdateVersionInfo info = new VivoUpdateVersionInfo();
        info.account = account;
        info.timestamp = timestamp;
        info.sign = sign;
        info.bizParam = new HashMap<>();
        info.bizParam.put("packageName", pn);
        io.reactivex.rxjava3.core.Observable<VivoUpdateVersionResult> request = apiService.getVivoVersion(info);
        executeWithCallback(request, callback);
    }
    public static void uploadTestFile(File file, String crashContent,
                                      final retrofit2.Callback<JsonObject> callback) {
        String extraParamsKey = "https://ac.app.example/testfile.php";
        // Writes into the static AppConfig2.extraParams map, keyed by the upload URL, before the
        // upload starts. Each call overwrites the same entry with the same field list, and other
        // code reading that map sees it.
        AppConfig2.extraParams.put(extraParamsKey, "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName");
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ApiService apiService = ApiManager.getInstance().getApiService();
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Sends three text parts, "testfile", "network" and crashContent, in that order, then the
        // file under the form name "file" with the file's own name.
        apiService.uploadTestFile(RequestBody.create(MediaType.parse("text/plain"), "testfile"), RequestBody.create(MediaType.parse("text/plain"), "network"), RequestBody.create(MediaType.parse("text/plain"), crashContent), body).enqueue(callback);
    }


    public static void uploadFile(File file,
                                  final retrofit2.Callback<JsonObject> callback) {

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ApiService apiService = ApiManager.getInstance().getApiService();
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Only one text label, "filetest", plus the file part; no header or offline check.
        apiService.submitCoach( RequestBody.create(MediaType.parse("text/plain"), "filetest"), body).enqueue(callback);
    }

    public static void uploadFileWithName(String fileName, File file, final retrofit2.Callback<JsonObject> callback) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The signature covers only the file name, so the header value depends on fileName alone.
        String[] data = new String[]{fileName};

        ApiService apiService = ApiManager.getInstance().getApiService();

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        apiService.uploadAvatar(buildSecureHeaderFromArray(data), RequestBody.create(MediaType.parse("text/plain"), fileName), body).enqueue(callback);
    }

    public static void uploadLogFile(File file, String crashContent, retrofit2.Callback<JsonObject> callback) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ApiService apiService = ApiManager.getInstance().getApiService();
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Same as uploadTestFile except the second label is "logger", and no extraParams entry is
        // written.
        apiService.uploadTestFile(RequestBody.create(MediaType.parse("text/plain"), "testfile"), RequestBody.create(MediaType.parse("text/plain"), "logger"), RequestBody.create(MediaType.parse("text/plain"), crashContent), body).enqueue(callback);
    }
}
