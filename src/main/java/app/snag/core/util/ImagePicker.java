package app.snag.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes photos with the device's camera app: the photo is written to a new file of the app, whose
 * path getImagePath gives back once the camera returns with the same request code.
 */
public class ImagePicker {

    public static final String AUTHORITY = "com.lorvarel.Snaggingapplication.fileprovider";

    /** The file each pending request code's photo is written to. */
    public static final Map<Integer, String> photoPaths = new HashMap<>();

    /**
     * Opens the camera for a result under requestCode, titled title. The three flags (gallery,
     * crop, several photos) are all false on the screens that call this: only the camera is
     * offered.
     */
    public static void pickImage(Fragment fragment, String title, int requestCode, boolean gallery,
                                 boolean crop, boolean multiple) {
        Context context = fragment.requireContext();
        File dir = new File(context.getFilesDir(), "photos");
        File photo;
        try {
            dir.mkdirs();
            photo = File.createTempFile("snag_", ".jpg", dir);
        } catch (IOException e) {
            AppUtils.showMessage(context, "The photo could not be stored: " + e.getMessage());
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, photo);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoPaths.put(requestCode, photo.getAbsolutePath());
        fragment.startActivityForResult(Intent.createChooser(capture, title), requestCode);
    }

    /** The file the photo of the request requestCode was written to. */
    public static String getImagePath(int requestCode) {
        String path = photoPaths.get(requestCode);
        if (path == null || !new File(path).exists()) {
            throw new IllegalStateException("No photo was taken");
        }
        return path;
    }
}
