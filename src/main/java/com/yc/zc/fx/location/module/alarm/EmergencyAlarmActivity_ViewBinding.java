/*
 * Binds the activity's two click targets, tv_contact and tv_send, to its onViewClicked method. It
 * keeps each view so unbind can detach the listeners and release the activity.
 */
package com.yc.zc.fx.location.module.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class EmergencyAlarmActivity_ViewBinding implements Unbinder {
            public EmergencyAlarmActivity target;

            public View view2131231125;
            public View view2131231184;

            @UiThread
            public EmergencyAlarmActivity_ViewBinding(final EmergencyAlarmActivity target, View source) {
                  this.target = target;

                  View view;
                  // findRequiredView throws if the layout lacks the id, so the activity's layout
                  // must be set before this constructor runs.
                  view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
                  view2131231125 = view;
                  // DebouncingOnClickListener ignores a click that arrives before the previous one
                  // has been handled, so a quick double tap reaches onViewClicked once.
                  view.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View p0) {
                              target.onViewClicked(p0);
                        }
                  });
                  view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
                  view2131231184 = view;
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
                  // A second unbind throws, since the first sets target to null before detaching
                  // both listeners and dropping the view references.
                  if (target == null) throw new IllegalStateException("Bindings already cleared.");
                  target = null;


                  view2131231125.setOnClickListener(null);
                  view2131231125 = null;
                  view2131231184.setOnClickListener(null);
                  view2131231184 = null;

            }
}
