// Stand-in for the consent SDK's form view provider.
package provider;

import android.content.Context;

public final class FormViewProvider {
    public FormViewProvider(Context context, ValueProvider eventProvider, ValueProvider infoProvider, Object settings,
                            ValueProvider formProvider, ValueProvider handlerProvider) {
    }
}
