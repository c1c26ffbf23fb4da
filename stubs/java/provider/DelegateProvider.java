// Stand-in for the injection library's delegate provider, bound once after it is made.
package provider;

public final class DelegateProvider implements ValueProvider {
    public ValueProvider delegate;

    @Override
    public final Object get() {
        // If the delegate is unset, this gives a NullPointerException, while Dagger's
        // DelegateFactory throws IllegalStateException.
        return delegate.get();
    }
}
