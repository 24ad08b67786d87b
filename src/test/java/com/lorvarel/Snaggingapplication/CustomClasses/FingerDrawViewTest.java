/*
 * Checks the finger-drawing view from touch to pixels: touches do nothing until editing is
 * switched on, a drag then becomes one stroke, and drawing that stroke onto a bitmap colours
 * pixels on its path in the brush colour but not those beside it. Native graphics mode is what
 * makes the canvas write real pixels that getPixel can read back.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerDrawViewTest {

    /**
     * Builds a single-pointer event whose down time and event time are both the current uptime,
     * with no meta keys.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void drawsAStrokeInTheBrushColourOnlyWhileEditing() {
        Context context = RuntimeEnvironment.getApplication();
        FingerDrawView view = new FingerDrawView(context, null);
        assertEquals(context.getResources().getColor(R.color.red), view.brushColor);

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 50));
        assertEquals(0, view.strokes.size());

        view.setIsImageEditClicked(true);
        view.setWidth(8);
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 50));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 50));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 90, 50));
        assertEquals(1, view.strokes.size());

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.onDraw(new Canvas(bitmap));
        // The stroke runs along y = 50 from x = 10 to x = 90, so (50, 50) lies on it; (50, 10) is
        // 40 px above, far outside an 8 px wide line, and must stay white.
        assertEquals(view.brushColor, bitmap.getPixel(50, 50));
        assertNotEquals(view.brushColor, bitmap.getPixel(50, 10));
    }
}
