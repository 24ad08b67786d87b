/*
 * Binds the image-editing screen's views to fields and click handlers on ShowImageLayoutActivity,
 * and releases them again in unbind. The constructor looks up each required view in source and
 * keeps the five clickable views in fields so that unbind can detach their listeners. Back closes
 * the screen. Crop sends the current decodeImagePath to the crop activity. Edit toggles drawing
 * mode and builds a colour palette. Submit saves the drawn image, queues the send task and returns
 * the path and comment. Reset clears the drawn strokes. Handlers read target fields only when
 * clicked, so views bound later in the constructor, such as displayimage, are ready by then.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvarel.Snaggingapplication.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import snagging.app.common.actions.ColorButtonClickListener;
import snagging.app.common.actions.SendCommentTask;
import app.snag.core.util.ImagePicker;

import tasks.TaskExecutor;
import tasks.TaskExecutors;

import java.io.File;

public class ShowImageLayoutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the bindings as cleared, so a
   * second unbind throws.
   */
  public ShowImageLayoutActivity target;

  /**
   * These view fields exist only so unbind can remove each listener.
   */
  public View backView;

  public View cropView;

  public View editView;

  public View submitView;

  public View resetPathView;

  public ShowImageLayoutActivity_ViewBinding(final ShowImageLayoutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if source lacks the id. A layout
    // change therefore fails at binding rather than at click time.
    target.mEditImageLYT = Utils.findRequiredViewAsType(source, R.id.mEditImageLYT, "field 'mEditImageLYT'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mBack, "field 'mBack' and method 'onBack'");
    // The cast result is discarded. The call only checks that the view is an ImageView.
    Utils.castView(view, R.id.mBack, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.mCropIMG, "field 'mCropIMG' and method 'setmCropIMG'");
    Utils.castView(view, R.id.mCropIMG, "field 'mCropIMG'", ImageView.class);
    cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        try {
          // decodeImagePath must already be set by the activity. If it is null, new File throws
          // NullPointerException, the catch below swallows it, and no crop screen opens.
          Uri uri = Uri.fromFile(new File(target.decodeImagePath));
          CropImageOptions options = new CropImageOptions();
          options.validate();
          options.validate();
          Intent intent = new Intent();
          intent.setClass(target, CropImageActivity.class);
          Bundle bundle = new Bundle();
          // The source URI and options travel inside a nested bundle stored under a single extra.
          bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
          bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
          intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
          // The activity must match this request code in onActivityResult to get the crop result.
          target.startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.mEditIMG, "field 'mEditIMG' and method 'onEditImageClick'");
    target.mEditIMG = Utils.castView(view, R.id.mEditIMG, "field 'mEditIMG'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // isImageEditClicked and the drawing view's own flag are always flipped together, so
        // drawing mode and the highlighted edit icon stay in step.
        if (target.isImageEditClicked) {
          target.isImageEditClicked = false;
          target.displayimage.setIsImageEditClicked(false);
          target.mEditIMG.setBackground(null);
          // Needed because the other branch adds ten fresh buttons on every toggle. Without this,
          // palettes would pile up in the layout.
          target.colorPickerLayout.removeAllViews();
          target.colorPickerLayout.setVisibility(View.GONE);
        } else {
          target.isImageEditClicked = true;
          target.displayimage.setIsImageEditClicked(true);
          target.mEditIMG.setBackground(target.getResources().getDrawable(R.drawable.rounded_image_view));
          target.colorPickerLayout.setVisibility(View.VISIBLE);
          // These are colour resource ids, not colour values. The tag stores the id, and the
          // listener receives the index and the whole array.
          int[] colors = {R.color.black, R.color.red, R.color.blue, R.color.green, R.color.cyan, R.color.brown,
              R.color.dark_grey, R.color.opp_orange, R.color.yellow, R.color.white};
          // One round button per pen colour
          for (int i = 0; i < 10; i++) {
            // The loop count of 10 must equal the length of colors, or colors[i] goes out of
            // range.
            MaterialButton colorButton = new MaterialButton(target, null);
            // Width, height, margins and padding are raw pixel values, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 85);
            params.setMargins(10, 0, 20, 0);
            colorButton.setLayoutParams(params);
            colorButton.setPadding(15, 8, 15, 8);
            colorButton.setStrokeColor(ContextCompat.getColorStateList(target, R.color.white));
            colorButton.setStrokeWidth(3);
            colorButton.setCornerRadius(60);
            // The button id equals its palette index, 0 to 9.
            colorButton.setId(i);
            colorButton.setBackgroundTintList(ContextCompat.getColorStateList(target, colors[i]));
            colorButton.setTag(Integer.valueOf(colors[i]));
            target.colorPickerLayout.addView(colorButton);
            colorButton.setOnClickListener(new ColorButtonClickListener(target, i, colors));
          }
        }
      }
    });
    target.commentSubmitLYT = Utils.findRequiredViewAsType(source, R.id.commentSubmitLYT, "field 'commentSubmitLYT'", LinearLayout.class);
    target.checklistCommentEDTTEXT = Utils.findRequiredViewAsType(source, R.id.checklistCommentEDTTEXT, "field 'checklistCommentEDTTEXT'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitComment, "field 'submitActionButton' and method 'sendComment'");
    Utils.castView(view, R.id.submitComment, "field 'submitActionButton'", FloatingActionButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        try {
          String comment = target.checklistCommentEDTTEXT.getText().toString();
          if (TextUtils.isEmpty(comment)) {
            comment = "";
          }
          TaskExecutor executor = TaskExecutors.getExecutor();
          SendCommentTask task = new SendCommentTask(target);
          // Saves displayimage's drawing cache as an image and resolves it to a file path. This
          // overwrites decodeImagePath, so the result points at the edited image rather than the
          // original.
          target.decodeImagePath = ImagePicker
              .getRealPathFromUri(target, ImagePicker.getImageUri(target, target.displayimage.getDrawingCache()));
          // The send task, which deletes the original photo, is queued only once the edited image
          // is saved. It runs on the executor and the screen does not wait for it.
          if (target.decodeImagePath != null) {
            executor.execute(task);
          }
          // The result is still sent when the path is null. The caller then receives a null
          // decodeImagePath extra.
          Intent intent = new Intent();
          intent.putExtra("decodeImagePath", target.decodeImagePath);
          intent.putExtra("comment", comment);
          // The caller gets the saved image path and the comment text. If anything earlier
          // throws, the activity stays open and no result is set.
          target.setResult(Activity.RESULT_OK, intent);
          target.finish();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // Bound after the listeners above are set. This is fine because those handlers only read
    // displayimage when clicked.
    target.displayimage = Utils.findRequiredViewAsType(source, R.id.mZoomableImageView, "field 'displayimage'", FingerDrawView.class);
    target.colorPickerLayout = Utils.findRequiredViewAsType(source, R.id.colorView, "field 'colorPickerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mResetpathLine, "field 'ResetPathlline' and method 'onClickResetpath'");
    Utils.castView(view, R.id.mResetpathLine, "field 'ResetPathlline'", ImageView.class);
    resetPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        try {
          FingerDrawView drawView = target.displayimage;
          // Only each stroke's path is emptied. The StrokePath objects stay in the list, and
          // invalidate forces the view to redraw without them.
          for (FingerDrawView.StrokePath item : drawView.strokes) {
            item.path.reset();
          }
          drawView.invalidate();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void unbind() {
    ShowImageLayoutActivity target = this.target;
    // unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view references assigned to the activity, so it no longer holds them after
    // unbind.
    target.mEditIMG = null;
    target.commentSubmitLYT = null;
    target.checklistCommentEDTTEXT = null;
    target.displayimage = null;
    target.colorPickerLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // handlers that capture the activity.
    backView.setOnClickListener(null);
    backView = null;
    cropView.setOnClickListener(null);
    cropView = null;
    editView.setOnClickListener(null);
    editView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    resetPathView.setOnClickListener(null);
    resetPathView = null;
  }
}
