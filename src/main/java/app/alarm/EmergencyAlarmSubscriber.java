/*
 * Observer for the contact lookup made before an alarm. Once the result arrives it hides the
 * loading indicator, then either asks the user to add a contact or starts the rescue SMS,
 * depending on whether any phone numbers came back.
 */
package app.alarm;

import android.content.Context;
import android.text.TextUtils;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.ContactRemote;
import com.yc.zc.fx.location.module.alarm.EmergencyAlarmActivity;

public class EmergencyAlarmSubscriber  extends BaseObserver<ContactRemote> {
    public final EmergencyAlarmActivity activity;

    public EmergencyAlarmSubscriber(EmergencyAlarmActivity activity,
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
    public void onNext(ContactRemote remote) {
        AppUtils.dismissLoading();
        // TextUtils.isEmpty is true for both null and "" phones, so either case opens the contact
        // dialog instead of sending the SMS.
        if(TextUtils.isEmpty(remote.getPhones())){
            //显示填写联系人 dialog
            EmergencyAlarmActivity.openContactDialog(activity);
        }else{
            //发送报警短信
            EmergencyAlarmActivity.startRescueSms(activity);
        }
    }
}
