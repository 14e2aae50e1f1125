/*
 * Base presenter that holds its view weakly and collects Rx subscriptions so detach can clear
 * them.
 */
package app.push.mvp;

import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * desc: 判断异步加载后的对象是否偶活
 */
public class BasePresenter<V extends MvpView> implements Presenter {

    public WeakReference<V> viewRef;
    public CompositeDisposable disposables;

    public BasePresenter(@NonNull V view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * The container is created lazily on the first add, so a presenter that never subscribes
     * allocates none.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        this.disposables.add(disposable);
    }

    /**
     * 获取绑定的引用
     * @return view
     */
    public V getView() {
        return viewRef.get();
    }

    /**
     * After detach, viewRef is null, so getView must not be called again; clearing the composite
     * disposes its subscriptions but keeps the container reusable.
     */
    @Override
    public void detach() {
        if (disposables != null) {
            disposables.clear();
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
