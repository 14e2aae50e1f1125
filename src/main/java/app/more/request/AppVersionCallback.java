/*
 * Handles the app-version lookup for MoreActivity. On success it closes the loading dialog and
 * hands the returned version to MoreActivity.onVersionLoaded for the held activity. On failure it
 * runs the base error handling, then closes the dialog.
 */
package app.more.request;

import android.content.Context;

import app.push.net.BaseObserver;
import app.util.AppUtils;

import com.yc.zc.fx.location.data.entity.remote.AppVersionRemote;
import com.yc.zc.fx.location.module.more.MoreActivity;

public class AppVersionCallback extends BaseObserver<AppVersionRemote> {
    public final MoreActivity activity;

    public AppVersionCallback(MoreActivity activity, Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AppUtils.dismissLoading();
    }

    @Override
    public void onNext(AppVersionRemote remote) {
        AppUtils.dismissLoading();
        MoreActivity.onVersionLoaded(activity, remote);
    }
}
