// Stand-in for the ads SDK's banner view, as layouts inflate it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import ads.BannerBase;

public final class AdView extends BannerBase {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
