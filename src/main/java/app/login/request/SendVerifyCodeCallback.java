/*
 * Shows a short toast saying the verification code was sent when the login screen's send-code
 * request succeeds, using the held activity as context, and ignores the returned value. Errors get
 * only the base handling, and neither path closes a loading dialog.
 */
package app.login.request;

import android.content.Context;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.Optional;
import com.yc.zc.fx.location.module.login.LoginActivity;

/**
 * 发送验证码回调
 */
public class SendVerifyCodeCallback extends BaseObserver<Optional<String>> {
    public final LoginActivity activity;

    public SendVerifyCodeCallback(LoginActivity activity, Context context, String message, boolean showErrorToast) {
        super(context, message, showErrorToast);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(Optional<String> verify) {
        AppUtils.showShortToast(activity, "发送验证码成功");
    }
}
