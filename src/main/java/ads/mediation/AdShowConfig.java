/*
 * Final ConfigBase subclass of show settings built from a boolean and two ints.
 */
package ads.mediation;

import config.ConfigBase;

public final class AdShowConfig extends ConfigBase {
    public AdShowConfig(boolean contactConsent, int gender, int ageLimit) {
    }
}
