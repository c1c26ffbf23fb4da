// Stand-in for Kotlin's random source backed by a java.util.Random.
package platform;

import java.util.Random;

import util.random.IntSource;

public abstract class RandomBase extends IntSource {
    public abstract Random getRandom();

    @Override
    public int nextInt() {
        // Only nextInt() reaches the Random here, while Kotlin's AbstractPlatformRandom forwards
        // every kind of draw.
        return getRandom().nextInt();
    }
}
