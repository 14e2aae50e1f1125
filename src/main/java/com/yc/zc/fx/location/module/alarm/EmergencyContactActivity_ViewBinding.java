/*
 * Binds EmergencyContactActivity to its layout in the ButterKnife style. The constructor looks up
 * each view by id in source, stores it in the activity's fields, and attaches click listeners to
 * the add view and the three delete icons, all forwarding to onViewClicked. The clickable views
 * are also kept here so that unbind can detach their listeners. unbind nulls the activity's bound
 * fields and the listeners, and it may run only once.
 */
package com.yc.zc.fx.location.module.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class EmergencyContactActivity_ViewBinding implements Unbinder {
  public EmergencyContactActivity target;

  /**
   * Kept only so unbind can remove the listeners from these views.
   */
  public View addContactView;
  public View deleteContact1View;
  public View deleteContact2View;
  public View deleteContact3View;

  @UiThread
  public EmergencyContactActivity_ViewBinding(EmergencyContactActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails at once, and the description string names the
    // field in the error.
    target.mTvEmergencyContact1 = Utils.findRequiredViewAsType(source, R.id.tv_emergency_contact_1, "field 'mTvEmergencyContact1'", TextView.class);
    target.mRlEmergencyContact1 = Utils.findRequiredViewAsType(source, R.id.rl_emergency_contact1, "field 'mRlEmergencyContact1'", RelativeLayout.class);
    target.mTvEmergencyContact2 = Utils.findRequiredViewAsType(source, R.id.tv_emergency_contact_2, "field 'mTvEmergencyContact2'", TextView.class);
    target.mRlEmergencyContact2 = Utils.findRequiredViewAsType(source, R.id.rl_emergency_contact2, "field 'mRlEmergencyContact2'", RelativeLayout.class);
    target.mTvEmergencyContact3 = Utils.findRequiredViewAsType(source, R.id.tv_emergency_contact_3, "field 'mTvEmergencyContact3'", TextView.class);
    target.mRlEmergencyContact3 = Utils.findRequiredViewAsType(source, R.id.rl_emergency_contact3, "field 'mRlEmergencyContact3'", RelativeLayout.class);
    target.mTvNoContact = Utils.findRequiredViewAsType(source, R.id.tv_no_contact, "field 'mTvNoContact'", TextView.class);
    // tv_add_contact is both a bound field and a click target, so it is found once, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_contact, "field 'mTvAddContact' and method 'onViewClicked'");
    target.mTvAddContact = Utils.castView(view, R.id.tv_add_contact, "field 'mTvAddContact'", TextView.class);
    addContactView = view;
    // Debouncing drops a click that follows another too quickly, so a double tap does not open two
    // action sheets or two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The delete icons have no field in the activity; they are looked up only to receive the
    // shared click handler.
    view = Utils.findRequiredView(source, R.id.iv_delete_contact_1, "method 'onViewClicked'");
    deleteContact1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_contact_2, "method 'onViewClicked'");
    deleteContact2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_contact_3, "method 'onViewClicked'");
    deleteContact3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    EmergencyContactActivity target = this.target;
    // A second unbind finds target already null and throws rather than nulling views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmergencyContact1 = null;
    target.mRlEmergencyContact1 = null;
    target.mTvEmergencyContact2 = null;
    target.mRlEmergencyContact2 = null;
    target.mTvEmergencyContact3 = null;
    target.mRlEmergencyContact3 = null;
    target.mTvNoContact = null;
    target.mTvAddContact = null;

    // Removing the listeners stops the views from holding these anonymous listeners, which refer
    // to the cleared activity.
    addContactView.setOnClickListener(null);
    addContactView = null;
    deleteContact1View.setOnClickListener(null);
    deleteContact1View = null;
    deleteContact2View.setOnClickListener(null);
    deleteContact2View = null;
    deleteContact3View.setOnClickListener(null);
    deleteContact3View = null;
  }
}
