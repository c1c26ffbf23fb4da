// Stand-in for Kotlin's per-thread java.util.Random holder.
package util.random;

import java.util.Random;

public final class ImplStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
