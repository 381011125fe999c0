// Stand-in for the User Messaging Platform SDK (not served here): consent is not required.
package com.google.android.ump;

/** Never produced here: consent requests always succeed. */
public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
