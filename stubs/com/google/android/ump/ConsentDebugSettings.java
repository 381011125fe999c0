// Stand-in for the User Messaging Platform SDK (not served here): consent is not required.
package com.google.android.ump;

import android.content.Context;

/** Holds nothing: there is no consent server to debug. */
public final class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
