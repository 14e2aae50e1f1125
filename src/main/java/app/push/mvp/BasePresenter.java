package app.push.mvp;

import android.support.annotation.NonNull;

import d.a.y.a_2;
import d.a.y.b_2;

import java.lang.ref.WeakReference;

/**
 * desc: 判断异步加载后的对象是否偶活
 */
public class BasePresenter<V extends MvpView> implements Presenter {

    public WeakReference<V> viewRef;
    public a_2 disposables;

    public BasePresenter(@NonNull V view) {
        // A weak reference, so a pending request cannot keep a finished view alive. getView() may
        // then return null.
        viewRef = new WeakReference<>(view);
    }

    public void addDisposable(b_2 disposable) {
        // Created on the first add, so detach() still finds null if nothing was ever added.
        if (disposables == null) {
            disposables = new a_2();
        }
        this.disposables.c(disposable);
    }

    /**
     * 获取绑定的引用
     * @return view
     */
    public V getView() {
        return viewRef.get();
    }

    @Override
    public void detach() {
        if (disposables != null) {
            disposables.a();
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
