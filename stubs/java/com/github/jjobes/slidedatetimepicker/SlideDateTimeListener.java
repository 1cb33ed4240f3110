// Stand-in for the SlideDateTimePicker library's SlideDateTimeListener: OK and Cancel of the picker.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
