package app.data.remote;

import e.y;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    public Retrofit retrofit;
    public static RetrofitClient instance;

    public RetrofitClient() {
        e.j0.a_2.a_3 level = e.j0.a_2.a_3.BASIC;

        e.j0.a_2 loggingInterceptor = new e.j0.a_2(RetrofitLogger.INSTANCE);
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        loggingInterceptor.b = level;

        y.b_2 b = new y.b_2();
        b.e_6.add(loggingInterceptor);
        b.w = true;
        // 超时均为1分钟
        b.x = e.i0.c_2.a("timeout", 1L, TimeUnit.MINUTES);
        b.z = e.i0.c_2.a("timeout", 1L, TimeUnit.MINUTES);
        b.y_2 = e.i0.c_2.a("timeout", 1L, TimeUnit.MINUTES);
        y okHeepClient = new y(b);

        // Retrofit requires the base URL to end in "/", or build throws. The relative paths in
        // RemoteApi append after it.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app/index.php/pages/pages/")
                .client(okHeepClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Locking on every call means the field needs no volatile, and the client is built at most
     * once.
     */
    public static RetrofitClient getInstance() {
        synchronized (RetrofitClient.class) {
            if (instance == null) {
                instance = new RetrofitClient();
            }
        }
        return instance;
    }
}
