/*
 * Closes the loading dialog on both error and success, so the spinner never outlives the request.
 * On success it replaces the session's member with the freshly loaded one before showing its limit
 * date on the activity's validity label.
 */
package shared.main.app.core.location.module.pay;

import android.content.Context;

import app.push.net.BaseObserver;
import app.session.UserSession;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.module.pay.PaySuccessActivity;

/**
 * Closes the loading dialog PaySuccessActivity opened, stores the loaded member in the session (so
 * the payment counts at once) and shows the membership's limit date.
 */
public class MemberInfoCallback extends BaseObserver<MemberRemote> {
    public final PaySuccessActivity activity;

    public MemberInfoCallback(PaySuccessActivity activity, Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // Closes the dialog before the base class handles the error, so the dialog is gone by the
        // time that handling runs.
        AppUtils.dismissLoading();
        super.onError(e);
    }

    @Override
    public void onNext(MemberRemote member) {
        AppUtils.dismissLoading();
        // Saving the member first lets any later membership check in the same session see the
        // payment without a new login, as CareForTest relies on.
        UserSession.SessionHolder.instance.setMyInfo(member);
        activity.mTvMemberValidity.setText("有效期至：" + member.getLimitDate());
    }
}
