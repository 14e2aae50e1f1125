/*
 * Connects the AddCareForActivity's views to its fields and sends clicks on four views to
 * onViewClicked. The constructor looks up each required id in the source view, casts it, stores
 * clickable views so their listeners can be removed later, and attaches listeners. unbind reverses
 * all of this and can run only once.
 */
package com.yc.zc.fx.location.module.carefor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class AddCareForActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  public AddCareForActivity target;

  /**
   * Stored only so unbind can remove their click listeners.
   */
  public View viewSendInvitation;
  public View viewContact;
  public View viewInvite;
  public View viewClose;

  @UiThread
  public AddCareForActivity_ViewBinding(final AddCareForActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the field or method string, if the layout lacks the id or
    // the view has the wrong type.
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvPhoneNumber'", TextView.class);
    // The invitation text is both a bound field and a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_send_invitation, "field 'mTvSendInvitation' and method 'onViewClicked'");
    target.mTvSendInvitation = Utils.castView(view, R.id.tv_send_invitation, "field 'mTvSendInvitation'", TextView.class);
    viewSendInvitation = view;
    // All four listeners route to the same onViewClicked, which dispatches on the view id. The
    // debouncing base class filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlPhoneNum = Utils.findRequiredViewAsType(source, R.id.ll_phone_num, "field 'mLlPhoneNum'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_contact, "method 'onViewClicked'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite, "method 'onViewClicked'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the target's view fields and listeners so the views no longer point back to the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddCareForActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneNumber = null;
    target.mTvPhoneNumber = null;
    target.mTvSendInvitation = null;
    target.mLlPhoneNum = null;

    viewSendInvitation.setOnClickListener(null);
    viewSendInvitation = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
