// Stand-in for the ads SDK's styleable array: LAYOUT_GRAVITY holds the layout_gravity attribute.
package com.google.android.gms.internal.ads;

public final class LayoutStyleable {
    public static final int[] LAYOUT_GRAVITY = { android.R.attr.layout_gravity };
}
