/*
 * Butter Knife binding for one pay-type row. The constructor finds four child views inside the
 * row's root view and stores them in the holder's fields. unbind clears those fields and the
 * stored target, so the holder no longer refers to the row's views.
 */
package com.yc.zc.fx.location.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class PayTypeChoiceFragment$PayTypeAdapter$PayTypeHolder_ViewBinding implements Unbinder {
    public PayTypeChoiceFragment.PayTypeAdapter.PayTypeHolder target;

    @UiThread
    public PayTypeChoiceFragment$PayTypeAdapter$PayTypeHolder_ViewBinding(PayTypeChoiceFragment.PayTypeAdapter.PayTypeHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.ivPayType = Utils.findRequiredViewAsType(source, R.id.iv_pay_type, "field 'ivPayType'", ImageView.class);
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        target.cbPayType = Utils.findRequiredViewAsType(source, R.id.cb_pay_type, "field 'cbPayType'", CheckBox.class);
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PayTypeChoiceFragment.PayTypeAdapter.PayTypeHolder target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPayType = null;
        target.tvPayType = null;
        target.cbPayType = null;
        target.vLine = null;
    }
}
