/*
 * An inline message-entry panel built as a FrameLayout rather than a real dialog. Cancel and send
 * both call dismiss, which removes the panel from parentView. Send dismisses first and then passes
 * the typed text to onSendListener, if one is set. No code here assigns parentView, so the caller
 * must set it for dismiss to have any effect.
 */
package com.yc.zc.fx.location.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yc.zc.fx.location.R;

public class SendMessageDialog extends FrameLayout implements View.OnClickListener {

    public EditText messageInput;
    public ViewGroup parentView;
    public OnSendListener onSendListener;

    public interface OnSendListener {
        void onSend(String message);
    }

    public SendMessageDialog(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // attachToRoot is true, so the inflated layout becomes this view's child, and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_send_message, this, true);
        messageInput = findViewById(R.id.et_message);
        findViewById(R.id.tv_message_cancel).setOnClickListener(this);
        findViewById(R.id.tv_message_send).setOnClickListener(this);
    }

    public void setOnSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }

    public String getMsg() {
        return messageInput.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_message_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_message_send) {
            dismiss();
            if (onSendListener != null) {
                onSendListener.onSend(getMsg());
            }
        }
    }

    public void dismiss() {
        if (parentView != null) {
            parentView.removeView(this);
            // Clearing the reference makes any later dismiss call do nothing.
            parentView = null;
        }
    }
}
