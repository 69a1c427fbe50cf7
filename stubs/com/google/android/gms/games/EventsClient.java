// Stand-in for the Play Games events client: the in-memory server keeps each player's event counts.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

public class EventsClient {
    /** The server's state: count by event id, by player id. */
    public static final Map<String, Map<String, Long>> counts = new HashMap<String, Map<String, Long>>();

    private final GoogleSignInAccount account;

    EventsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void increment(String eventId, int incrementAmount) {
        synchronized (counts) {
            if (!counts.containsKey(account.getId())) {
                counts.put(account.getId(), new HashMap<String, Long>());
            }
            Long count = counts.get(account.getId()).get(eventId);
            counts.get(account.getId()).put(eventId, (count == null ? 0 : count) + incrementAmount);
        }
    }
}
