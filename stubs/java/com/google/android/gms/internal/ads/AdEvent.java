// Stand-in for an ads SDK event.
package com.google.android.gms.internal.ads;

public class AdEvent {
}
