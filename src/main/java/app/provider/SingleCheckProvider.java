/*
 * Caches a delegate FormField so its get runs at most once per wrapper. The first get calls the
 * delegate while holding the wrapper's lock, stores the result in the volatile value and then
 * drops the delegate. Later calls return the stored value without locking.
 */
package app.provider;

/**
 * A wrapper for {@link FormField FormFields} which ensures the delegate's get method is called at
 * most once.
 */
public final class SingleCheckProvider implements ProviderSource {

    /**
     * A private sentinel rather than null marks "not yet computed", so a delegate that returns
     * null is still cached and not called again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile FormField provider;

    public volatile Object value = UNINITIALIZED;

    public SingleCheckProvider(ProviderSource provider) {
        this.provider = provider;
    }

    public static FormField of(ProviderSource delegate) {
        // Returns an existing wrapper as is, so wrapping twice never adds a second cache layer.
        if (delegate instanceof SingleCheckProvider) {
            return delegate;
        }
        return new SingleCheckProvider(delegate);
    }

    @Override
    public final Object get() {
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // The lock is re-entrant, so a recursive get from inside the delegate may
                    // already have stored a value; a different result throws, and an identical one
                    // is accepted.
                    Object currentValue = value;
                    if (currentValue != UNINITIALIZED && currentValue != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning"
                                        + " different results: "
                                        + currentValue
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }
                    value = result;
                    // Releases the reference to the delegate Provider.
                    provider = null;
                }
            }
        }
        return result;
    }
}
