// Stand-in for the consent SDK's form error: a code and a message.
package com.google.android.gms.internal.ads;

public final class y3_2 {
    public final int code;
    public final String message;

    public y3_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        return code + ": " + message;
    }
}
