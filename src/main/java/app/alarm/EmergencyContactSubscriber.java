/*
 * Observer for a contact request on the emergency contact screen, behaving the same as
 * ContactSubscriber. Both callbacks dismiss the loading indicator. A successful result goes to the
 * activity's static updater, so the displayed contacts match the returned data.
 */
package app.alarm;

import android.content.Context;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.ContactRemote;
import com.yc.zc.fx.location.module.alarm.EmergencyContactActivity;

public class EmergencyContactSubscriber extends BaseObserver<ContactRemote> {
    public final EmergencyContactActivity activity;

    public EmergencyContactSubscriber(EmergencyContactActivity activity,
                                      Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AppUtils.dismissLoading();
    }

    @Override
    public void onNext(ContactRemote contactRemote) {
        AppUtils.dismissLoading();
        EmergencyContactActivity.updateContactViews(activity, contactRemote);
    }
}
