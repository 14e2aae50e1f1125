/*
 * Binds PaySuccessActivity's validity TextView to mTvMemberValidity and wires the finish button to
 * onViewClicked through a DebouncingOnClickListener. The button is kept in a field so unbind can
 * remove its listener. unbind clears the target, and a second call throws IllegalStateException.
 */
package com.yc.zc.fx.location.module.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  public PaySuccessActivity target;

  public View view2131230794;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not a TextView.
    target.mTvMemberValidity = Utils.findRequiredViewAsType(source, R.id.tv_member_validity, "field 'mTvMemberValidity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onViewClicked'");
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMemberValidity = null;

    view2131230794.setOnClickListener(null);
    view2131230794 = null;
  }
}
