/*
 * Puts the layout with id image into ClipImageActivity's clipImageLayout when built, and on unbind
 * sets that field and the target to null.
 */
package com.yc.zc.fx.location.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.widget.ClipImageLayout;

public class ClipImageActivity_ViewBinding implements Unbinder {
    public ClipImageActivity target;

    @UiThread
    public ClipImageActivity_ViewBinding(ClipImageActivity target, View source) {
        this.target = target;

        target.clipImageLayout = Utils.findRequiredViewAsType(source, R.id.image, "field 'clipImageLayout'", ClipImageLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipImageActivity target = this.target;
        // Unbinding twice throws, because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clipImageLayout = null;
    }
}
