// Stand-in for the consent SDK's request parameters.
package consent;

public final class RequestParameters {
    public final boolean underAgeOfConsent;

    public RequestParameters(Builder builder) {
        this.underAgeOfConsent = builder.underAgeOfConsent;
    }

    public static final class Builder {
        public boolean underAgeOfConsent;
    }
}
