/*
 * Binds the views of the engineering-cooperation screen to the fields of an EngineeringActivity
 * and sends the clicks of eight of those views to the activity's single onClick method. bind looks
 * up each view by resource id through the ButterKnife finder, casts it to the field's type and
 * assigns it. Views that also have a click handler get a DebouncingOnClickListener that forwards
 * the click to target.onClick. unbind nulls all twenty-one fields that bind set, but it leaves the
 * click listeners attached to their views.
 */
package com.dp0086.dqzb.issue.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.ClassifyGridView;

/**
 * Fields are written directly on target, so they must stay visible within this package; making any
 * of them private in the activity would stop this binder from compiling.
 */
public class EngineeringActivity$$ViewBinder<T extends EngineeringActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The lookups run in declaration order. If a view is missing from the layout, findRequiredView
     * throws, and the quoted description string, which names the field and any click method,
     * becomes part of that exception's message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
        target.rightTitle = (TextView)finder.castView(view, R.id.right_title, "field 'rightTitle'");
        view = finder.findRequiredView(source, R.id.et_request, "field 'etRequest'");
        target.etRequest = (EditText)finder.castView(view, R.id.et_request, "field 'etRequest'");
        view = finder.findRequiredView(source, R.id.gv_requestCooperation, "field 'gvRequestCooperation'");
        target.gvRequestCooperation = (ClassifyGridView)finder.castView(view, R.id.gv_requestCooperation, "field 'gvRequestCooperation'");
        view = finder.findRequiredView(source, R.id.et_specialRequest, "field 'etSpecialRequest'");
        target.etSpecialRequest = (EditText)finder.castView(view, R.id.et_specialRequest, "field 'etSpecialRequest'");
        // For a view with a click handler, the field is cast and assigned first, and then the
        // listener is set on that same found view, so the field and the click source are one
        // object.
        view = finder.findRequiredView(source, R.id.ll_selectLocation, "field 'llSelectLocation' and method 'onClick'");
        target.llSelectLocation = (LinearLayout)finder.castView(view, R.id.ll_selectLocation, "field 'llSelectLocation'");
        // DebouncingOnClickListener ignores any click that arrives before the main thread has run
        // the re-enable posted by the previous debounced click, so a fast double tap on, for
        // example, btn_issue reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each forwarding listener passes the clicked view on unchanged, and onClick tells
                // the eight sources apart by view id, so they all share one handler.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_recording, "field 'ivRecording' and method 'onClick'");
        target.ivRecording = (ImageView)finder.castView(view, R.id.iv_recording, "field 'ivRecording'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_playRecord, "field 'ivPlayRecord' and method 'onClick'");
        target.ivPlayRecord = (ImageView)finder.castView(view, R.id.iv_playRecord, "field 'ivPlayRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
        target.seekBar = (SeekBar)finder.castView(view, R.id.seekBar, "field 'seekBar'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView)finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = (TextView)finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_playRecord, "field 'llPlayRecord'");
        target.llPlayRecord = (LinearLayout)finder.castView(view, R.id.ll_playRecord, "field 'llPlayRecord'");
        view = finder.findRequiredView(source, R.id.btn_issue, "field 'btnIssue' and method 'onClick'");
        target.btnIssue = (Button)finder.castView(view, R.id.btn_issue, "field 'btnIssue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tellPhone, "field 'tvTellPhone' and method 'onClick'");
        target.tvTellPhone = (TextView)finder.castView(view, R.id.tv_tellPhone, "field 'tvTellPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClick'");
        target.ivCamera = (ImageView)finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gv_image, "field 'gvImage'");
        target.gvImage = (GridView)finder.castView(view, R.id.gv_image, "field 'gvImage'");
        view = finder.findRequiredView(source, R.id.tv_recording, "field 'tvRecording'");
        target.tvRecording = (TextView)finder.castView(view, R.id.tv_recording, "field 'tvRecording'");
        view = finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera'");
        target.tvCamera = (TextView)finder.castView(view, R.id.tv_camera, "field 'tvCamera'");
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = (TextView)finder.castView(view, R.id.num, "field 'num'");
        view = finder.findRequiredView(source, R.id.tv_engineer_select, "field 'tvEngineerSelect'");
        target.tvEngineerSelect = (TextView)finder.castView(view, R.id.tv_engineer_select, "field 'tvEngineerSelect'");
        view = finder.findRequiredView(source, R.id.tv_engineer_city, "field 'tvEngineerCity'");
        target.tvEngineerCity = (TextView)finder.castView(view, R.id.tv_engineer_city, "field 'tvEngineerCity'");
        view = finder.findRequiredView(source, R.id.right_ll, "field 'rightLl' and method 'onClick'");
        target.rightLl = (LinearLayout)finder.castView(view, R.id.right_ll, "field 'rightLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears each reference that bind set, so the activity no longer holds its views after
     * unbinding. Nothing looks the views up again, so any of these fields read afterwards is null.
     */
    @Override
    public void unbind(T target) {
        target.rightTitle = null;
        target.etRequest = null;
        target.gvRequestCooperation = null;
        target.etSpecialRequest = null;
        target.llSelectLocation = null;
        target.ivRecording = null;
        target.ivPlayRecord = null;
        target.seekBar = null;
        target.tvTime = null;
        target.tvDelete = null;
        target.llPlayRecord = null;
        target.btnIssue = null;
        target.tvTellPhone = null;
        target.ivCamera = null;
        target.gvImage = null;
        target.tvRecording = null;
        target.tvCamera = null;
        target.num = null;
        target.tvEngineerSelect = null;
        target.tvEngineerCity = null;
        target.rightLl = null;
    }
}
