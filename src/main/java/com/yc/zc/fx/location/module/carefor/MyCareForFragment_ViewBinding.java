/*
 * Wires MyCareForFragment to its layout. The constructor looks up the required list view and puts
 * a debounced click listener on the emergency button that calls onViewClicked, and unbind reverses
 * both.
 */
package com.yc.zc.fx.location.module.carefor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yc.zc.fx.location.R;

public class MyCareForFragment_ViewBinding implements Unbinder {

    public MyCareForFragment target;
    /**
     * Held so unbind can remove the click listener set on it.
     */
    public View view2131230907;

    @UiThread
    public MyCareForFragment_ViewBinding(final MyCareForFragment target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", XRecyclerView.class);
        view2131230907 = Utils.findRequiredView(source, R.id.tv_emergency, "method 'onViewClicked'");
        view2131230907.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCareForFragment target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvData = null;

        view2131230907.setOnClickListener(null);
        view2131230907 = null;
    }

}
