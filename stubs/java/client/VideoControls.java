// Stand-in for the ads SDK's video controller.
package client;

public final class VideoControls {
}
