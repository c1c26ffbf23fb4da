// Stand-in for the consent SDK's information update: it runs on the submitter's executor and
// reports onInfoUpdated() on the main thread.
package provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.provider.FormConfirmation;
import app.provider.FormFactory;

import consent.FormController;
import consent.RequestParameters;

public final class FormTask implements Runnable {
    public final FormSubmitter submitter;
    public final Activity activity;
    public final RequestParameters parameters;
    public final FormController.FormListener listener;
    public final FormController.FailureListener failure;

    public FormTask(FormSubmitter submitter, Activity activity, RequestParameters parameters,
                    FormController.FormListener listener, FormController.FailureListener failure) {
        this.submitter = submitter;
        this.activity = activity;
        this.parameters = parameters;
        this.listener = listener;
        this.failure = failure;
    }

    @Override
    public final void run() {
        final FormConfirmation confirmation = FormFactory.from(activity).getFormConfirmation();
        synchronized (confirmation.lock) {
            confirmation.requestInProgress = false;
        }
        // Always succeeds, ignoring parameters and failure, while the consent SDK's update can
        // fail.
        new Handler(Looper.getMainLooper()).post(listener::onInfoUpdated);
    }
}
