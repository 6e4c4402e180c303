/*
 * Connects AddHeaderActivity's annotated fields to the views of its inflated layout, and
 * disconnects them again. bind looks up each id through the Finder, casts the view to the field's
 * declared type and stores it on the target. Eleven clickable views also get a listener that
 * forwards to the target's single onClick, which tells them apart by view id. unbind sets the same
 * 36 fields back to null, so bind must run before the activity touches any of them, and nothing
 * may read them after unbind.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.togglebutton.ToggleButton;

/**
 * T is bounded by AddHeaderActivity, so the binder, which sits in the same package, can assign the
 * activity's package-private fields directly and call its onClick. A subclass of the activity is
 * bound by this same code.
 */
public class AddHeaderActivity$$ViewBinder<T extends AddHeaderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity bound with ButterKnife.bind(this), as onCreate does, source is the activity
   * itself. Every lookup is required: findRequiredView fails with an exception quoting the
   * description when the id is absent, and castView does the same when the view has the wrong
   * type. A layout that drops or retypes one of these ids therefore breaks binding at startup
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and onClick because this view is stored and also wired
    // for clicks. The text appears only in error messages.
    view = finder.findRequiredView(source, R.id.add_header_type, "field 'addHeaderType' and method 'onClick'");
    target.addHeaderType = finder.castView(view, R.id.add_header_type, "field 'addHeaderType'");
    // The debouncing listener drops a click that arrives while another debounced click is still
    // being dispatched, so two back-to-back taps do not both reach onClick. Every listener in this
    // method calls the same target.onClick, which switches on p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_header_edit, "field 'addHeaderEdit'");
    target.addHeaderEdit = finder.castView(view, R.id.add_header_edit, "field 'addHeaderEdit'");
    view = finder.findRequiredView(source, R.id.edit_ratepayerId, "field 'editRatepayerId'");
    target.editRatepayerId = finder.castView(view, R.id.edit_ratepayerId, "field 'editRatepayerId'");
    view = finder.findRequiredView(source, R.id.add_header_shuihao_layout, "field 'addHeaderShuihaoLayout'");
    target.addHeaderShuihaoLayout = finder.castView(view, R.id.add_header_shuihao_layout, "field 'addHeaderShuihaoLayout'");
    view = finder.findRequiredView(source, R.id.add_header_toggle, "field 'addHeaderToggle'");
    target.addHeaderToggle = finder.castView(view, R.id.add_header_toggle, "field 'addHeaderToggle'");
    // This is the add panel's save button. onClick sends nothing from it while the type label or
    // the name is empty.
    view = finder.findRequiredView(source, R.id.addHeader_Save, "field 'addHeaderSave' and method 'onClick'");
    target.addHeaderSave = finder.castView(view, R.id.addHeader_Save, "field 'addHeaderSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_header_type_text, "field 'addHeaderTypeText'");
    target.addHeaderTypeText = finder.castView(view, R.id.add_header_type_text, "field 'addHeaderTypeText'");
    view = finder.findRequiredView(source, R.id.add_header_name, "field 'addHeaderName'");
    target.addHeaderName = finder.castView(view, R.id.add_header_name, "field 'addHeaderName'");
    view = finder.findRequiredView(source, R.id.add_header_line, "field 'addHeaderLine'");
    // addHeaderLine is declared as a plain View, so it is stored without castView, and any widget
    // under this id satisfies the field. writeShuihaoLine and saveNumLine below are stored the
    // same way.
    target.addHeaderLine = view;
    view = finder.findRequiredView(source, R.id.add_header_ll, "field 'addHeaderLl'");
    target.addHeaderLl = finder.castView(view, R.id.add_header_ll, "field 'addHeaderLl'");
    view = finder.findRequiredView(source, R.id.write_header_ll, "field 'writeHeaderLl'");
    target.writeHeaderLl = finder.castView(view, R.id.write_header_ll, "field 'writeHeaderLl'");
    view = finder.findRequiredView(source, R.id.write_save, "field 'writeSave'");
    target.writeSave = finder.castView(view, R.id.write_save, "field 'writeSave'");
    view = finder.findRequiredView(source, R.id.write_name, "field 'writeName'");
    target.writeName = finder.castView(view, R.id.write_name, "field 'writeName'");
    view = finder.findRequiredView(source, R.id.write_taitou_sava, "field 'writeTaitouSava'");
    target.writeTaitouSava = finder.castView(view, R.id.write_taitou_sava, "field 'writeTaitouSava'");
    view = finder.findRequiredView(source, R.id.write_taitou_name, "field 'writeTaitouName'");
    target.writeTaitouName = finder.castView(view, R.id.write_taitou_name, "field 'writeTaitouName'");
    view = finder.findRequiredView(source, R.id.write_taitou_btn, "field 'writeTaitouBtn'");
    target.writeTaitouBtn = finder.castView(view, R.id.write_taitou_btn, "field 'writeTaitouBtn'");
    // In onClick, write_btn swaps the detail panel for the edit panel and fills the edit fields
    // from the selected entry.
    view = finder.findRequiredView(source, R.id.write_btn, "field 'writeBtn' and method 'onClick'");
    target.writeBtn = finder.castView(view, R.id.write_btn, "field 'writeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.write_shuihao_line, "field 'writeShuihaoLine'");
    target.writeShuihaoLine = view;
    view = finder.findRequiredView(source, R.id.write_shuihao, "field 'writeShuihao'");
    target.writeShuihao = finder.castView(view, R.id.write_shuihao, "field 'writeShuihao'");
    view = finder.findRequiredView(source, R.id.write_shuihao_name, "field 'writeShuihaoName'");
    target.writeShuihaoName = finder.castView(view, R.id.write_shuihao_name, "field 'writeShuihaoName'");
    view = finder.findRequiredView(source, R.id.write_shuihao_sava, "field 'writeShuihaoSava'");
    target.writeShuihaoSava = finder.castView(view, R.id.write_shuihao_sava, "field 'writeShuihaoSava'");
    view = finder.findRequiredView(source, R.id.write_shuihao_rl, "field 'writeShuihaoRl'");
    target.writeShuihaoRl = finder.castView(view, R.id.write_shuihao_rl, "field 'writeShuihaoRl'");
    view = finder.findRequiredView(source, R.id.write_save_btn, "field 'writeSaveBtn' and method 'onClick'");
    target.writeSaveBtn = finder.castView(view, R.id.write_save_btn, "field 'writeSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // save_type is a TextView, yet it is wired for clicks like the buttons. onClick opens the type
    // popup for it.
    view = finder.findRequiredView(source, R.id.save_type, "field 'saveType' and method 'onClick'");
    target.saveType = finder.castView(view, R.id.save_type, "field 'saveType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save_name, "field 'saveName'");
    target.saveName = finder.castView(view, R.id.save_name, "field 'saveName'");
    view = finder.findRequiredView(source, R.id.save_num_line, "field 'saveNumLine'");
    target.saveNumLine = view;
    view = finder.findRequiredView(source, R.id.save_num, "field 'saveNum'");
    target.saveNum = finder.castView(view, R.id.save_num, "field 'saveNum'");
    view = finder.findRequiredView(source, R.id.save_num_ll, "field 'saveNumLl'");
    target.saveNumLl = finder.castView(view, R.id.save_num_ll, "field 'saveNumLl'");
    view = finder.findRequiredView(source, R.id.save_tobt, "field 'saveTobt'");
    target.saveTobt = finder.castView(view, R.id.save_tobt, "field 'saveTobt'");
    view = finder.findRequiredView(source, R.id.save_ll, "field 'saveLl'");
    target.saveLl = finder.castView(view, R.id.save_ll, "field 'saveLl'");
    // Each of the four delete icons clears one field when clicked. The activity's afterTextChanged
    // decides how each icon is shown.
    view = finder.findRequiredView(source, R.id.add_header_name_delete, "field 'addHeaderNameDelete' and method 'onClick'");
    target.addHeaderNameDelete = finder.castView(view, R.id.add_header_name_delete, "field 'addHeaderNameDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_ratepayerId_delete, "field 'editRatepayerIdDelete' and method 'onClick'");
    target.editRatepayerIdDelete = finder.castView(view, R.id.edit_ratepayerId_delete, "field 'editRatepayerIdDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save_name_delete, "field 'saveNameDelete' and method 'onClick'");
    target.saveNameDelete = finder.castView(view, R.id.save_name_delete, "field 'saveNameDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save_num_delete, "field 'saveNumDelete' and method 'onClick'");
    target.saveNumDelete = finder.castView(view, R.id.save_num_delete, "field 'saveNumDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // delete_btn opens a confirmation dialog instead of deleting at once. The request is sent from
    // the dialog's confirm listener.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id conversation_back is stored in a field named right_back, so a search of the layout
    // for right_back finds nothing.
    view = finder.findRequiredView(source, R.id.conversation_back, "field 'right_back' and method 'onClick'");
    target.right_back = finder.castView(view, R.id.conversation_back, "field 'right_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity no longer holds its views.
   * The click listeners stay attached to the views themselves; nothing here removes them.
   */
  @Override public void unbind(T target) {
    target.addHeaderType = null;
    target.addHeaderEdit = null;
    target.editRatepayerId = null;
    target.addHeaderShuihaoLayout = null;
    target.addHeaderToggle = null;
    target.addHeaderSave = null;
    target.addHeaderTypeText = null;
    target.addHeaderName = null;
    target.addHeaderLine = null;
    target.addHeaderLl = null;
    target.writeHeaderLl = null;
    target.writeSave = null;
    target.writeName = null;
    target.writeTaitouSava = null;
    target.writeTaitouName = null;
    target.writeTaitouBtn = null;
    target.writeBtn = null;
    target.writeShuihaoLine = null;
    target.writeShuihao = null;
    target.writeShuihaoName = null;
    target.writeShuihaoSava = null;
    target.writeShuihaoRl = null;
    target.writeSaveBtn = null;
    target.saveType = null;
    target.saveName = null;
    target.saveNumLine = null;
    target.saveNum = null;
    target.saveNumLl = null;
    target.saveTobt = null;
    target.saveLl = null;
    target.addHeaderNameDelete = null;
    target.editRatepayerIdDelete = null;
    target.saveNameDelete = null;
    target.saveNumDelete = null;
    target.deleteBtn = null;
    target.right_back = null;
  }
}
