// Stand-in for an ads SDK overlay event: its code and session id.
package com.google.android.gms.internal.ads;

public final class OverlayEvent {
    public final int code;
    public final String sessionId;

    public OverlayEvent(int code, String sessionId) {
        this.code = code;
        this.sessionId = sessionId;
    }

    public final int code() {
        return code;
    }

    public final String sessionId() {
        return sessionId;
    }
}
