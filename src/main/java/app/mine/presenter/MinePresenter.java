/*
 * Presenter behind the profile screen. It holds the context and a RemoteDataManager, gates photo
 * picking behind runtime permissions, and loads the member's info into UserSession before telling
 * the view to redraw. The callback classes in this package use its public context and getView() to
 * show toasts and trigger refreshes.
 */
package app.mine.presenter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.data.remote.RemoteDataManager;
import app.push.mvp.BasePresenter;
import app.push.net.BaseObserver;
import app.session.UserSession;
import app.util.AppUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.module.mine.MyInfoActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MinePresenter extends BasePresenter<MineView> implements MineContract {
    /**
     * Must be a MyInfoActivity when checkPermissionsAndPickPhoto runs on API 23 or higher, because
     * it is cast to one there.
     */
    public Context context;
    public RemoteDataManager model;

    public MinePresenter(Context context, MineView view) {
        super(view);
        this.context = context;
        this.model = new RemoteDataManager();
    }

    public void checkPermissionsAndPickPhoto() {
        // Runtime permissions exist only from Android 6.0 (API 23). On earlier versions they are
        // granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions((MyInfoActivity) context);
            // RxPermissions emits one Boolean for the combined request, which is true only when
            // all three permissions are granted.
            rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                getView().openPhotoPicker();
                            } else {
                                // 未授权，弹出对话框
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("温馨提示");
                                builder.setMessage("注意：当前缺少通讯录的权限，\n请点击”设置“-”权限“-打开所需要的权限.");
                                // Opens this app's system settings page, and the result returns to
                                // MyInfoActivity with request code 100.
                                builder.setPositiveButton("去授权", (dialog, id) -> {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    ((MyInfoActivity) context).startActivityForResult(intent, 100);
                                });
                                builder.setNegativeButton("取消", (dialog, id) -> AppUtils.showShortToast(context, "取消操作"));
                                builder.show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // 直接打开图片库
            getView().openPhotoPicker();
        }
    }

    public void doFetchMemberInfo() {
        // The dialog is dismissed in both onNext and onError, so it does not stay up after either
        // outcome.
        AppUtils.showLoadingDialog(context, "加载中...");

        // Both ids are read from the shared UserSession at call time and passed to the request
        // unchecked.
        String memberId = UserSession.SessionHolder.instance.getMemberId();
        String sessionId = UserSession.SessionHolder.instance.getSessionId();

        // subscribeWith returns the observer itself, and that observer is what addDisposable
        // receives.
        addDisposable(model.getMemberInfo(memberId, sessionId)
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new BaseObserver<MemberRemote>(context, "", false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtils.dismissLoading();
                    }

                    @Override
                    public void onNext(MemberRemote member) {
                        AppUtils.dismissLoading();
                        // 刷新个人信息
                        if (member != null) {
                            UserSession.SessionHolder.instance.setMyInfo(member);
                            getView().refreshMemberInfo();
                        }
                    }
                })
        );
    }
}
