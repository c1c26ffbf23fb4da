/*
 * When the consent form is dismissed, calls the activity's initAds only if the form's consent
 * state then permits ad requests; otherwise it does nothing.
 */
package app.ui.listeners;

import app.provider.FormConfirmation;

import es.jalmevio.enhora.MainActivity;

import consent.ConsentCallbacks;
import consent.FormController;

public final class FormReadyCallback implements ConsentCallbacks.ConsentListener {

    public final MainActivity activity;
    public final FormController form;

    public FormReadyCallback(MainActivity activity, FormController form) {
        this.activity = activity;
        this.form = form;
    }

    @Override
    public final void onFormDismissed() {
        if (((FormConfirmation) form).canRequestAds()) activity.initAds();
    }
}
