/*
 * Pinch gestures go through a ScaleGestureDetector that scales the image matrix around the
 * fingers, keeping the total zoom in scale between 1 and 5. Every touch is handed to the detector.
 * Images arrive either directly as a bitmap or through loadImageIfNecessary, which reads the
 * public url and imageLoader fields and keeps the running request in imageContainer.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * An image that pinches to zoom (1x to 5x), shown from a bitmap or loaded from url through the
 * image loader.
 */
public class ZoomableImageView extends AppCompatImageView {

    public String url;
    public ImageLoader imageLoader;
    public ImageLoader.ImageContainer imageContainer;
    public float scale = 1f;
    public final ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped and the matrix receives only the ratio: at 4x a factor
                // of 1.5 gives 6, clamped to 5, so the matrix scales by 1.25; at 1x a factor of
                // 0.8 stays 1, a ratio of 1.
                float next = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                // The MATRIX scale type is needed for the image matrix to be used when drawing.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Starts loading url unless the same url is already shown or loading. */
    public void loadImageIfNecessary(final boolean isInLayoutPass) {
        if (url == null || imageLoader == null) {
            return;
        }
        // A request already held for the same url means nothing new is started.
        if (imageContainer != null && url.equals(imageContainer.getRequestUrl())) {
            return;
        }
        if (imageContainer != null) {
            imageContainer.cancelRequest();
        }
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can answer at once with no bitmap when the image is not cached, so such a
                // call leaves the current image in place.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the container lets the next call request the url again.
                imageContainer = null;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the gesture, so the detector also receives the moves that follow
        // the first touch.
        return true;
    }
}
