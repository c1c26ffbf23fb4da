// Stand-in for the ads SDK's ad request.
package ads;

public final class BannerRequest {

    /**
     * The builder is ignored, unlike the Mobile Ads SDK's request, which keeps the builder's
     * settings.
     */
    public BannerRequest(Builder builder) {
    }

    public static final class Builder {
    }
}
