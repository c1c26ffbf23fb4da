// Stand-in for Kotlin's platform implementations: picks the default random source.
package platform;

import app.random.ThreadLocalRandomProvider;
import util.random.IntSource;

public final class PlatformSupport {
    public static final PlatformSupport instance = new PlatformSupport();

    public IntSource defaultIntSource() {
        // Always this source, while Kotlin picks its implementation by platform version.
        return new ThreadLocalRandomProvider();
    }
}
