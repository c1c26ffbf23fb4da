// Stand-in for Play services' signed-in Google account (plain type).
package com.google.android.gms.auth.api.signin;

/**
 * No members here; Play services' GoogleSignInAccount carries the account's id, email and tokens.
 */
public final class GoogleSignInAccount {
}
