/*
 * Final ConfigBase subclass constructed from a contact flag and two int values.
 */
package ads.mediation;

import config.ConfigBase;

public final class AdRequestConfig extends ConfigBase {
    public AdRequestConfig(boolean hasContact, int gender, int ageLimit) {
    }
}
