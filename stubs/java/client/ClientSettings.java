// Stand-in for the ads SDK's client flags.
package client;

import com.google.android.gms.internal.ads.AdFlags;

import java.util.HashMap;
import java.util.Map;

public final class ClientSettings {
    public static final ClientSettings instance = new ClientSettings();

    public final Map<Object, Object> flags = new HashMap<>();

    public ClientSettings() {
        flags.put(AdFlags.KEEP_OVERLAY_SESSION_ID, Boolean.FALSE);
    }
}
