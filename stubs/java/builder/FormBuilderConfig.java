// Stand-in for the consent SDK's form builder: the form's data and the component that builds it.
package builder;

import app.provider.FormData;

public final class FormBuilderConfig {
    public FormData data;
    public final Object component;

    public FormBuilderConfig(Object component) {
        this.component = component;
    }
}
