/*
 * Builds a titleless dialog from dialog_confirm, with the message filled in by setMsg. Both
 * buttons dismiss it, so the callback only runs after the dialog has closed.
 */
package com.yc.zc.fx.location.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.yc.zc.fx.location.R;

/**
 * Message with cancel and OK. OK closes the dialog, then runs the caller's callback.
 */
public class ConfirmDialog extends Dialog {

    public TextView tvMsg;

    public ConfirmDialog(Context context, Runnable onConfirm) {
        super(context);
        // Must be called before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        tvMsg = findViewById(R.id.tv_confirm_msg);
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm_ok).setOnClickListener(v -> {
            dismiss();
            onConfirm.run();
        });
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }
}
