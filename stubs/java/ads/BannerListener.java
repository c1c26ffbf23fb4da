// Stand-in for the ads SDK's banner listener.
package ads;

public interface BannerListener {
    void onLoaded();
}
