package app.snag.core.network;

/**
 * Whether offline work is on, as the settings screen shows it: when it is, the offline sync row
 * is shown.
 */
public class OfflineStatus {

    /**
     * False until something sets it.
     */
    public boolean enabled;
}
