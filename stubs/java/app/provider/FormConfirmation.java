// Stand-in for the consent SDK's consent information. Whether consent is required, and whether a
// form is available, are plain settings that only a test changes; by default ads may start.
package app.provider;

import consent.FormController;
import consent.RequestParameters;

import provider.FormSubmitter;

public final class FormConfirmation implements FormController {
    public static boolean consentRequired = false;
    public static boolean formAvailable = true;

    public final Object lock = new Object();
    public boolean requestInProgress;
    public boolean busy;
    public boolean consentObtained;
    public RequestParameters requestParameters;
    public final FormSubmitter submitter = new FormSubmitter();

    public final boolean canRequestAds() {
        return !consentRequired || consentObtained;
    }
}
