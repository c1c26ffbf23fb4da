// Stand-in for the ads SDK's overlay session: its state, and the events it sends (logged).
package overlay;

import android.util.Log;

import java.util.Map;

public class OverlaySession {
    public String sessionId;
    public Object pendingData;
    public boolean shown;

    public void sendEvent(String event) {
        Log.i("OverlaySession", event);
    }

    public void sendEventWithParams(String event, Map params) {
        Log.i("OverlaySession", event + " " + params);
    }
}
