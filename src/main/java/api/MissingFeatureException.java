/*
 * Signals that a required Feature is absent; the message is "Missing " followed by the feature's
 * string form.
 */
package api;

import feature.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {

    public final Feature missingFeature;

    public MissingFeatureException(Feature missingFeature) {
        this.missingFeature = missingFeature;
    }

    @Override
    public final String getMessage() {
        return "Missing " + String.valueOf(missingFeature);
    }

}
