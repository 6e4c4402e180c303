/*
 * Maps each item and position to a layout id, so rows can differ.
 */
package com.dp0086.dqzb.util.recyclerview.adapters;

public interface MultiTypeSupport<T> {
    int getLayoutId(T item, int position);
}
