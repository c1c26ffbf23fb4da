package util.random;

import java.util.Random;

import platform.RandomBase;

public final class ImplRandom extends RandomBase {
    public final ImplStorage implStorage = new ImplStorage();

    @Override
    public final Random getRandom() {
        // Whatever implStorage holds is cast, so it must be a Random.
        Object random = this.implStorage.get();
        return (Random) random;
    }
}
