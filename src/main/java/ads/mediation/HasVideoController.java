package ads.mediation;

import client.VideoControls;

/** An interface allowing access to the video controls. */
public interface HasVideoController {
    /**
     * Implementers hand out their video controls object through this getter.
     */
    VideoControls getVideoController();
}
