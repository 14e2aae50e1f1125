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

    public View viewWhiteList;
    public View viewBackRun;

    @UiThread
    public LocationSettingActivity_ViewBinding(LocationSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_white_list, "method 'onViewClicked'");
        viewWhiteList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back_run, "method 'onViewClicked'");
        viewBackRun = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewWhiteList.setOnClickListener(null);
        viewWhiteList = null;
        viewBackRun.setOnClickListener(null);
        viewBackRun = null;
    }
}
