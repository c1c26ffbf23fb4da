package app.provider;

/** An injection callback for creating {@link FormField FormFields}. */
public interface ProviderSource extends FormField {}
