/*
 * Binds the add button of the adapter's trailing "add" row to the holder's btnAddCareFor field and
 * clears it again in unbind. A second unbind throws because the target is already null.
 */
package com.yc.zc.fx.location.module.carefor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class MyCareForAdapter$AddCareForHolder_ViewBinding implements Unbinder {
  public MyCareForAdapter.AddCareForHolder target;

  @UiThread
  public MyCareForAdapter$AddCareForHolder_ViewBinding(MyCareForAdapter.AddCareForHolder target,
      View source) {
    this.target = target;

    // Fails if the inflated row has no Button with this id.
    target.btnAddCareFor = Utils.findRequiredViewAsType(source, R.id.btn_add_care_for, "field 'btnAddCareFor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCareForAdapter.AddCareForHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddCareFor = null;
  }
}
