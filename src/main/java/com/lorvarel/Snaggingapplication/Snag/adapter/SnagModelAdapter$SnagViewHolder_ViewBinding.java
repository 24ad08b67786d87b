package com.lorvarel.Snaggingapplication.Snag.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.c.c_2;

import com.lorvarel.Snaggingapplication.R;

/**
 * Binds the views of one project row and can clear those bindings once.
 */
public class SnagModelAdapter$SnagViewHolder_ViewBinding implements Unbinder {
  public SnagModelAdapter.SnagViewHolder target;

  /**
   * Each lookup uses the view id from the layout. The quoted label names the field when a lookup
   * fails.
   */
  public SnagModelAdapter$SnagViewHolder_ViewBinding(SnagModelAdapter.SnagViewHolder target, View source) {
    this.target = target;

    target.mProjectName = c_2.c(source, R.id.mProjectName, "field 'mProjectName'", TextView.class);
    target.mProjectIMG = c_2.c(source, R.id.mProjectIMG, "field 'mProjectIMG'", ImageView.class);
    target.mSnagExpandList = c_2.c(source, R.id.mSnagExpandList, "field 'mSnagExpandList'", RecyclerView.class);
    target.mProjectLayout = c_2.c(source, R.id.mProjectLayout, "field 'mProjectLayout'", ConstraintLayout.class);
    target.mProjectCard = c_2.c(source, R.id.mProjectCard, "field 'mProjectCard'", CardView.class);
    target.mProjectTowerName = c_2.c(source, R.id.mProjectTowerName, "field 'mProjectTowerName'", TextView.class);
    target.downloadProject = c_2.c(source, R.id.downloadProject, "field 'downloadProject'", ImageView.class);
    target.mTowerExpandList = c_2.c(source, R.id.mTowerExpandList, "field 'mTowerExpandList'", RecyclerView.class);
  }

  @Override

  public void a() {
    SnagModelAdapter.SnagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProjectName = null;
    target.mProjectIMG = null;
    target.mSnagExpandList = null;
    target.mProjectLayout = null;
    target.mProjectCard = null;
    target.mProjectTowerName = null;
    target.downloadProject = null;
    target.mTowerExpandList = null;
  }
}
