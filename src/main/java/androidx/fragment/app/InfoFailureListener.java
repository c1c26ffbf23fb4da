/*
 * Handles a failed consent information update by logging a warning under the MainActivity tag with
 * the error appended. It changes no other state.
 */
package androidx.fragment.app;

import android.util.Log;

import com.google.android.gms.internal.ads.FormError;

import consent.FormController;

/**
 * Listener of a failed consent information update: the failure is logged and ads stay off.
 */
public final class InfoFailureListener implements FormController.FailureListener {

    @Override
    public final void onInfoFailed(FormError error) {
        Log.w("MainActivity", "Consent information update failed: " + error);
    }
}
