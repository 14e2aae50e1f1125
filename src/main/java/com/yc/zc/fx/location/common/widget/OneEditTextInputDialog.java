/*
 * Builds a titleless input dialog from dialog_one_edit_text. Title and hint are only stored by
 * their setters and reach the views in prepare(). The order is therefore setters, prepare,
 * optionally setValue, then show. Confirm leaves the dialog open so the callback can check
 * getValue() first.
 */
package com.yc.zc.fx.location.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.zc.fx.location.R;

/**
 * Dialog with a title and one input. Confirm runs the caller's callback, which reads getValue()
 * and closes the dialog itself when done; cancel only closes it.
 */
public class OneEditTextInputDialog extends Dialog {

    public TextView tvTitle;
    public EditText etValue;
    public String title;
    public String hint;

    public OneEditTextInputDialog(Context context, Runnable onConfirm) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_edit_text);
        tvTitle = findViewById(R.id.tv_dialog_title);
        etValue = findViewById(R.id.et_dialog_value);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        // Does not dismiss, so the callback can keep the dialog open when the input is not
        // accepted.
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> onConfirm.run());
    }

    public String getValue() {
        return etValue.getText().toString();
    }

    public void setValue(String value) {
        etValue.setText(value);
        // Puts the cursor at the end of the new text, e.g. at 3 after "abc".
        etValue.setSelection(etValue.getText().length());
    }

    public void setTitle(String title) {
        // A String argument picks this overload over Dialog.setTitle(CharSequence). Nothing
        // changes on screen until prepare().
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Applies the title and hint and empties the input; call it before show().
     */
    public void prepare() {
        tvTitle.setText(title);
        etValue.setHint(hint);
        etValue.setText("");
    }

    public EditText getEditText() {
        return etValue;
    }
}
