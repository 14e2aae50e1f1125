// Stand-in for Android-PickerView's TimePickerView: Android's DatePicker and TimePicker with cancel and
// confirm buttons, in a dialog when isDialog is set. Seconds are not offered.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public final PickerOptions mPickerOptions;
    public final DatePicker datePicker;
    public final TimePicker timePicker;
    public final Button confirmButton;
    private final LinearLayout contentContainer;
    private final Dialog dialog;
    private View clickView;
    private boolean settingTime;

    public TimePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        boolean[] type = options.type;

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(pickedDate(), clickView);
            }
            dismiss();
        });
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        contentContainer.addView(buttons);

        datePicker = new DatePicker(context);
        if (options.startDate != null) {
            datePicker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            datePicker.setMaxDate(options.endDate.getTimeInMillis());
        }
        Calendar now = Calendar.getInstance();
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> onChanged());
        if (type[0] || type[1] || type[2]) {
            contentContainer.addView(datePicker);
        }
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener((view, hour, minute) -> onChanged());
        if (type[3] || type[4]) {
            contentContainer.addView(timePicker);
        }
        setTime();

        FrameLayout rootView = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
        } else {
            dialog = null;
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        setTime();
    }

    /** Shows the picker for v, which the confirm callback gets back. */
    public void show(View v) {
        clickView = v;
        // With isDialog off, nothing appears in this stub, while the library adds the picker to
        // the activity's window and shows it there.
        if (dialog != null) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    private void setTime() {
        Calendar date = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        settingTime = true;
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        settingTime = false;
    }

    private void onChanged() {
        if (!settingTime && mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(pickedDate());
        }
    }

    /** The picked minute, kept within startDate..endDate when they are set. */
    @SuppressWarnings("deprecation")
    private Date pickedDate() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        if (mPickerOptions.startDate != null && picked.before(mPickerOptions.startDate)) {
            return mPickerOptions.startDate.getTime();
        }
        if (mPickerOptions.endDate != null && picked.after(mPickerOptions.endDate)) {
            return mPickerOptions.endDate.getTime();
        }
        return picked.getTime();
    }
}
