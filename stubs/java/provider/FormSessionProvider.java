// Stand-in for the consent SDK's form session provider.
package provider;

public final class FormSessionProvider {
    public final FormViewProvider viewProvider;

    public FormSessionProvider(ValueProvider eventProvider, FormViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }
}
