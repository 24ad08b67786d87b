// Stand-in for android-image-cropper 2.8.0's CropImageActivity: opens the source image from the
// intent's CROP_IMAGE_EXTRA_BUNDLE, lets the crop window be set, saves the cropped bitmap to the
// cache folder and returns it as CROP_IMAGE_EXTRA_RESULT (or the error with result code 204).
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds the crop screen in code, with the crop view and a single Crop button. Unlike the
 * library's activity, it decodes the image and saves the crop on the main thread. It also offers
 * no rotate or flip actions.
 */
public class CropImageActivity extends AppCompatActivity {

    public CropImageView cropImageView;
    public Button cropButton;
    private Uri sourceUri;
    private CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        sourceUri = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        cropImageView = new CropImageView(this);
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(v -> cropAndFinish());
        layout.addView(cropButton);
        setContentView(layout);
        try (InputStream in = open(sourceUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + sourceUri);
            }
            cropImageView.setImageBitmap(bitmap, options.initialCropWindowPaddingRatio);
        } catch (IOException e) {
            finishWith(null, e);
        }
    }

    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    public void cropAndFinish() {
        Bitmap cropped = cropImageView.getCroppedImage();
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + (options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(options.outputCompressFormat, options.outputCompressQuality, out);
            finishWith(Uri.fromFile(file), null);
        } catch (IOException e) {
            finishWith(null, e);
        }
    }

    private void finishWith(Uri uri, Exception error) {
        CropImage.ActivityResult result = new CropImage.ActivityResult(sourceUri, uri, error, error == null ? cropImageView.getCropRect() : null);
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
