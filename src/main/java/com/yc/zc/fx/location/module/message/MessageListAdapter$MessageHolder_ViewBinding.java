/*
 * Fills and clears the four text views of one message row holder. The constructor finds the phone
 * number, nick name, time and accept views under the row's root view and stores them on the
 * holder, and unbind resets them and the target to null.
 */
package com.yc.zc.fx.location.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class MessageListAdapter$MessageHolder_ViewBinding implements Unbinder {
    public MessageListAdapter.MessageHolder target;

    @UiThread
    public MessageListAdapter$MessageHolder_ViewBinding(MessageListAdapter.MessageHolder target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing from the row layout or the view is not a
        // TextView; the string names the field for that error.
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListAdapter.MessageHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhoneNumber = null;
        target.tvNickName = null;
        target.tvTime = null;
        target.tvAccept = null;
    }
}
