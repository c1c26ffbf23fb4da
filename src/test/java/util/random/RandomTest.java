/*
 * Checks util.random. ImplRandom draws from the Random stored in its implStorage, so seeding that
 * with 7 matches a fresh Random(7) call for call. IntSource.DEFAULT gives ints that vary from draw
 * to draw.
 */
package util.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

public class RandomTest {

    @Test
    public void implRandomDrawsFromTheThreadsStoredRandom() {
        ImplRandom random = new ImplRandom();
        random.implStorage.set(new Random(7));
        Random expected = new Random(7);
        assertEquals(expected.nextInt(), random.nextInt());
        assertEquals(expected.nextInt(), random.nextInt());
    }

    @Test
    public void theDefaultDrawsVaryingIntsThroughTheThreadLocalProvider() {
        Set<Integer> values = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            values.add(IntSource.DEFAULT.nextInt());
        }
        // More than 5 distinct values out of 10 draws is the bar, so a repeat or two cannot fail
        // it.
        assertTrue(values.size() > 5);
    }
}
