/*
 * Stand-in for pickerview's Type (com.jzxiang.pickerview.data): which fields the TimePickerDialog
 * shows; ALL is year, month, day, hour and minute.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
