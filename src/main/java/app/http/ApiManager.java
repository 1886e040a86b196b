package app.http;

import h9.d0_2;

import l3.e_2;
import l3.f_2;

import x9.u_2;

public class ApiManager {

    public ApiService apiService;
    public d0_2 retrofit;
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

    public d0_2 getRetrofit() {
        return retrofit;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public void init() {
        e_2 gson = new f_2()
                .setLenient()
                .create();
        d0_2.b okHttpClientBuilder = new d0_2.b();
        okHttpClientBuilder.a(new AppInfoInterceptor());
        okHttpClientBuilder.a(new EnvInterceptor());
        retrofit = okHttpClientBuilder.c();
        u_2.b builder = new u_2.b();
        builder.c("https://ac.examapp.example/");
        builder.g(retrofit);
        builder.a(y9.h_2.d());
        builder.b(z9.a.f(gson));
        apiService = builder.e().b(ApiService.class);
    }
}
