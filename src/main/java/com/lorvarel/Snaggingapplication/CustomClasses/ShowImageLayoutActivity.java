/*
 * An editing screen that loads a local photo from the "current_photo_path" extra into a
 * FingerDrawView so the user can draw on it. When a crop activity returns, the displayed bitmap is
 * replaced with the cropped result. Views are bound by ButterKnife in onCreate, right after the
 * layout is set, and every later use of the view fields depends on that order.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.shared.core.base.BaseActivity;
import app.snag.core.util.AppUtils;
import app.snag.core.util.ImagePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvarel.Snaggingapplication.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;

public class ShowImageLayoutActivity extends BaseActivity
{
    @BindView(R.id.mEditImageLYT)
    public LinearLayout mEditImageLYT;
    @BindView(R.id.mEditIMG)
    public ImageView mEditIMG;
    @BindView(R.id.commentSubmitLYT)
    public LinearLayout commentSubmitLYT;
    @BindView(R.id.checklistCommentEDTTEXT)
    public EditText checklistCommentEDTTEXT;
    @BindView(R.id.mZoomableImageView)
    public FingerDrawView displayimage;
    @BindView(R.id.colorPickerLayout)
    public LinearLayout colorPickerLayout;
    /**
     * Both fields start as the same path from the launching intent.
     */
    public String imagePath, decodeImagePath;
    public boolean isImageEditClicked = false;

    @Override
    public void onPermissionGranted() {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit_layout);
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null)
        {
            // The comment bar is shown whenever extras exist, even if the path turns out to be
            // missing or blank.
            commentSubmitLYT.setVisibility(View.VISIBLE);
            decodeImagePath = imagePath = getIntent().getExtras().getString("current_photo_path");
            // A null or whitespace-only path skips decoding and leaves the image empty.
            if (imagePath!=null && !imagePath.trim().equalsIgnoreCase(""))
            {
                try
                {
                    Bitmap bitmap = ImagePicker.getBitmap(this, Uri.fromFile(new File(imagePath)));
                    displayimage.setImageBitmap(bitmap);
                    // With the cache enabled, getDrawingCache can return a snapshot of the image
                    // together with its strokes.
                    displayimage.setDrawingCacheEnabled(true);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read from the "CROP_IMAGE_EXTRA_RESULT" extra, and is null when
            // no intent data came back.
            CropImageView.CropResult result =  (data != null) ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (resultCode == RESULT_OK) {
                // Only the displayed bitmap changes; imagePath and decodeImagePath keep the
                // original path.
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = ImagePicker.getBitmap(this,resultUri);
                    displayimage.setImageBitmap(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On the crop error result code, the crop error's message is shown to the user.
                AppUtils.showMessage(this, result.getError().getMessage());
            }
        }

    }
}
