/*
 * Finds two required views in the source view and wires each to the target's onViewClicked through
 * a debouncing listener, which ignores a repeated tap in quick succession. The views are kept in
 * fields so unbind can detach their listeners later. One binding serves one target: unbind
 * releases the listeners and references, and a second unbind throws.
 */
package com.yc.zc.fx.location.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

/**
 * ButterKnife binding for LocationSettingActivity: two click targets routed to onViewClicked.
 */
public class LocationSettingActivity_ViewBinding implements Unbinder {
    public LocationSettingActivity target;

    public View view2131231270;
    public View view2131231271;

    @UiThread
    public LocationSettingActivity_ViewBinding(LocationSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the text names the
        // method in that error.
        view = Utils.findRequiredView(source, R.id.tv_white_list, "method 'onViewClicked'");
        view2131231270 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back_run, "method 'onViewClicked'");
        view2131231271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationSettingActivity target = this.target;
        // A second call finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131231270.setOnClickListener(null);
        view2131231270 = null;
        view2131231271.setOnClickListener(null);
        view2131231271 = null;
    }
}
