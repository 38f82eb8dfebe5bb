/*
 * The callback that NotificationCenter calls for each event id a receiver registered for.
 */
package com.quadelix.emoji;

/**
 * Receives the events that NotificationCenter delivers for the ids it was registered with.
 */
public interface LocalBroadcastReceiver {
    /**
     * data is never null, because an empty map is passed when the sender gave none.
     */
    void onReceive(String eventId, BroadcastData data);
}
