package com.snagging.app.network;

/**
 * Posted on the event bus when a sync of the user's snags ends; isError when it failed.
 */
public class SnagSyncEvent {

    /**
     * False unless set, so an event left unset reports success.
     */
    public boolean isError;
}
