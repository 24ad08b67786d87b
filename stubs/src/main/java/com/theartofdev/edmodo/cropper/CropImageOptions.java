// Stand-in for android-image-cropper 2.8.0's CropImageOptions: the crop screen's settings (here
// the starting crop window's margin and the output format), handed over as a Parcelable.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {

    /** The starting crop window's margin on each side, as a share of the image. */
    public float initialCropWindowPaddingRatio = 0.1f;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        initialCropWindowPaddingRatio = in.readFloat();
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
    }

    /**
     * Only the padding and quality ranges are checked; the library's validate also checks its many
     * other options.
     */
    public void validate() {
        if (initialCropWindowPaddingRatio < 0 || initialCropWindowPaddingRatio >= 0.5f) {
            throw new IllegalArgumentException("Cannot set initial crop window padding value to a number < 0 or >= 0.5");
        }
        if (outputCompressQuality < 0 || outputCompressQuality > 100) {
            throw new IllegalArgumentException("Cannot set output compress quality to a number outside 0-100");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(initialCropWindowPaddingRatio);
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
