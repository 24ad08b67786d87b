package common.snag.app.util;

import app.snag.core.util.AppUtils;

/** What the sync service takes from the shared helpers: its notification id and its wait bound. */
public class CommonUtils {

    /** How long, in seconds, the sync waits for one reply before it gives the row up. */
    public static final long requestTimeout = 300;

    /**
     * Returns AppUtils' id of the given number of digits unchanged.
     */
    public static Long generateRandomId(int digits) {
        return AppUtils.generateRandomId(digits);
    }
}
