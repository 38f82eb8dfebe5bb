package com.quadelix.emoji;

import java.util.HashMap;

/**
 * The values that travel with an event, by key.
 */
public class BroadcastData extends HashMap<String, Object> {
}
