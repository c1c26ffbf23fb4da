// Stand-in for an ads SDK event receiver.
package com.google.android.gms.internal.ads;

public class b20 {
    public void c(u8 event) {
    }
}
