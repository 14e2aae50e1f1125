/*
 * Shows a toast saying the verification code was sent when the profile screen's send-code request
 * succeeds, using the presenter's context, and ignores the returned value. Errors get only the
 * base handling, and neither path closes a loading dialog.
 */
package app.mine.presenter;

import android.content.Context;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.Optional;

/**
 * 发送验证码回调
 */
public class VerifyCodeCallback extends BaseObserver<Optional<String>> {

    public final MinePresenter presenter;

    public VerifyCodeCallback(MinePresenter presenter, Context context, String message, boolean showErrorToast) {
        super(context, message, showErrorToast);
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(Optional<String> resultRemote) {
        AppUtils.showShortToast(presenter.context, "发送验证码成功");
    }
}
