package app.ui.listeners;

import consent.ConsentCallbacks;

/**
 * Passed where a ConsentListener is required but dismissal needs no reaction.
 */
public final class EmptyCallback implements ConsentCallbacks.ConsentListener {

    // Nothing to do once the form is closed
    @Override
    public final void onFormDismissed() {}
}
