package app.snag.core.util;

/** Filter state shared by the screens for the current run. */
public class FilterState {

    /** The filter chosen last; empty when none. */
    public static String selectedFilter = "";
}
