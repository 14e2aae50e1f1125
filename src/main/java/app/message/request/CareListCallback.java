/*
 * Reloads the held MessageListActivity's messages after the care-list request succeeds, then posts
 * an EventBusEntity tagged "careForList" on the default EventBus for other subscribers. The
 * response body is ignored. Errors go only through the base handling, with no reload and no event.
 */
package app.message.request;

import android.content.Context;

import app.push.net.BaseObserver;

import com.yc.zc.fx.location.data.entity.local.EventBusEntity;
import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;
import com.yc.zc.fx.location.module.message.MessageListActivity;

import org.greenrobot.eventbus.EventBus;

public class CareListCallback extends BaseObserver<NullObjectRemote> {

    public final MessageListActivity activity;

    public CareListCallback(MessageListActivity activity, Context context, String message, boolean showErrorToast) {
        super(context, message, showErrorToast);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(NullObjectRemote resultRemote) {
        MessageListActivity.reloadMessages(activity);
        EventBus.getDefault().post(new EventBusEntity("careForList"));
    }
}
