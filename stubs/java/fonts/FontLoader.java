// Stand-in for AndroidX's font loader: its typeface listener.
package fonts;

import android.graphics.Typeface;

public final class FontLoader {
    public interface Listener {
        void onTypefaceLoaded(Typeface typeface);
    }
}
