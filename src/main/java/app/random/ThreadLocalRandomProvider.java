/*
 * Supplies the calling thread's own ThreadLocalRandom, so concurrent callers never share one
 * generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import platform.RandomBase;

/** Produces a thread-local {@link Random} */
public final class ThreadLocalRandomProvider extends RandomBase {

    @Override
    public final Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
