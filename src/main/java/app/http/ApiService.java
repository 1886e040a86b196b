/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which ApiManager.init turns into a
 * working proxy. Most methods carry absolute URLs, which Retrofit uses in place of the base URL;
 * only getAppConfig is relative and resolves against that base. Methods returning Observable run
 * when subscribed, while retrofit2.Call ones run through enqueue or execute. The _ait query value
 * in several URLs picks which device and user fields AppInfoInterceptor puts in its encoded
 * header.
 */
package app.http;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.garmetro.mtbb.bean.SingleLoginBean;
import com.garmetro.mtbb.bean.SubmitResultBean;
import com.garmetro.mtbb.bean.UpdateVersionResult;
import com.garmetro.mtbb.bean.VivoUpdateVersionInfo;
import com.garmetro.mtbb.bean.VivoUpdateVersionResult;
import com.garmetro.mtbb.config.AppConfigBean;
import com.garmetro.mtbb.http.bean.HttpResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.LinkedHashMap;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

public interface ApiService {
    /**
     * 提交反馈
     *
     * @param _contact 反馈联系方式
     * @param _content 反馈内容
     * @param key      反馈类型
     * @param _images  图片信息
     * @param _extra   参数列表
     */
    @FormUrlEncoded
    @POST("https://ac.examapp.example/feedback.php")
    Observable<SubmitResultBean> submitFeedback(@Field("contact") String _contact, @Field("content") String _content,
                                         @Field("type") String key, @Field("imgs") String _images,
                                         @Field("extra") String _extra);


    /**
     * The token goes in a request header, while the account number and the file travel as separate
     * multipart parts.
     */
    @Multipart
    @POST("https://auth.drivingapp.example/api/upavatar")
    retrofit2.Call<JsonObject> uploadAvatar(@Header("Garmetro-Secinfo") String authtoken, @Part("SQH") RequestBody sqh, @Part MultipartBody.Part file);

    @Multipart
    @POST("https://api.examapp.example/v1/jiaxiao/coach_v1?_ait=easy")
    retrofit2.Call<JsonObject> submitCoach(@Part("act") RequestBody act, @Part MultipartBody.Part file);

    @Multipart
    @POST("https://ac.examapp.example/testfile.php")
    retrofit2.Call<JsonObject> uploadTestFile(@Part("act") RequestBody act, @Part("type") RequestBody type,
                               @Part("fileName") RequestBody fileName, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("https://api.examapp.example/v1/vip/auth_v2?_ait=adv")
    Observable<JsonObject> verifyVip( @Field("cod1") String cod1, @Field("cod2") String cod2);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> postForm(@Url String url, @FieldMap LinkedHashMap<String, String> fieldMap);

    /**
     * Same as postForm, plus the auth token in a request header.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postSecureForm(@Header("Garmetro-Secinfo") String authtoken, @Url String url, @FieldMap LinkedHashMap<String, String> fieldMap);

    /**
     * Like getWithQuery but adds the auth token header; query parameters follow map insertion
     * order.
     */
    @GET
    Observable<JsonObject> getSecure(@Header("Garmetro-Secinfo") String authtoken, @Url String url, @QueryMap LinkedHashMap<String, String> params);

    @GET
    Observable<JsonObject> getWithQuery(@Url String url, @QueryMap LinkedHashMap<String, String> params);

    @GET
    Observable<JsonObject> getUrl(@Url String url);

    /**
     * Returns the raw body without Gson conversion, for responses that are not JSON objects.
     */
    @GET
    Observable<ResponseBody> getRaw(@Url String url);

    @GET("https://ac.examapp.example/timestamp.php?_ait=nothing")
    retrofit2.Call<String> getTimestamp();

    @FormUrlEncoded
    @POST("https://ac.examapp.example/getDBV3.php")
    Observable<JsonObject> getDbVersion( @FieldMap LinkedHashMap<String, String> params);

    @FormUrlEncoded
    @POST("https://save.examapp.example/save_v2017.php")
    Observable<JsonObject> saveExamData( @Field("ExamData") String ExamData, @Field("ExamTag") String ExamTag,
                           @Field("ExamTiku") String Tiku, @Field("ExamDrive") String drive,
                           @Field("ExamSource") String source);

    @POST("https://ac.examapp.example/version.php")
    Observable<UpdateVersionResult> checkUpdate();

    @Headers("Content-type: application/json")
    @POST("https://developer-api.vivo.com.cn/gateway/developer/app/publish/v1/get-online-version")
    Observable<VivoUpdateVersionResult> getVivoVersion(@Body VivoUpdateVersionInfo vivoUpdateVersionResult);

    /**
     * The Authorization header value is supplied by the caller on each call.
     */
    @POST("https://api.jpush.cn/v3/push")
    Observable<JsonObject> pushSingleLogin(@Header("Authorization") String authorization, @Body SingleLoginBean json);

    /**
     * Relative path resolved against the base URL set in ApiManager.init; the response is wrapped
     * in the generic HttpResponse envelope that ResponseObserver consumes.
     */
    @GET("getAppConfig.php")
    Observable<HttpResponse<AppConfigBean.DataBean>> getAppConfig();
}
