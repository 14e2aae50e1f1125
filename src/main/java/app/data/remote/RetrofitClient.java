/*
 * Builds the single Retrofit used for every remote call: an OkHttp client with basic request
 * logging through RetrofitLogger, retry on connection failure and one-minute timeouts, plus a base
 * URL read from preferences with a built-in default, the Gson converter and the RxJava 2 call
 * adapter.
 */
package app.data.remote;

import com.yc.zc.fx.location.AppApplication;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    public Retrofit retrofit;
    public static RetrofitClient instance;

    public RetrofitClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(RetrofitLogger.INSTANCE);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addInterceptor(loggingInterceptor);
        b.retryOnConnectionFailure(true);
        // 超时均为1分钟
        b.connectTimeout(1L, TimeUnit.MINUTES);
        b.writeTimeout(1L, TimeUnit.MINUTES);
        b.readTimeout(1L, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = b.build();

        // The base URL is read once, when the instance is built, so a later change to the stored
        // value takes effect only in a new client; Retrofit requires it to end in a slash, as the
        // default does.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.preferenceStore.preferences.getString("api_base_url", "https://api.example/app/index.php/pages/pages/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        synchronized (RetrofitClient.class) {
            if (instance == null) {
                instance = new RetrofitClient();
            }
        }
        return instance;
    }
}
