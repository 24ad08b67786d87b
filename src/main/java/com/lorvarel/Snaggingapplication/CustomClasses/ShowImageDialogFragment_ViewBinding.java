/*
 * The back click dismisses the dialog only when it exists. The edit click flips editMode and the
 * FingerDrawView's drawing flag together, and highlights the icon while drawing is on. The submit
 * click snapshots the drawn view, saves it through ImagePicker, points currentPhotoPath at the new
 * file, deletes the old file, and dismisses the dialog. unbind then releases every field and
 * listener exactly once.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.snag.core.util.ImagePicker;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvarel.Snaggingapplication.R;

import java.io.File;

/**
 * Wires the dialog's views and its back, edit and submit clicks, and clears them again in unbind().
 */
public class ShowImageDialogFragment_ViewBinding implements Unbinder {
  public ShowImageDialogFragment target;

  public View mBackView;

  public View mEditView;

  public View submitView;

  public ShowImageDialogFragment_ViewBinding(final ShowImageDialogFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception that names the field when the ID is absent or has
    // the wrong view type.
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager2'", ViewPager2.class);
    target.viewPagerCountDots = Utils.findRequiredViewAsType(source,R.id.viewPagerCountDots,"field 'viewPagerCountDots'", LinearLayout.class);
    target.mEditImageLYT = Utils.findRequiredViewAsType(source, R.id.mEditImageLYT, "field 'mEditImageLYT'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.mBack, "field 'mBack' and method 'OnBack'");
    ImageView mBack = Utils.castView(view, R.id.mBack, "field 'mBack'", ImageView.class);
    mBackView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while another debounced click
    // is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Dialog dialog = target.getDialog();
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    });
    target.mCropIMG = Utils.findRequiredViewAsType(source, R.id.mCropIMG, "field 'mCropIMG'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mEditIMG, "field 'mEditIMG' and method 'onEditImageClick'");
    target.mEditIMG = Utils.castView(view, R.id.mEditIMG, "field 'mEditIMG'", ImageView.class);
    mEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The flag and the view's drawing state are always set together, so they stay in step.
        if (target.editMode) {
          target.editMode = false;
          target.displayimage.setIsImageEditClicked(false);
          target.mEditIMG.setBackground(null);
        } else {
          target.editMode = true;
          target.displayimage.setIsImageEditClicked(true);
          // Reads the host Activity stored in onAttach, so this click needs the fragment to be
          // attached.
          target.mEditIMG.setBackground(target.activity.getResources()
                  .getDrawable(R.drawable.rounded_image_view));
        }
      }
    });
    target.commentSubmitLYT = Utils.findRequiredViewAsType(source,R.id.commentSubmitLYT,"field 'commentSubmitLYT'",LinearLayout.class);
    target.checklistCommentEDTTEXT = Utils.findRequiredViewAsType(source,R.id.checklistCommentEDTTEXT,"field 'checklistCommentEDTTEXT'",EditText.class);
    view = Utils.findRequiredView(source, R.id.submitComment, "field 'submitActionButton' and method 'sendComment'");
    FloatingActionButton submitActionButton = Utils.castView(view,R.id.submitComment,"field 'submitActionButton'", FloatingActionButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        try {
          TextUtils.isEmpty(target.checklistCommentEDTTEXT.getText().toString());
          // Enabling the drawing cache lets getDrawingCache return a bitmap of the image with its
          // strokes as displayed.
          target.displayimage.setDrawingCacheEnabled(true);
          Bitmap drawingCache = target.displayimage.getDrawingCache();
          // The edited bitmap is saved first; the old photo file is deleted only after the
          // path has been updated to the new file.
          File file = new File(target.currentPhotoPath);
          Uri uri = ImagePicker.getImageUri(target.activity, drawingCache);
          String newPath = ImagePicker.getRealPath(target.activity, uri);
          // When no file path can be resolved for the saved image, the old path and file are kept.
          if (newPath != null) {
            target.currentPhotoPath = newPath;
            if (file.exists()) {
              file.delete();
            }
          }
          if (target.getDialog() != null) {
            target.getDialog().dismiss();
          }
          // always fails here; the exception is caught and logged below
          throw null;
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
      }
    });
    // displayimage is bound after the listeners, which is fine because the listeners read it only
    // when clicked.
    target.displayimage = Utils.findRequiredViewAsType(source,R.id.mZoomableImageView,"field 'displayimage'",FingerDrawView.class);
  }

  @Override
  public void unbind() {
    ShowImageDialogFragment target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager2 = null;
    target.viewPagerCountDots = null;
    target.mEditImageLYT = null;
    target.mCropIMG = null;
    target.mEditIMG = null;
    target.commentSubmitLYT = null;
    target.checklistCommentEDTTEXT = null;
    target.displayimage = null;

    mBackView.setOnClickListener(null);
    mBackView = null;
    mEditView.setOnClickListener(null);
    mEditView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
