/*
 * Binds the sixteen views of the filter screen into the filter activity's fields and clears them
 * again when unbound. It follows the ButterKnife pattern: lookups by id happen once in the
 * constructor, and unbind reverses them. The ids and view classes are the same ones the other
 * binding in this package expects, so both activities rely on layouts that share these ids.
 * Reading the bound fields before construction or after unbind yields null.
 */
package com.lorvarel.Snaggingapplication.IndividualActivities.filters.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.lorvarel.Snaggingapplication.R;

public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields receive the views. The null state marks the binding as
   * already cleared.
   */
  public FilterActivity target;

  /**
   * The constructor expects the source to be a root that contains every listed id. A missing id or
   * a mismatched view class makes the lookup fail, naming the quoted field in the message.
   */
  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    target.mBtnClearFilters = Utils.findRequiredViewAsType(source, R.id.mBtnClearFilters, "field 'mBtnClearFilters'", MaterialButton.class);
    target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.mBtnApply, "field 'mBtnApply'", MaterialButton.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTower = Utils.findRequiredViewAsType(source, R.id.tvTower, "field 'tvTower'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvFlat = Utils.findRequiredViewAsType(source, R.id.tvFlat, "field 'tvFlat'", TextView.class);
    target.tvRoomType = Utils.findRequiredViewAsType(source, R.id.tvRoomType, "field 'tvRoomType'", TextView.class);
    target.tvActionNeeded = Utils.findRequiredViewAsType(source, R.id.tvActionNeeded, "field 'tvActionNeeded'", TextView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tvLock, "field 'tvLock'", TextView.class);
    target.llCheckableItemsHolder = Utils.findRequiredViewAsType(source, R.id.llCheckableItemsHolder, "field 'llCheckableItemsHolder'", LinearLayout.class);
    target.llTowerUnderLine = Utils.findRequiredViewAsType(source, R.id.llTowerUnderLine, "field 'llTowerUnderLine'", LinearLayout.class);
    target.llLevelUnderLine = Utils.findRequiredViewAsType(source, R.id.llLevelUnderLine, "field 'llLevelUnderLine'", LinearLayout.class);
    target.llRoomTypeUnderLine = Utils.findRequiredViewAsType(source, R.id.llRoomTypeUnderLine, "field 'llRoomTypeUnderLine'", LinearLayout.class);
    target.llActionNeededUnderLine = Utils.findRequiredViewAsType(source, R.id.llActionNeededUnderLine, "field 'llActionNeededUnderLine'", LinearLayout.class);
    target.llLockUnderLine = Utils.findRequiredViewAsType(source, R.id.llLockUnderLine, "field 'llLockUnderLine'", LinearLayout.class);
    target.llFlatUnderLine = Utils.findRequiredViewAsType(source, R.id.llFlatUnderLine, "field 'llFlatUnderLine'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // Unbinding twice throws, because the first call has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the activity's references to the views, so accessing them later
    // sees null rather than a detached view.
    target.mBtnClearFilters = null;
    target.mBtnApply = null;
    target.ivBack = null;
    target.tvTower = null;
    target.tvLevel = null;
    target.tvFlat = null;
    target.tvRoomType = null;
    target.tvActionNeeded = null;
    target.tvLock = null;
    target.llCheckableItemsHolder = null;
    target.llTowerUnderLine = null;
    target.llLevelUnderLine = null;
    target.llRoomTypeUnderLine = null;
    target.llActionNeededUnderLine = null;
    target.llLockUnderLine = null;
    target.llFlatUnderLine = null;
  }
}
