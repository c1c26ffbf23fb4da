package ads.mediation;

/**
 * Listener for changes of the immersive mode state.
 */
public interface ImmersiveModeListener {
    /**
     * Receives the updated state, where true means immersive mode is enabled.
     */
    void onImmersiveModeUpdated(boolean immersiveModeEnabled);
}
