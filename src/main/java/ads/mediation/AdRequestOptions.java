/*
 * Final ConfigBase subclass of request options built from a boolean and two ints.
 */
package ads.mediation;

import config.ConfigBase;

public final class AdRequestOptions extends ConfigBase {
    public AdRequestOptions(boolean contactConsent, int gender, int ageLimit) {
    }
}
