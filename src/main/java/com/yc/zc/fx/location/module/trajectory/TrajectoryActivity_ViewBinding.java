/*
 * Binds TrajectoryActivity to its layout. The two time labels are written into the activity's
 * fields. Three click targets send their taps to onViewClicked through debouncing listeners, which
 * ignore a repeated tap in quick succession. The click views are kept here so unbind can remove
 * their listeners. unbind also nulls the activity's label fields, so the activity must not touch
 * them after unbinding.
 */
package com.yc.zc.fx.location.module.trajectory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

/**
 * ButterKnife binding for TrajectoryActivity: the two time labels, and three click targets routed
 * to onViewClicked.
 */
public class TrajectoryActivity_ViewBinding implements Unbinder {
    public TrajectoryActivity target;

    public View view2131231319;
    public View view2131231321;
    public View view2131231323;

    @UiThread
    public TrajectoryActivity_ViewBinding(TrajectoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType also casts the view. It fails when the id is absent or the view
        // is not a TextView.
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
        // All three targets share one handler, so onViewClicked must tell them apart by the
        // clicked view's id.
        view = Utils.findRequiredView(source, R.id.ll_start_time, "method 'onViewClicked'");
        view2131231319 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_end_time, "method 'onViewClicked'");
        view2131231321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_query_location, "method 'onViewClicked'");
        view2131231323 = view;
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
        TrajectoryActivity target = this.target;
        // Unbinding twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's label fields are cleared as well, so any later use of them fails with a
        // NullPointerException.
        target.mTvStartTime = null;
        target.mTvEndTime = null;

        view2131231319.setOnClickListener(null);
        view2131231319 = null;
        view2131231321.setOnClickListener(null);
        view2131231321 = null;
        view2131231323.setOnClickListener(null);
        view2131231323 = null;
    }
}
