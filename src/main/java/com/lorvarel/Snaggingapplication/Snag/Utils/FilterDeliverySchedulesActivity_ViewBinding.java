/*
 * Looks up sixteen views of the schedule filter layout inside the source view and stores each one
 * in a field of the activity; unbind later clears those same sixteen fields. The constructor must
 * run after the layout has been set, because each lookup searches source for a fixed id. unbind
 * can run only once per binding: it clears its own target first, so a second call throws.
 */
package com.lorvarel.Snaggingapplication.Snag.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.lorvarel.Snaggingapplication.R;

/**
 * Butter Knife binding for FilterDeliverySchedulesActivity (what its annotation processor would
 * write): the sixteen bound views of the schedule filter.
 */
public class FilterDeliverySchedulesActivity_ViewBinding implements Unbinder {
  public FilterDeliverySchedulesActivity target;

  /**
   * Each lookup throws an IllegalStateException when source has no view with that id, or when the
   * view it finds is not of the given class. The quoted field name is what that message reports,
   * so a layout without btnApply fails the screen here instead of leaving mBtnApply null.
   */
  public FilterDeliverySchedulesActivity_ViewBinding(FilterDeliverySchedulesActivity target, View source) {
    this.target = target;

    target.llProjectUnderLine = Utils.findRequiredViewAsType(source, R.id.llProjectUnderLine, "field 'llProjectUnderLine'", LinearLayout.class);
    target.llTowerUnderLine = Utils.findRequiredViewAsType(source, R.id.llTowerUnderLine, "field 'llTowerUnderLine'", LinearLayout.class);
    target.llLevelUnderLine = Utils.findRequiredViewAsType(source, R.id.llLevelUnderLine, "field 'llLevelUnderLine'", LinearLayout.class);
    target.llFlatUnderLine = Utils.findRequiredViewAsType(source, R.id.llFlatUnderLine, "field 'llFlatUnderLine'", LinearLayout.class);
    target.llStatusUnderLine = Utils.findRequiredViewAsType(source, R.id.llStatusUnderLine, "field 'llStatusUnderLine'", LinearLayout.class);
    target.llStageUnderLine = Utils.findRequiredViewAsType(source, R.id.llStageUnderLine, "field 'llStageUnderLine'", LinearLayout.class);
    target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'mBtnApply'", MaterialButton.class);
    target.mBtnClearFilters = Utils.findRequiredViewAsType(source, R.id.btnClearFilters, "field 'mBtnClearFilters'", MaterialButton.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tvProject, "field 'tvProject'", TextView.class);
    target.tvTower = Utils.findRequiredViewAsType(source, R.id.tvTower, "field 'tvTower'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvFlat = Utils.findRequiredViewAsType(source, R.id.tvFlat, "field 'tvFlat'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvStage = Utils.findRequiredViewAsType(source, R.id.tvStage, "field 'tvStage'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.llCheckableItemsHolder = Utils.findRequiredViewAsType(source, R.id.llCheckableItemsHolder, "field 'llCheckableItemsHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local and then clearing this.target marks the binding as spent, so a
    // repeat unbind sees null and throws instead of clearing the fields twice.
    FilterDeliverySchedulesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound view drops the activity's references to the layout's views, and any use
    // of these fields after unbind sees null.
    target.llProjectUnderLine = null;
    target.llTowerUnderLine = null;
    target.llLevelUnderLine = null;
    target.llFlatUnderLine = null;
    target.llStatusUnderLine = null;
    target.llStageUnderLine = null;
    target.mBtnApply = null;
    target.mBtnClearFilters = null;
    target.tvProject = null;
    target.tvTower = null;
    target.tvLevel = null;
    target.tvFlat = null;
    target.tvStatus = null;
    target.tvStage = null;
    target.ivBack = null;
    target.llCheckableItemsHolder = null;
  }
}
