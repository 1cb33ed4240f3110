// Stand-in for the CalendarListview library's DayPickerView, on the framework CalendarView: a tapped
// day goes to the controller (month counted from 0); days run to the end of getMaxYear().
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.widget.CalendarView;

import java.util.Calendar;

public class DayPickerView extends CalendarView {

    public DayPickerView(Context context) {
        super(context);
    }

    public void setController(final DatePickerController controller) {
        Calendar max = Calendar.getInstance();
        max.set(controller.getMaxYear(), Calendar.DECEMBER, 31, 23, 59, 59);
        setMaxDate(max.getTimeInMillis());
        setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                controller.onDayOfMonthSelected(year, month, dayOfMonth);
            }
        });
    }
}
