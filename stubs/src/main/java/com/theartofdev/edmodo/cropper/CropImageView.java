// Stand-in for android-image-cropper 2.8.0's CropImageView: shows the image with a crop window
// (dragging moves the nearest corner) and cuts the bitmap to that window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Draws the crop window over a plain ImageView, unlike the library's view, which is a FrameLayout
 * with a separate overlay. Any touch pulls the nearest corner to the finger, so the window can't
 * be moved whole or resized by one edge.
 */
public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private final Rect cropRect = new Rect();
    private final Paint paint = new Paint();

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    /** Shows the image with the crop window inset by the padding ratio on each side. */
    public void setImageBitmap(Bitmap bitmap, float paddingRatio) {
        this.bitmap = bitmap;
        int dx = (int) (bitmap.getWidth() * paddingRatio), dy = (int) (bitmap.getHeight() * paddingRatio);
        cropRect.set(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy);
        super.setImageBitmap(bitmap);
    }

    /** The crop window in the image's pixels. */
    public Rect getCropRect() {
        return new Rect(cropRect);
    }

    public void setCropRect(Rect rect) {
        cropRect.set(rect);
        cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    /**
     * This throws when no bitmap was set, where the library's view returns null.
     */
    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF window = new RectF(cropRect);
        getImageMatrix().mapRect(window);
        canvas.drawRect(window, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        int x = (int) point[0], y = (int) point[1];
        Rect rect = new Rect(cropRect);
        if (Math.abs(x - rect.left) < Math.abs(x - rect.right)) rect.left = Math.min(x, rect.right - 1);
        else rect.right = Math.max(x, rect.left + 1);
        if (Math.abs(y - rect.top) < Math.abs(y - rect.bottom)) rect.top = Math.min(y, rect.bottom - 1);
        else rect.bottom = Math.max(y, rect.top + 1);
        setCropRect(rect);
        return true;
    }

    /** The outcome of a crop: the source, the saved result or the error, and the window used. */
    public static class CropResult {

        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }
}
