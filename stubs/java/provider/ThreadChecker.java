// Stand-in for the consent SDK's thread check.
package provider;

import android.os.Looper;

public final class ThreadChecker {

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
