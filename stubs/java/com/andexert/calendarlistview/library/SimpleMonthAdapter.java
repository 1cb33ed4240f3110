// Stand-in for the CalendarListview library's SimpleMonthAdapter: only the types that
// DatePickerController.onDateRangeSelected names (the stand-in picks single days, no ranges).
package com.andexert.calendarlistview.library;

public class SimpleMonthAdapter {

    public static class CalendarDay {
    }

    public static class SelectedDays<K> {
    }
}
