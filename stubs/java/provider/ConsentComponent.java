// Stand-in for the consent SDK's component: what its form providers are built from.
package provider;

import android.content.Context;

public final class ConsentComponent {
    public final Context contextInstance;
    public final ValueProvider infoProvider;
    public final Object settings;
    public final ValueProvider handlerProvider;
    public final ValueProvider executorProvider;

    public ConsentComponent(Context contextInstance, ValueProvider infoProvider, Object settings,
                            ValueProvider handlerProvider, ValueProvider executorProvider) {
        this.contextInstance = contextInstance;
        this.infoProvider = infoProvider;
        this.settings = settings;
        this.handlerProvider = handlerProvider;
        this.executorProvider = executorProvider;
    }
}
