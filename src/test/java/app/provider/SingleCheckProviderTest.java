/*
 * Tests SingleCheckProvider's memoising. A result is computed once even when it is null, the
 * delegate is dropped after success, and wrapping an existing wrapper returns it unchanged. A
 * thrown exception is not cached, so the next get calls the delegate again.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SingleCheckProviderTest {

    @Test
    public void computesOnceCachingANullAndReleasesTheDelegate() {
        // The counters live in one-element arrays so the lambdas can change them.
        int[] calls = {0};
        SingleCheckProvider provider = (SingleCheckProvider) SingleCheckProvider.of(() -> {
            calls[0]++;
            return null;
        });
        assertNull(provider.get());
        assertNull(provider.get());
        assertEquals(1, calls[0]);
        assertNull(provider.provider);
        assertSame(provider, SingleCheckProvider.of(provider));
    }

    @Test
    public void triesAgainAfterTheDelegateThrows() {
        int[] calls = {0};
        FormField provider = SingleCheckProvider.of(() -> {
            if (++calls[0] == 1) {
                throw new IllegalStateException("first");
            }
            return "value";
        });
        assertThrows(IllegalStateException.class, provider::get);
        assertEquals("value", provider.get());
        assertEquals(2, calls[0]);
    }
}
