/*
 * Wires the release screen's layout views into ProductionReleaseActivity's fields and click
 * handling, as the ButterKnife.ViewBinder that ButterKnife.bind(this) in onCreate uses. bind
 * fetches each view by id with findRequiredView, casts it to the field's type and stores it on the
 * target. Four of those views also get a click listener that forwards to the single target.onClick
 * switch. unbind clears the same fields when the screen is destroyed, so the fields are usable
 * only between the two calls.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ProductionReleaseActivity$$ViewBinder<T extends ProductionReleaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each findRequiredView/castView call is only the description ButterKnife
   * puts in its error message. findRequiredView throws when an id is absent from the inflated
   * layout, so all fifteen views must exist in activity_production_release.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_production_title, "field 'etProductionTitle'");
    target.etProductionTitle = finder.castView(view, R.id.et_production_title, "field 'etProductionTitle'");
    view = finder.findRequiredView(source, R.id.ll_production_place, "field 'llProductionPlace' and method 'onClick'");
    target.llProductionPlace = finder.castView(view, R.id.ll_production_place, "field 'llProductionPlace'");
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick. Each such listener
    // hands the tapped view to onClick, which switches on its id; the place row, deadline row,
    // submit button and phone label are wired this way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_production_abort_time, "field 'llProductionAbortTime' and method 'onClick'");
    target.llProductionAbortTime = finder.castView(view, R.id.ll_production_abort_time, "field 'llProductionAbortTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_production_require, "field 'etProductionRequire'");
    target.etProductionRequire = finder.castView(view, R.id.et_production_require, "field 'etProductionRequire'");
    view = finder.findRequiredView(source, R.id.tv_require_num, "field 'tvRequireNum'");
    target.tvRequireNum = finder.castView(view, R.id.tv_require_num, "field 'tvRequireNum'");
    view = finder.findRequiredView(source, R.id.btn_production, "field 'btnProduction' and method 'onClick'");
    target.btnProduction = finder.castView(view, R.id.btn_production, "field 'btnProduction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tellPhone, "field 'tvTellPhone' and method 'onClick'");
    target.tvTellPhone = finder.castView(view, R.id.tv_tellPhone, "field 'tvTellPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_production_place, "field 'tvProductionPlace'");
    target.tvProductionPlace = finder.castView(view, R.id.tv_production_place, "field 'tvProductionPlace'");
    view = finder.findRequiredView(source, R.id.tv_production_time, "field 'tvProductionTime'");
    target.tvProductionTime = finder.castView(view, R.id.tv_production_time, "field 'tvProductionTime'");
    // The list view, add button and salary label are bound to fields here but get no click
    // listener.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.tv_production_salary, "field 'tvProductionSalary'");
    target.tvProductionSalary = finder.castView(view, R.id.tv_production_salary, "field 'tvProductionSalary'");
    view = finder.findRequiredView(source, R.id.et_production_budget, "field 'etProductionBudget'");
    target.etProductionBudget = finder.castView(view, R.id.et_production_budget, "field 'etProductionBudget'");
    view = finder.findRequiredView(source, R.id.type_select_view, "field 'mTypeSelectView'");
    target.mTypeSelectView = finder.castView(view, R.id.type_select_view, "field 'mTypeSelectView'");
    view = finder.findRequiredView(source, R.id.tv_sum_price, "field 'tvSumPrice'");
    target.tvSumPrice = finder.castView(view, R.id.tv_sum_price, "field 'tvSumPrice'");
  }

  /**
   * Nulls exactly the fifteen fields that bind assigned; the click listeners set in bind are left
   * attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.etProductionTitle = null;
    target.llProductionPlace = null;
    target.llProductionAbortTime = null;
    target.etProductionRequire = null;
    target.tvRequireNum = null;
    target.btnProduction = null;
    target.tvTellPhone = null;
    target.tvProductionPlace = null;
    target.tvProductionTime = null;
    target.mRecyclerView = null;
    target.btnAdd = null;
    target.tvProductionSalary = null;
    target.etProductionBudget = null;
    target.mTypeSelectView = null;
    target.tvSumPrice = null;
  }
}
