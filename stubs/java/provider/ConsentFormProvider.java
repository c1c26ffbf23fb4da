// Stand-in for the consent SDK's form provider: it makes the consent form, on the context that the
// event provider gives.
package provider;

import android.content.Context;
import android.os.Handler;

import app.provider.FormData;
import app.provider.ProviderSource;

public final class ConsentFormProvider implements ProviderSource {
    public final ValueProvider eventProvider;
    public final ValueProvider handlerProvider;
    public final ValueProvider dataProvider;

    public ConsentFormProvider(Context context, ValueProvider executorProvider, ValueProvider eventProvider,
                               ValueProvider handlerProvider, ValueProvider dataProvider, FormSessionProvider sessionProvider) {
        this.eventProvider = eventProvider;
        this.handlerProvider = handlerProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public final Object get() {
        return new ConsentForm((Context) eventProvider.get(), (Handler) handlerProvider.get(), (FormData) dataProvider.get());
    }
}
