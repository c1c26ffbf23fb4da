package util.random;

import java.util.Random;

public final class ImplRandom extends BaseRandom {
    public final ImplStorage implStorage = new ImplStorage();

    @Override
    public final Random getImpl() {
        // Whatever implStorage holds is cast, so it must be a Random.
        Object random = this.implStorage.get();
        return (Random) random;
    }
}
