// Stand-in for the support library's PagerAdapter (com.android.support, not served by Maven
// Central), which material-calendarview 1.4.3 extends: the androidx PagerAdapter under the old name.
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
