/*
 * Connects MoreActivity's layout to its field and click handler. The constructor looks up six
 * views and stores the exit-login TextView in tvExitLogin. Each view gets a
 * DebouncingOnClickListener that forwards the clicked view to onViewClicked. Every view is also
 * kept in its own field so that unbind can detach its listener. unbind clears the activity's field
 * and every listener, and a second call throws IllegalStateException.
 */
package com.yc.zc.fx.location.module.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class MoreActivity_ViewBinding implements Unbinder {
  public MoreActivity target;

  public View view2131231151;
  public View view2131231180;
  public View view2131231199;
  public View view2131231174;
  public View view2131231134;
  public View view2131231123;

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id; the string names the field and method
    // for that failure message.
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "field 'tvExitLogin' and method 'onViewClicked'");
    // This view is both bound to a field and wired for clicks, so one lookup serves both.
    target.tvExitLogin = Utils.castView(view, R.id.tv_exit_login, "field 'tvExitLogin'", TextView.class);
    view2131231151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_question, "method 'onViewClicked'");
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_useragreement, "method 'onViewClicked'");
    view2131231199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_intelligent, "method 'onViewClicked'");
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_check_update, "method 'onViewClicked'");
    view2131231134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onViewClicked'");
    view2131231123 = view;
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
    MoreActivity target = this.target;
    // target is set to null by the first unbind, which is what makes a repeated call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExitLogin = null;

    // The anonymous listeners capture the activity, so removing them stops the views from holding
    // it.
    view2131231151.setOnClickListener(null);
    view2131231151 = null;
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131231199.setOnClickListener(null);
    view2131231199 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
    view2131231134.setOnClickListener(null);
    view2131231134 = null;
    view2131231123.setOnClickListener(null);
    view2131231123 = null;
  }
}
