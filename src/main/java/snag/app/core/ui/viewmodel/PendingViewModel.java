package snag.app.core.ui.viewmodel;

import androidx.lifecycle.ViewModel;

/** The pending list's view model; the list keeps its state on the fragment. */
public class PendingViewModel extends ViewModel {
}
