// Stand-in for an ads SDK overlay event: its code and session id.
package com.google.android.gms.internal.ads;

public final class ki1 {
    public final int code;
    public final String id;

    public ki1(int code, String id) {
        this.code = code;
        this.id = id;
    }

    public final int a() {
        return code;
    }

    public final String b() {
        return id;
    }
}
