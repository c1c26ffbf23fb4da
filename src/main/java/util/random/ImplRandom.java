/*
 * Random source that hands out whatever Random the get method of its ImplStorage returns.
 */
package util.random;

import java.util.Random;

import platform.RandomBase;

public final class ImplRandom extends RandomBase {
    public final ImplStorage implStorage = new ImplStorage();

    @Override
    public final Random getRandom() {
        return implStorage.get();
    }
}
