/*
 * Forwards each OkHttp logging line to LogUtil under a fixed tag, through one shared instance that
 * the private constructor keeps unique.
 */
package app.data.remote;

import app.util.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

// 自定义Logger类实现Logger接口，将网络日志输出到LogUtil
public final class RetrofitLogger implements HttpLoggingInterceptor.Logger {

    public static final RetrofitLogger INSTANCE = new RetrofitLogger();

    private RetrofitLogger() {
    }

    @Override
    public final void log(String message) {
        LogUtil.log("RetrofitHelper", message);
    }
}
