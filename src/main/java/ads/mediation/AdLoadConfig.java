/*
 * Final ConfigBase subclass constructed from one boolean flag and two int values.
 */
package ads.mediation;

import config.ConfigBase;

public final class AdLoadConfig extends ConfigBase {
    public AdLoadConfig(boolean contactConsent, int gender, int ageLimit) {
    }
}
