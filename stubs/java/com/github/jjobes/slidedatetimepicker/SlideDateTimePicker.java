// Stand-in for the SlideDateTimePicker library: a dialog with the framework DatePicker and
// TimePicker; OK hands the chosen Date to the listener (one before the min date is refused),
// Cancel tells onDateTimeCancel. A headless Fragment added to the manager reaches the Activity.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {
    private FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate = new Date();
    private Date minDate;
    private boolean is24HourTime;

    public SlideDateTimePicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        fragmentManager.beginTransaction().add(fragment, "SlideDateTimePicker").commit();
    }

    private void showDialog(final Fragment fragment) {
        Context context = fragment.getActivity();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialDate);
        final DatePicker datePicker = new DatePicker(context);
        if (minDate != null) {
            datePicker.setMinDate(minDate.getTime());
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24HourTime);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(scrollView)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDateTimeCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onDateTimeCancel();
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        });
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (minDate != null && calendar.getTimeInMillis() < minDate.getTime() / 60000 * 60000) {
                    Toast.makeText(v.getContext(), "时间不能早于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(minDate), Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                listener.onDateTimeSet(calendar.getTime());
            }
        });
    }

    public static class PickerFragment extends Fragment {
        SlideDateTimePicker picker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (picker != null) {
                picker.showDialog(this);
            }
        }
    }

    public static class Builder {
        private SlideDateTimePicker picker;

        public Builder(FragmentManager fragmentManager) {
            picker = new SlideDateTimePicker(fragmentManager);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            picker.minDate = minDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            picker.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }
}
