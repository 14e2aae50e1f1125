/*
 * Binds the eight views of a member row in MyCareForAdapter to the holder's fields by id and casts
 * each to its declared type. The constructor fails if any id is missing from the row layout.
 * unbind nulls every field and throws if called a second time, since the target reference is
 * cleared on the first call.
 */
package com.yc.zc.fx.location.module.carefor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.yc.zc.fx.location.R;

public class MyCareForAdapter$MyCareForHolder_ViewBinding implements Unbinder {
  public MyCareForAdapter.MyCareForHolder target;

  @UiThread
  public MyCareForAdapter$MyCareForHolder_ViewBinding(MyCareForAdapter.MyCareForHolder target,
      View source) {
    this.target = target;

    // The lookup order does not matter; each field is independent, and all are required.
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
    target.ibtHeadPhoto = Utils.findRequiredViewAsType(source, R.id.ibt_head_photo, "field 'ibtHeadPhoto'", ImageButton.class);
    target.civHeadPhoto = Utils.findRequiredViewAsType(source, R.id.civ_head_photo, "field 'civHeadPhoto'", CircleImageView.class);
    target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.tv_location_name, "field 'tvLocationName'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvLocationTime = Utils.findRequiredViewAsType(source, R.id.tv_location_time, "field 'tvLocationTime'", TextView.class);
    target.tvLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tvLocationAddress'", TextView.class);
    target.tvLocationSetting = Utils.findRequiredViewAsType(source, R.id.tv_location_setting, "field 'tvLocationSetting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be nulled before the holder's views are cleared.
    MyCareForAdapter.MyCareForHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvRoot = null;
    target.ibtHeadPhoto = null;
    target.civHeadPhoto = null;
    target.tvLocationName = null;
    target.tvPhoneNum = null;
    target.tvLocationTime = null;
    target.tvLocationAddress = null;
    target.tvLocationSetting = null;
  }
}
