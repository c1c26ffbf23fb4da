// Stand-in for the ads SDK's styleable array: D holds the layout_gravity attribute.
package com.google.android.gms.internal.ads;

public final class h_2 {
    public static final int[] D = { android.R.attr.layout_gravity };
}
