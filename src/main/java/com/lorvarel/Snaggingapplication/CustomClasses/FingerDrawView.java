/*
 * An image view that records finger gestures as strokes while edit mode is on, and repaints every
 * recorded stroke over the image on each draw. A touch-down starts a new StrokePath with the
 * current brush color and width. Move events extend the newest stroke, and onDraw replays all
 * strokes in the order they were added. Color and width changes affect only strokes started
 * afterwards, because each StrokePath copies them into its own Paint.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvarel.Snaggingapplication.R;

import java.util.ArrayList;
import java.util.List;

public class FingerDrawView extends AppCompatImageView {

    /**
     * Strokes in draw order; the last entry is always the one that move events extend.
     */
    public List<StrokePath> strokes;
    public int brushColor = getResources().getColor(R.color.red);
    public boolean isImageEditClicked;
    public float strokeWidth = 10;

    public FingerDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokes = new ArrayList<>();
         if (isImageEditClicked){
             strokes.add(new StrokePath(brushColor,strokeWidth));
         }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StrokePath stroke : strokes) {
            canvas.drawPath(stroke.path,stroke.paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With edit mode off, no stroke changes, but the view still invalidates and consumes the
        // event.
        if (isImageEditClicked){
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // The stroke must be added before moveTo so that this call and later move
                    // events find it as the last element.
                    strokes.add(new StrokePath(brushColor,strokeWidth));
                    strokes.get(strokes.size() - 1).path.moveTo(x,y);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Each move appends a straight segment from the previous point, so a drag is
                    // drawn as a polyline.
                    strokes.get(strokes.size() - 1).path.lineTo(x,y);
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    // Other actions, such as cancel, return false in edit mode and skip the
                    // invalidate below.
                    return false;
            }
        }
         // A touch-down returned early above, so a new stroke first appears on screen at the first
         // move event.
         invalidate();
        return true;
    }

    public void setBrushColor(int color){
        brushColor = color;
    }

    public void setWidth(float w){
        strokeWidth = w;
    }

    public void setIsImageEditClicked(boolean isImageEditClicked) {
        this.isImageEditClicked = isImageEditClicked;
    }

    /**
     * One stroke's path and paint. Round joins and caps keep segment corners and line ends
     * rounded.
     */
    public class StrokePath {

        public Path path;
        public Paint paint;

        public StrokePath(int color, float strokeWidth){
            path = new Path();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }
}
