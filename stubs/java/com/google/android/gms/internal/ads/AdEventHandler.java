// Stand-in for an ads SDK event receiver.
package com.google.android.gms.internal.ads;

public class AdEventHandler {
    public void handle(AdEvent event) {
    }
}
