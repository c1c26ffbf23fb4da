package app.provider;

/** A {@link ProviderSource} implementation that wraps an instance of the object. */
public final class InstanceProvider implements ProviderSource {
    public final Object value;

    public InstanceProvider(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        // Returns the same instance on every call, including null.
        return value;
    }
}
