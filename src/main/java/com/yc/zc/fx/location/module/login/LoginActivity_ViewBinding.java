/*
 * Attaches LoginActivity's views and click handling to a root view. The constructor finds each
 * required view by id and stores it in the activity's fields. It gives the five clickable views
 * listeners that forward to onViewClicked. unbind reverses this by clearing the fields, removing
 * the listeners and dropping its own references. After unbind the activity's view fields are null.
 * A second unbind throws.
 */
package com.yc.zc.fx.location.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class LoginActivity_ViewBinding implements Unbinder {
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtValidate = Utils.findRequiredViewAsType(source, R.id.et_validate, "field 'mEtValidate'", EditText.class);
    // Views that are both a field and a click target are found first, then cast, so the same view
    // can also receive a listener.
    view = Utils.findRequiredView(source, R.id.btn_validate_code, "field 'mBtnValidateCode' and method 'onViewClicked'");
    target.mBtnValidateCode = Utils.castView(view, R.id.btn_validate_code, "field 'mBtnValidateCode'", Button.class);
    // Each clicked view is kept in a field so that unbind can remove its listener later.
    viewValidateCode = view;
    // The debouncing listener ignores clicks that arrive before the current one is handled, so a
    // double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCbAgreement1 = Utils.findRequiredViewAsType(source, R.id.cb_agreement_1, "field 'mCbAgreement1'", CheckBox.class);
    target.mCbAgreement2 = Utils.findRequiredViewAsType(source, R.id.cb_agreement_2, "field 'mCbAgreement2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement_1, "field 'mTvAgreement1' and method 'onViewClicked'");
    target.mTvAgreement1 = Utils.castView(view, R.id.tv_agreement_1, "field 'mTvAgreement1'", TextView.class);
    viewAgreement1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_2, "field 'mTvAgreement2' and method 'onViewClicked'");
    target.mTvAgreement2 = Utils.castView(view, R.id.tv_agreement_2, "field 'mTvAgreement2'", TextView.class);
    viewAgreement2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The login and back buttons have no field in the activity. Only the view is kept here, so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibt_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is non-null only between construction and the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references.
    target.mEtPhone = null;
    target.mEtValidate = null;
    target.mBtnValidateCode = null;
    target.mCbAgreement1 = null;
    target.mCbAgreement2 = null;
    target.mTvAgreement1 = null;
    target.mTvAgreement2 = null;

    // Removing each listener ends the views' hold on this binding and on the activity through it.
    viewValidateCode.setOnClickListener(null);
    viewValidateCode = null;
    viewAgreement1.setOnClickListener(null);
    viewAgreement1 = null;
    viewAgreement2.setOnClickListener(null);
    viewAgreement2 = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }

  public LoginActivity target;

  public View viewValidateCode;

  public View viewAgreement1;

  public View viewAgreement2;

  public View viewLogin;

  public View viewBack;
}
