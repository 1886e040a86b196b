/*
 * Holds one process-wide networking setup: getInstance lazily creates the single ApiManager, and
 * init must run before getRetrofit or getApiService return anything but null. init builds one
 * OkHttpClient with the two header interceptors and a Retrofit service on top of it, so every
 * ApiService call passes through both interceptors in the order they were added.
 */
package app.http;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;

public class ApiManager {

    public ApiService apiService;
    public OkHttpClient retrofit;
    public volatile static ApiManager instance = null;

    public static ApiManager getInstance() {
        synchronized (ApiManager.class) {
            if (instance == null) {
                synchronized (ApiManager.class) {
                    if (instance == null) {
                        instance = new ApiManager();
                    }
                }
            }
            return instance;
        }
    }

    public OkHttpClient getRetrofit() {
        return retrofit;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public void init() {
        // Lenient Gson accepts some malformed JSON that strict parsing would reject, such as
        // unquoted names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.addInterceptor(new AppInfoInterceptor());
        okHttpClientBuilder.addInterceptor(new EnvInterceptor());
        retrofit = okHttpClientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Only relative endpoint paths resolve against this base; absolute URLs in ApiService
        // replace it.
        builder.baseUrl("https://ac.examapp.example/");
        builder.client(retrofit);
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        apiService = builder.build().create(ApiService.class);
    }
}
