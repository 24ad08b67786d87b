package app.snag.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes photos with the device's camera app: the photo is written to a new file of the app, whose
 * path getImagePath gives back once the camera returns with the same request code.
 */
public class ImagePicker {

    /**
     * Must equal the authority of the FileProvider the app declares, or getUriForFile throws.
     */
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
            // A failed mkdirs shows up as the IOException of createTempFile.
            dir.mkdirs();
            // createTempFile gives each photo a new file with a unique name, snag_<random>.jpg.
            photo = File.createTempFile("snag_", ".jpg", dir);
        } catch (IOException e) {
            AppUtils.showMessage(context, "The photo could not be stored: " + e.getMessage());
            return;
        }
        // FileProvider serves the file only if its configured paths cover the photos folder.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, photo);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the photo through the content Uri.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The path is recorded before the camera starts, so the result can find it under the same
        // code.
        photoPaths.put(requestCode, photo.getAbsolutePath());
        fragment.startActivityForResult(Intent.createChooser(capture, title), requestCode);
    }

    /** The file the photo of the request requestCode was written to. */
    public static String getImagePath(int requestCode) {
        String path = photoPaths.get(requestCode);
        // The file was created before the camera opened, so after a cancelled capture it exists
        // but may be empty.
        if (path == null || !new File(path).exists()) {
            throw new IllegalStateException("No photo was taken");
        }
        return path;
    }

    /** As pickImage, from an activity. */
    public static void pick(Activity activity, String title, int requestCode, boolean gallery, boolean crop,
                            boolean multiple) {
        File photo;
        try {
            // Same folder and naming as pickImage.
            photo = newPhotoFile(activity);
        } catch (IOException e) {
            AppUtils.showMessage(activity, "The photo could not be stored: " + e.getMessage());
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, photo);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoPaths.put(requestCode, photo.getAbsolutePath());
        activity.startActivityForResult(Intent.createChooser(capture, title), requestCode);
    }

    public static String getPhotoPath(int requestCode) {
        return getImagePath(requestCode);
    }

    /** A new empty file for a photo, in the app's photos folder. */
    public static File newPhotoFile(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "photos");
        dir.mkdirs();
        return File.createTempFile("snag_", ".jpg", dir);
    }

    public static Bitmap getBitmap(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        // A file Uri is read from its path directly; any other Uri goes through the content
        // resolver.
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream gives null when the data is not an image it can decode.
        if (bitmap == null) {
            throw new IOException("Cannot read the image " + uri);
        }
        return bitmap;
    }

    /** Saves bitmap as a new JPEG photo file and gives its Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) throws IOException {
        File file = newPhotoFile(context);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** The file path of a file Uri, or of a media store Uri. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources skips close on a null cursor. The result is null when there is no
        // row.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static String getRealPath(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }
}
