// Stand-in for AlertView: an android.app.AlertDialog listing the destructive then the other items;
// picking one tells the listener its index, and the cancel button tells it -1.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet
    }

    public final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        // msg is never shown in this stub, while the library's AlertView prints the message below
        // the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        builder.setItems(items.toArray(new String[0]), (d, which) -> {
            if (listener != null) {
                listener.onItemClick(this, which);
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, (d, which) -> {
                if (listener != null) {
                    listener.onItemClick(this, -1);
                }
            });
        }
        dialog = builder.create();
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
