/*
 * Keeps a static map from each receiver to the event ids it asked for, in registration order.
 * Registering adds ids, and unregistering drops the receiver for all of them at once. Sending
 * collects the matching receivers under the class lock and then calls them outside it, on the
 * sender's thread. Receivers can therefore register or unregister during delivery without
 * disturbing the loop.
 */
package com.quadelix.emoji;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers in-app events, on the calling thread, to the receivers registered for them.
 */
public final class NotificationCenter {
    /**
     * A receiver stays in this map until unregisterReceiver removes it.
     */
    private static final Map<LocalBroadcastReceiver, List<String>> receivers = new LinkedHashMap<>();

    private NotificationCenter() {
    }

    public static synchronized void registerReceiver(String eventId, LocalBroadcastReceiver receiver) {
        List<String> events = receivers.get(receiver);
        if (events == null) {
            events = new ArrayList<>();
            receivers.put(receiver, events);
        }
        // Registering the same id twice keeps a single entry, so the receiver is called once per
        // event.
        if (!events.contains(eventId)) {
            events.add(eventId);
        }
    }

    public static synchronized void unregisterReceiver(LocalBroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public static void sendNotification(String eventId, BroadcastData data) {
        List<LocalBroadcastReceiver> targets = new ArrayList<>();
        synchronized (NotificationCenter.class) {
            for (Map.Entry<LocalBroadcastReceiver, List<String>> entry : receivers.entrySet()) {
                if (entry.getValue().contains(eventId)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (LocalBroadcastReceiver receiver : targets) {
            // A null payload becomes a fresh empty BroadcastData for each receiver, while a
            // non-null payload is the same map for all of them.
            receiver.onReceive(eventId, data == null ? new BroadcastData() : data);
        }
    }
}
