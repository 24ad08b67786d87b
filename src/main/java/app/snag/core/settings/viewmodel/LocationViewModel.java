package app.snag.core.settings.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The settings screen's view model. It holds no state; the screen only creates it in its scope.
 */
public class LocationViewModel extends ViewModel {
}
