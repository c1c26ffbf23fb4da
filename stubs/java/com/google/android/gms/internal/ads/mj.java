// Stand-in for the ads SDK's flag keys.
package com.google.android.gms.internal.ads;

public final class mj {
    public static final Object z9 = "gads:overlay:keep_session_id";
}
