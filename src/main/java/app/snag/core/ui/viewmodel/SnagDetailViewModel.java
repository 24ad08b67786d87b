package app.snag.core.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/** The detail screen's view model; the screen keeps its state itself. */
public class SnagDetailViewModel extends ViewModel {
}
