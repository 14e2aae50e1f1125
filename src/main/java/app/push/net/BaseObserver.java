/*
 * Base Rx observer that can also be disposed from outside. onSubscribe stores the upstream
 * Disposable in an atomic slot, dispose and isDisposed work on that slot, and onError turns the
 * failure into a toast. Subclasses supply onNext and may override onError or onComplete.
 */
package app.push.net;

import android.content.Context;
import android.text.TextUtils;

import app.exception.ApiException;
import app.util.AppUtils;

import com.google.gson.JsonSyntaxException;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.HttpException;

/**
 * desc: 可从外部取消订阅的observer，请求出错时按异常类型提示信息
 */
public abstract class BaseObserver<T> implements Observer<T>, Disposable {

    /**
     * Holds the upstream subscription; dispose and isDisposed read only this slot.
     */
    public final AtomicReference<Disposable> disposable = new AtomicReference<>();
    public final ListCompositeDisposable compositeDisposable = new ListCompositeDisposable();

    public Context context;
    public String errorMessage;
    public boolean showErrorToast = true;

    public BaseObserver(Context context, String errorMessage) {
        this.context = context;
        this.errorMessage = errorMessage;
    }

    public BaseObserver(Context context, String errorMessage, boolean showErrorToast) {
        this.context = context;
        this.errorMessage = errorMessage;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // The upstream Disposable and this class are handed to AppUtils.setOnce together with the
        // slot.
        AppUtils.setOnce(disposable, d, getClass());
    }

    @Override
    public void onError(Throwable e) {
        // With no context, or with toasts turned off, errors are swallowed silently.
        if (context == null) {
            return;
        }

        if (!showErrorToast) {
            return;
        }


        // A caller-supplied message wins over every exception type; for example, with an empty
        // errorMessage a SocketTimeoutException shows the timeout text instead.
        if (!TextUtils.isEmpty(errorMessage)) {
            AppUtils.showToast(context, errorMessage);
        } else if (e instanceof ApiException) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                AppUtils.showToast(context, e.getMessage());
            } else {
                AppUtils.showToast(context, e.toString());
            }
        } else if (e instanceof HttpException) {
            AppUtils.showToast(context, "网络异常！");
        } else if (e instanceof ConnectException) {
            AppUtils.showToast(context, "无网络，请检查网络！");
        } else if (e instanceof SocketTimeoutException) {
            AppUtils.showToast(context, "请求数据超时，请重试！");
        } else if (e instanceof JsonSyntaxException) {
            AppUtils.showToast(context, "数据格式出错了！");
        } else {
            AppUtils.showToast(context, "未知错误！");
        }
    }

    @Override
    public void onComplete() { }

    @Override
    public final void dispose() {
        // DisposableHelper.dispose returns true only for the call that actually swaps in the
        // disposed marker, so the composite is disposed once even if dispose is called repeatedly.
        if (DisposableHelper.dispose(disposable)) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        // Before onSubscribe the slot is null, so this reports false until dispose has run.
        return DisposableHelper.isDisposed(disposable.get());
    }
}
