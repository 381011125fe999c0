// Stand-in for the User Messaging Platform SDK (not served here): consent is not required.
package com.google.android.ump;

/** Holds nothing: the request is answered locally. */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
