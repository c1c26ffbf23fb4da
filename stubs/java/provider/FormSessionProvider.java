// Stand-in for the consent SDK's form session provider.
package provider;

public final class FormSessionProvider {
    public FormSessionProvider(ValueProvider eventProvider, FormViewProvider viewProvider) {
    }
}
