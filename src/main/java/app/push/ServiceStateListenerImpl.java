/*
 * Holds a reference to the application for the keep-alive library's foreground-notification click
 * listener, declaring no methods of its own.
 */
package app.push;

import com.fanjun.keeplive.config.ForegroundNotificationClickListener;
import com.yc.zc.fx.location.AppApplication;

public class ServiceStateListenerImpl implements ForegroundNotificationClickListener {

    public final AppApplication app;

    public ServiceStateListenerImpl(AppApplication app) {
        this.app = app;
    }
}
