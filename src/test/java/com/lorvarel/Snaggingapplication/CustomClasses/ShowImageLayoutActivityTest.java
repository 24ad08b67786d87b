/*
 * Drives the photo editor on a white 200 by 100 photo file. One test sends the crop request out to
 * the cropper activity, presses its crop button and feeds the result back, then checks the size of
 * the bitmap shown. The other picks a colour, draws a line across the view, types a comment and
 * submits, then reads the saved image back from the file named in the result intent.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.lorvarel.Snaggingapplication.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.snag.core.util.ImagePicker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowImageLayoutActivityTest {

    /** Opens the editor as the detail screen does, on a made white photo. */
    private static ShowImageLayoutActivity openEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = ImagePicker.newPhotoFile(context);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, ShowImageLayoutActivity.class);
        intent.putExtra("current_photo_path", file.getPath());
        return Robolectric.buildActivity(ShowImageLayoutActivity.class, intent).setup().get();
    }

    /** A tap on a bound view; ButterKnife takes the next tap only once the main looper has run. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the editor's image view holds a BitmapDrawable; the cast fails otherwise.
     */
    private static Bitmap shown(ShowImageLayoutActivity editor) {
        return ((BitmapDrawable) editor.displayimage.getDrawable()).getBitmap();
    }

    @Test
    public void cropReplacesThePhotoWithTheCutOut() throws Exception {
        ShowImageLayoutActivity editor = openEditor();
        tap(editor, R.id.mCropIMG);
        // The crop icon starts the cropper for a result; that intent both builds the cropper here
        // and tells receiveResult which request the cropper's result code and data answer when
        // they are handed back to the editor.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.cropButton.performClick();
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The cropper's window is left as it opened; the expected 160 by 80 is four fifths of each
        // side of the 200 by 100 photo.
        assertEquals(160, shown(editor).getWidth());
        assertEquals(80, shown(editor).getHeight());
    }

    @Test
    public void drawingInTheChosenColourIsHandedBackWithTheComment() throws Exception {
        ShowImageLayoutActivity editor = openEditor();
        tap(editor, R.id.mEditIMG);
        // The third swatch in the picker row must set the brush to the blue colour resource.
        editor.colorPickerLayout.getChildAt(2).performClick();
        int blue = ContextCompat.getColor(editor, R.color.blue);
        assertEquals(blue, editor.displayimage.brushColor);
        long now = SystemClock.uptimeMillis();
        // A down at the left edge and a move to the right edge, both at half the view's height,
        // draw one horizontal line through the middle.
        int y = editor.displayimage.getHeight() / 2;
        editor.displayimage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        editor.displayimage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, editor.displayimage.getWidth(), y, 0));
        editor.checklistCommentEDTTEXT.setText("Damp patch");
        tap(editor, R.id.submitComment);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("Damp patch", result.getStringExtra("comment"));
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(result.getStringExtra("decodeImagePath")));
        // The saved centre pixel lies on that line; rather than an exact colour match it must be
        // non-white with a blue channel more than 60 above the red one.
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertNotEquals(Color.WHITE, pixel);
        assertTrue(Color.blue(pixel) > Color.red(pixel) + 60);
    }
}
