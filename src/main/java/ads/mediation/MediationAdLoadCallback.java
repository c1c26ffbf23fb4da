package ads.mediation;

import sdk.AdFailure;

/**
 * Callback for loading a mediated ad.
 */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    /*
     * Reports that the ad failed to load.
     */
    void onLoadFailed(AdFailure adError);
}
