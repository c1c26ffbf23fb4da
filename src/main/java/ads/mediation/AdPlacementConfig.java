/*
 * Final ConfigBase subclass constructed from a boolean flag plus priority and level ints.
 */
package ads.mediation;

import config.ConfigBase;

public final class AdPlacementConfig extends ConfigBase {
    public AdPlacementConfig(boolean privacyFragment, int priority, int level) {
    }
}
