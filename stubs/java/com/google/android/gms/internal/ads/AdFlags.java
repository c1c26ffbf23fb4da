// Stand-in for the ads SDK's flag keys.
package com.google.android.gms.internal.ads;

public final class AdFlags {
    public static final Object KEEP_OVERLAY_SESSION_ID = "gads:overlay:keep_session_id";
}
