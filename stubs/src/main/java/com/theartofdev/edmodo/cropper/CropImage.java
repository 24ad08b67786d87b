// Stand-in for android-image-cropper 2.8.0's CropImage (com.theartofdev.edmodo.cropper), which no
// served artifact holds: the extra keys and request codes the program uses, and the result the crop
// screen hands back. Only the members the program calls.
package com.theartofdev.edmodo.cropper;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    /** What the crop screen returns: the saved cropped image, or the error that stopped it. */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public ActivityResult(Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            super(originalUri, uri, error, cropRect);
        }

        ActivityResult(Parcel in) {
            super(in.readParcelable(Uri.class.getClassLoader()), in.readParcelable(Uri.class.getClassLoader()),
                    (Exception) in.readSerializable(), in.readParcelable(Rect.class.getClassLoader()));
        }

        /**
         * The parcel carries only source, result, error and crop window; the library's result also
         * carries rotation, sample size and whole-image rectangle.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getOriginalUri(), flags);
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
            dest.writeParcelable(getCropRect(), flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
