// Stand-in for an ads SDK event listener that can be closed.
package com.google.android.gms.internal.ads;

public interface r8 {
    void a(u8 event);

    void close();
}
