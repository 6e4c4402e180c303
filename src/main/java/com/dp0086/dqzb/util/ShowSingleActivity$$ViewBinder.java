/*
 * Butter Knife binder for ShowSingleActivity. bind finds the required photo and delete views in
 * the source and casts them into the target's fields, and routes delete clicks to
 * target.onClick(). unbind clears both fields.
 */
package com.dp0086.dqzb.util;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ShowSingleActivity$$ViewBinder<T extends ShowSingleActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
        target.photo = finder.castView(view, R.id.photo, "field 'photo'");
        view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
        target.delete = finder.castView(view, R.id.delete, "field 'delete'");
        // The debouncing listener lets rapid repeated taps trigger a single onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.photo = null;
        target.delete = null;
    }
}
