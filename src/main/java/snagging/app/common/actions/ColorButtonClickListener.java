package snagging.app.common.actions;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.lorvarel.Snaggingapplication.CustomClasses.ShowImageLayoutActivity;

/**
 * A pen colour button of the photo editor: draws from now on in colours[index] and marks this
 * button as the chosen one with a wider outline.
 */
public class ColorButtonClickListener implements View.OnClickListener {

    public final ShowImageLayoutActivity target;
    public final int index;
    public final int[] colors;

    public ColorButtonClickListener(ShowImageLayoutActivity target, int index, int[] colors) {
        this.target = target;
        this.index = index;
        this.colors = colors;
    }

    @Override
    public void onClick(View view) {
        // colors holds colour resource ids, which are resolved to colour values here.
        target.displayimage.setBrushColor(ContextCompat.getColor(target, colors[index]));
        // The buttons are found by view ids 0 to colors.length - 1, so they must have been given
        // those ids. The chosen button gets an outline of 8 and the rest get 3.
        for (int i = 0; i < colors.length; i++) {
            ((MaterialButton) target.colorPickerLayout.findViewById(i)).setStrokeWidth(i == index ? 8 : 3);
        }
    }
}
