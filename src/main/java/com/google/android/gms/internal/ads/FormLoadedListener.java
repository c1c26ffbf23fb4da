/*
 * Connects the consent form's loaded event to its display. Once the form is ready, it is shown on
 * the activity stored at construction, and the stored callback is passed along to show.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;

import consent.ConsentCallbacks;
import provider.ConsentForm;

/**
 * Listener of a loaded consent form: shows the form on the activity and reports its dismissal to
 * the callback.
 */
public final class FormLoadedListener implements ConsentForm.OnLoadedListener {
    public final Activity activity;
    public final int kind;
    public final ConsentCallbacks.ConsentListener callback;

    public FormLoadedListener(Activity activity, int kind, ConsentCallbacks.ConsentListener callback) {
        this.activity = activity;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onLoaded(ConsentForm form) {
        form.show(activity, callback);
    }
}
