// Stand-in for Firebase Analytics (not served here): events are kept in memory and never sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayDeque;

public final class FirebaseAnalytics {
    /** How many of the latest events are kept. */
    private static final int KEPT_EVENTS = 100;

    private static FirebaseAnalytics instance;

    private final ArrayDeque<LoggedEvent> events = new ArrayDeque<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name is kept, null or not, with no check: Firebase Analytics instead drops events whose
     * names break its rules on length or reserved prefixes.
     */
    public void logEvent(String name, Bundle params) {
        LoggedEvent event = new LoggedEvent(name, params == null ? null : new Bundle(params));
        synchronized (events) {
            events.addLast(event);
            if (events.size() > KEPT_EVENTS) {
                events.removeFirst();
            }
        }
    }

    private static final class LoggedEvent {
        final String name;
        final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static class Param {
        public static final String SCREEN_NAME = "screen_name";
    }
}
