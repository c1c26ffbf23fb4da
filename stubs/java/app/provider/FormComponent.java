// Stand-in for the consent SDK's form component: the available form, if any, and its builder.
package app.provider;

import provider.ConsentComponent;
import provider.ValueProvider;

import builder.FormBuilderConfig;

public final class FormComponent {
    public final ValueProvider formReference;
    public final ValueProvider builderProvider;

    public FormComponent(ConsentComponent component) {
        formReference = () -> FormConfirmation.formAvailable ? new FormData(component) : null;
        builderProvider = () -> new FormBuilderConfig(component);
    }
}
