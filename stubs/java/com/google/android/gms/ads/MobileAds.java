// Stand-in for the ads SDK's entry point.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /**
     * Does nothing here, unlike the Mobile Ads SDK, which starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
