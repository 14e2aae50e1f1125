/*
 * Binds MyInfoActivity's views through ButterKnife. The constructor looks up each required view by
 * id, assigns the four view fields, and gives the five clickable views debouncing listeners that
 * all forward to onViewClicked. The clickable views are kept in fields so that unbind can remove
 * their listeners and clear the references. unbind may run once; a second call throws.
 */
package com.yc.zc.fx.location.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivity_ViewBinding implements Unbinder {
    public MyInfoActivity activity;
    public View headPhotoDefaultView;
    public View headPhotoView;
    public View photoPickerView;
    public View nicknameEditView;
    public View phoneEditView;

    @UiThread
    public MyInfoActivity_ViewBinding(MyInfoActivity activity, View view) {
        this.activity = activity;
        // The description string is used in the exception ButterKnife throws when the id is
        // missing from the layout.
        View defaultPhoto = Utils.findRequiredView(view, R.id.ib_head_photo_default, "field 'ibtHeadPhotoDefault' and method 'onViewClicked'");
        activity.ibtHeadPhotoDefault = Utils.castView(defaultPhoto, R.id.ib_head_photo_default, "field 'ibtHeadPhotoDefault'", ImageButton.class);
        headPhotoDefaultView = defaultPhoto;
        defaultPhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        View headPhoto = Utils.findRequiredView(view, R.id.civ_head_photo, "field 'civHeadPhoto' and method 'onViewClicked'");
        activity.civHeadPhoto = Utils.castView(headPhoto, R.id.civ_head_photo, "field 'civHeadPhoto'", CircleImageView.class);
        headPhotoView = headPhoto;
        headPhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        activity.mTvNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        activity.mTvPhone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        // These three views only carry click listeners, so they are kept here and not assigned to
        // the activity.
        photoPickerView = Utils.findRequiredView(view, R.id.ibt_photo_picker, "method 'onViewClicked'");
        photoPickerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        nicknameEditView = Utils.findRequiredView(view, R.id.edt_nickname, "method 'onViewClicked'");
        nicknameEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        phoneEditView = Utils.findRequiredView(view, R.id.ll_phone, "method 'onViewClicked'");
        phoneEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyInfoActivity target = this.activity;
        // A null activity means unbind already ran, so a second call fails instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;
        target.ibtHeadPhotoDefault = null;
        target.civHeadPhoto = null;
        target.mTvNickname = null;
        target.mTvPhone = null;
        // Removing the listeners drops the anonymous classes that hold the activity.
        headPhotoDefaultView.setOnClickListener(null);
        headPhotoDefaultView = null;
        headPhotoView.setOnClickListener(null);
        headPhotoView = null;
        photoPickerView.setOnClickListener(null);
        photoPickerView = null;
        nicknameEditView.setOnClickListener(null);
        nicknameEditView = null;
        phoneEditView.setOnClickListener(null);
        phoneEditView = null;
    }
}
