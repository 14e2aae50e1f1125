/*
 * Observer for a contact request on the emergency contact screen. On success it hides the loading
 * indicator and hands the returned contact to the activity's static updater. On error it hides the
 * indicator after the base class has handled the error.
 */
package app.alarm;

import android.content.Context;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.ContactRemote;
import com.yc.zc.fx.location.module.alarm.EmergencyContactActivity;

public class ContactSubscriber extends BaseObserver<ContactRemote> {
    public final EmergencyContactActivity activity;

    public ContactSubscriber(
            EmergencyContactActivity activity,
            Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // The base error handling runs before the loading indicator is dismissed.
        super.onError(e);
        AppUtils.dismissLoading();
    }

    @Override
    public void onNext(ContactRemote contactRemote) {
        AppUtils.dismissLoading();
        //更新紧急联系人显示
        EmergencyContactActivity.updateContactViews(activity, contactRemote);
    }
}
