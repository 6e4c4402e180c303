/*
 * Connects ProductionHallDetailActivity's view fields to the views in its inflated layout and
 * wires up its click handling. bind looks up each view by resource id through the ButterKnife
 * Finder, casts it to the field's declared type and stores it on the target. It then attaches
 * debounced listeners that forward clicks on btn_tb, btn_tb2 and right_ll to the activity's single
 * onClick method. unbind reverses the field assignments, so it only makes sense after bind, and
 * the fields stay null until bind runs again.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.recyclerview.views.WrapRecyclerView;

/**
 * The type parameter lets one binder serve the activity and any subclass of it, because every
 * assignment goes through T rather than the concrete class.
 */
public class ProductionHallDetailActivity$$ViewBinder<T extends ProductionHallDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string that ButterKnife puts into its error message. If the
   * layout lacks one of these ids, bind fails at that lookup instead of leaving the field null.
   * Because the lookups run in this order, the first missing id in the order is the one reported.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each castView call casts only the view found just
    // before it, so every find/cast pair must stay adjacent.
    View view;
    // castView converts the found view to the field's declared type, here CircleImageView. If the
    // layout holds a different view class under this id, castView reports the mismatch using the
    // same description.
    view = finder.findRequiredView(source, R.id.iv_production_header, "field 'ivProductionHeader'");
    target.ivProductionHeader = finder.castView(view, R.id.iv_production_header, "field 'ivProductionHeader'");
    view = finder.findRequiredView(source, R.id.tv_production_release_time, "field 'tvProductionReleaseTime'");
    target.tvProductionReleaseTime = finder.castView(view, R.id.tv_production_release_time, "field 'tvProductionReleaseTime'");
    view = finder.findRequiredView(source, R.id.tv_production_content, "field 'tvProductionContent'");
    target.tvProductionContent = finder.castView(view, R.id.tv_production_content, "field 'tvProductionContent'");
    view = finder.findRequiredView(source, R.id.tv_production_label, "field 'tvProductionLabel'");
    target.tvProductionLabel = finder.castView(view, R.id.tv_production_label, "field 'tvProductionLabel'");
    view = finder.findRequiredView(source, R.id.tv_production_count, "field 'tvProductionCount'");
    target.tvProductionCount = finder.castView(view, R.id.tv_production_count, "field 'tvProductionCount'");
    view = finder.findRequiredView(source, R.id.ll_detail_header, "field 'llDetailHeader'");
    target.llDetailHeader = finder.castView(view, R.id.ll_detail_header, "field 'llDetailHeader'");
    view = finder.findRequiredView(source, R.id.ll_release_content, "field 'llReleaseContent'");
    target.llReleaseContent = finder.castView(view, R.id.ll_release_content, "field 'llReleaseContent'");
    view = finder.findRequiredView(source, R.id.tv_type_require_title, "field 'tvTypeRequireTitle'");
    target.tvTypeRequireTitle = finder.castView(view, R.id.tv_type_require_title, "field 'tvTypeRequireTitle'");
    view = finder.findRequiredView(source, R.id.tv_type_require_content, "field 'tvTypeRequireContent'");
    target.tvTypeRequireContent = finder.castView(view, R.id.tv_type_require_content, "field 'tvTypeRequireContent'");
    view = finder.findRequiredView(source, R.id.tv_type_require_place, "field 'tvTypeRequirePlace'");
    target.tvTypeRequirePlace = finder.castView(view, R.id.tv_type_require_place, "field 'tvTypeRequirePlace'");
    view = finder.findRequiredView(source, R.id.tv_type_require_time, "field 'tvTypeRequireTime'");
    target.tvTypeRequireTime = finder.castView(view, R.id.tv_type_require_time, "field 'tvTypeRequireTime'");
    view = finder.findRequiredView(source, R.id.ll_type_content, "field 'llTypeContent'");
    target.llTypeContent = finder.castView(view, R.id.ll_type_content, "field 'llTypeContent'");
    view = finder.findRequiredView(source, R.id.tv_tb_list, "field 'tvTbList'");
    target.tvTbList = finder.castView(view, R.id.tv_tb_list, "field 'tvTbList'");
    // The rv_list view must be a WrapRecyclerView and not just any RecyclerView, because the cast
    // targets the field's declared type.
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rv_list, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.ll_tb_list, "field 'llTbList'");
    target.llTbList = finder.castView(view, R.id.ll_tb_list, "field 'llTbList'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    // The description names both the field and the onClick method because this view serves both
    // roles. The listener below is attached to the same view object that was just found.
    view = finder.findRequiredView(source, R.id.btn_tb, "field 'btnTb' and method 'onClick'");
    target.btnTb = finder.castView(view, R.id.btn_tb, "field 'btnTb'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession and then calls
    // doClick. doClick hands the view to the activity's one onClick, where the view id chooses the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_production_label, "field 'rlProductionLabel'");
    target.rlProductionLabel = finder.castView(view, R.id.rl_production_label, "field 'rlProductionLabel'");
    view = finder.findRequiredView(source, R.id.tv_production_label2, "field 'tvProductionLabel2'");
    target.tvProductionLabel2 = finder.castView(view, R.id.tv_production_label2, "field 'tvProductionLabel2'");
    view = finder.findRequiredView(source, R.id.tv_production_count2, "field 'tvProductionCount2'");
    target.tvProductionCount2 = finder.castView(view, R.id.tv_production_count2, "field 'tvProductionCount2'");
    view = finder.findRequiredView(source, R.id.rl_production_label2, "field 'rlProductionLabel2'");
    target.rlProductionLabel2 = finder.castView(view, R.id.rl_production_label2, "field 'rlProductionLabel2'");
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // btn_tb2 gets its own listener instance, but it routes to the same onClick as btn_tb. The two
    // buttons are told apart there only by view id.
    view = finder.findRequiredView(source, R.id.btn_tb2, "field 'btnTb2' and method 'onClick'");
    target.btnTb2 = finder.castView(view, R.id.btn_tb2, "field 'btnTb2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fail_reason, "field 'tvFailReason'");
    target.tvFailReason = finder.castView(view, R.id.tv_fail_reason, "field 'tvFailReason'");
    view = finder.findRequiredView(source, R.id.btn_ll, "field 'btnLl'");
    target.btnLl = finder.castView(view, R.id.btn_ll, "field 'btnLl'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
    target.ivEmpty = finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");
    view = finder.findRequiredView(source, R.id.rv_task_content, "field 'rvTaskContent'");
    target.rvTaskContent = finder.castView(view, R.id.rv_task_content, "field 'rvTaskContent'");
    view = finder.findRequiredView(source, R.id.tv_task_budget, "field 'tvTaskBudget'");
    target.tvTaskBudget = finder.castView(view, R.id.tv_task_budget, "field 'tvTaskBudget'");
    view = finder.findRequiredView(source, R.id.ll_cycle_viewpager1, "field 'll_cycle_viewpager1'");
    target.ll_cycle_viewpager1 = finder.castView(view, R.id.ll_cycle_viewpager1, "field 'll_cycle_viewpager1'");
    view = finder.findRequiredView(source, R.id.ll_cycle_viewpager2, "field 'll_cycle_viewpager2'");
    target.ll_cycle_viewpager2 = finder.castView(view, R.id.ll_cycle_viewpager2, "field 'll_cycle_viewpager2'");
    // right_ll is looked up only so the listener can be attached. The activity has no field for
    // it, so nothing is stored here and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.right_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Sets every field that bind assigned back to null so the activity no longer holds references to
   * its views. The listeners stay attached to the view objects themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivProductionHeader = null;
    target.tvProductionReleaseTime = null;
    target.tvProductionContent = null;
    target.tvProductionLabel = null;
    target.tvProductionCount = null;
    target.llDetailHeader = null;
    target.llReleaseContent = null;
    target.tvTypeRequireTitle = null;
    target.tvTypeRequireContent = null;
    target.tvTypeRequirePlace = null;
    target.tvTypeRequireTime = null;
    target.llTypeContent = null;
    target.tvTbList = null;
    target.rvList = null;
    target.llTbList = null;
    target.llDetail = null;
    target.btnTb = null;
    target.rlProductionLabel = null;
    target.tvProductionLabel2 = null;
    target.tvProductionCount2 = null;
    target.rlProductionLabel2 = null;
    target.rightTitle = null;
    target.scrollView = null;
    target.btnTb2 = null;
    target.tvFailReason = null;
    target.btnLl = null;
    target.ivEmpty = null;
    target.rvTaskContent = null;
    target.tvTaskBudget = null;
    target.ll_cycle_viewpager1 = null;
    target.ll_cycle_viewpager2 = null;
  }
}
