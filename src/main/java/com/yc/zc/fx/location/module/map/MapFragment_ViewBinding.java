/*
 * Attaches MapFragment's avatar, time and address views, and gives the trajectory button a click
 * handler defined here rather than in the fragment. The handler asks the hosting IndexActivity for
 * its current member and opens TrajectoryActivity with that member's id and last coordinates.
 * unbind clears the four fields and the listener. A second unbind throws.
 */
package com.yc.zc.fx.location.module.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.util.AppUtils;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.trajectory.TrajectoryActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class MapFragment_ViewBinding implements Unbinder {
  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    View view;
    target.ibtHeadPhoto = Utils.findRequiredViewAsType(source, R.id.ibt_head_photo, "field 'ibtHeadPhoto'", ImageButton.class);
    target.civHeadPhoto = Utils.findRequiredViewAsType(source, R.id.civ_head_photo, "field 'civHeadPhoto'", CircleImageView.class);
    target.mTvLocationTime = Utils.findRequiredViewAsType(source, R.id.tv_location_time, "field 'mTvLocationTime'", TextView.class);
    target.mTvLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'mTvLocationAddress'", TextView.class);
    // The trajectory button has no field in the fragment. Only the view is kept, so its listener
    // can be removed.
    view = Utils.findRequiredView(source, R.id.btn_trajectory, "method 'onViewClicked'");
    viewTrajectory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Fragment fragment = target;
        // A detached fragment has no activity, and the click is then ignored.
        if (fragment.getActivity() != null) {
          // The host must be an IndexActivity for this cast to succeed.
          MemberRemote remote = ((IndexActivity) fragment.getActivity()).getCurrentMember();
          // With no current member, the handler shows a toast and opens nothing.
          if (remote == null) {
            AppUtils.showToast(fragment.getContext(), "数据异常");
          } else {
            Intent intent = new Intent(fragment.getContext(), TrajectoryActivity.class);
            Bundle bundle = new Bundle();
            // Extras are "id" as an int and "latitude" and "longitude" as the member's last-known
            // strings.
            bundle.putInt("id", remote.getMemberID());
            bundle.putString("latitude", remote.getLastLatitude());
            bundle.putString("longitude", remote.getLastLongitude());
            intent.putExtras(bundle);
            fragment.startActivity(intent);
          }
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // The target is non-null only between construction and the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtHeadPhoto = null;
    target.civHeadPhoto = null;
    target.mTvLocationTime = null;
    target.mTvLocationAddress = null;

    // Removing the listener ends the button's hold on the fragment through this binding.
    viewTrajectory.setOnClickListener(null);
    viewTrajectory = null;
  }

  public MapFragment target;

  public View viewTrajectory;
}
