// Stand-in for an ads SDK event listener that can be closed.
package com.google.android.gms.internal.ads;

public interface AdEventListener {
    void onEvent(AdEvent event);

    void close();
}
