/*
 * Stand-in for pickerview's OnDateSetListener (com.jzxiang.pickerview.listener): hears the time
 * chosen in a TimePickerDialog, in milliseconds, when the user confirms.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
