// Stand-in for Play services' Status: a status code (h) and its message (i_3).
package com.google.android.gms.common.api;

public final class Status {
    public final int h;
    public final String i_3;

    public Status(int h, String i_3) {
        this.h = h;
        this.i_3 = i_3;
    }
}
