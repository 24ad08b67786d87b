package app.snag.core.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The checklist screen's view model; the screen keeps its state in its own fields.
 */
public class SnagViewModel extends ViewModel {
}
