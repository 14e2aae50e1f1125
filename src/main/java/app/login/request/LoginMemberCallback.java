/*
 * Handles the login request's result. On success it closes the loading dialog and passes the
 * returned member to LoginActivity.applyLoginSession for the held activity. On failure it runs the
 * base error handling, then closes the dialog.
 */
package app.login.request;

import android.content.Context;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.module.login.LoginActivity;

public class LoginMemberCallback extends BaseObserver<MemberRemote> {
    public final LoginActivity activity;

    public LoginMemberCallback(LoginActivity activity, Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AppUtils.dismissLoading();
    }

    @Override
    public void onNext(MemberRemote member) {
        AppUtils.dismissLoading();
        LoginActivity.applyLoginSession(activity, member);
    }
}
