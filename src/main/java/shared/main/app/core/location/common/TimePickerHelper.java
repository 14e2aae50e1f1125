/*
 * Formats a picked Date with the caller's SimpleDateFormat pattern and writes the text into a
 * label view. The static change handlers only log the new value. The timePicker field is stored
 * for the caller and is not read here.
 */
package shared.main.app.core.location.common;

import android.view.View;
import android.widget.TextView;

import app.util.LogUtil;

import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds one time picker and writes the picked time into its label.
 */
public class TimePickerHelper {

    public TimePickerView timePicker;

    /**
     * The label must be a TextView; any other View throws ClassCastException at the cast.
     */
    public void showTime(View label, String text) {
        ((TextView) label).setText(text);
    }

    public void onStartTimeSelected(View label, String pattern, Date date, View v) {
        // A new formatter is built on every pick, so each call can use a different pattern; for
        // example "HH:mm" turns 8:05 in the morning into "08:05".
        showTime(label, new SimpleDateFormat(pattern, Locale.CHINA).format(date));
    }

    public void onEndTimeSelected(View label, String pattern, Date date, View v) {
        showTime(label, new SimpleDateFormat(pattern, Locale.CHINA).format(date));
    }

    public static void onStartTimeChanged(Date date) {
        LogUtil.log("TimePickerHelper", "start time changed: " + date);
    }

    public static void onEndTimeChanged(Date date) {
        LogUtil.log("TimePickerHelper", "end time changed: " + date);
    }
}
