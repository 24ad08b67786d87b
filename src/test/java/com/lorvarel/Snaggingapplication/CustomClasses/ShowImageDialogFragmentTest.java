/*
 * Opens the image preview dialog in a host activity with two kinds of arguments and checks what it
 * shows. A list of stored offline photos becomes a pager with one page and one dot per photo,
 * opened at the given position, each page showing its photo's user name and comment. A single
 * local photo path becomes one image with the comment form shown and the crop icon hidden.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.util.ImagePicker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowImageDialogFragmentTest {

    /**
     * Encodes a blank 30 by 20 ARGB bitmap as PNG, so every image handed to the dialog has real,
     * decodable bytes.
     */
    private static byte[] photo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Any activity with a support fragment manager can host the dialog; idling the main looper
     * runs the pending show transaction, so the dialog's views exist before the test reads them.
     */
    private static ShowImageDialogFragment show(Bundle args) {
        SuccessMessageActivity host = Robolectric.buildActivity(SuccessMessageActivity.class).setup().get();
        ShowImageDialogFragment dialog = new ShowImageDialogFragment();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "PreviewDialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void offlinePhotosArePagedWithCommentsNamesAndDots() {
        // The active network is cleared so the dialog runs with no connection while it shows the
        // offline list.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        ArrayList<OfflineImage> images = new ArrayList<>();
        for (String name : new String[]{"Asha Rao", "Ben Clarke"}) {
            OfflineImage image = new OfflineImage();
            image.imageBytes = photo();
            image.comments = "by " + name;
            image.userName = name;
            images.add(image);
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("imageOfflineList", images);
        args.putInt("position", 1);
        ShowImageDialogFragment dialog = show(args);
        assertEquals(View.VISIBLE, dialog.mViewPager2.getVisibility());
        assertEquals(2, dialog.viewPagerCountDots.getChildCount());
        assertEquals(1, dialog.mViewPager2.getCurrentItem());
        // ViewPager2 keeps its pages in a RecyclerView as its first child; the page at position 1,
        // the second photo, must carry that photo's own user name and comment.
        RecyclerView pages = (RecyclerView) dialog.mViewPager2.getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(1);
        assertEquals("Ben Clarke", ((TextView) page.findViewById(R.id.mUserNameTXT)).getText().toString());
        assertEquals("by Ben Clarke", ((TextView) page.findViewById(R.id.mCommentTXT)).getText().toString());
    }

    @Test
    public void oneLocalPhotoIsShownForCommenting() throws Exception {
        // The photo is written to a file made by the app's photo-file helper and passed only as
        // current_photo_path, with no offline list.
        File file = ImagePicker.newPhotoFile(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo());
        }
        Bundle args = new Bundle();
        args.putString("current_photo_path", file.getPath());
        ShowImageDialogFragment dialog = show(args);
        assertEquals(View.VISIBLE, dialog.commentSubmitLYT.getVisibility());
        assertEquals(View.GONE, dialog.mCropIMG.getVisibility());
        assertNotNull(dialog.displayimage.getDrawable());
    }
}
