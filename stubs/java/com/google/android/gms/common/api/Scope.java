// Stand-in for Play services' Scope: an OAuth scope URI with its parcel version.
package com.google.android.gms.common.api;

/**
 * Equality is identity here, while Play services' Scope compares scope URIs.
 */
public final class Scope {
    public final String uri;
    public final int version;

    public Scope(String uri, int version) {
        this.uri = uri;
        this.version = version;
    }
}
