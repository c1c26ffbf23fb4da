// Stand-in for the consent SDK's form error: a code and a message.
package com.google.android.gms.internal.ads;

public final class FormError {
    public final int code;
    public final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        return code + ": " + message;
    }
}
