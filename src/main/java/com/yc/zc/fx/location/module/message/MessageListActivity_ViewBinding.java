/*
 * Fills and clears the two view fields of MessageListActivity. The constructor looks up rv_message
 * and iv_open_notify in the source view and stores them on the target, and unbind sets them back
 * to null and drops the target reference.
 */
package com.yc.zc.fx.location.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yc.zc.fx.location.R;

public class MessageListActivity_ViewBinding implements Unbinder {
    public MessageListActivity target;

    @UiThread
    public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
        this.target = target;

        target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", XRecyclerView.class);
        target.ivOpenNotify = Utils.findRequiredViewAsType(source, R.id.iv_open_notify, "field 'ivOpenNotify'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListActivity target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMessage = null;
        target.ivOpenNotify = null;
    }
}
