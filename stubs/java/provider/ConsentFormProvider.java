// Stand-in for the consent SDK's form provider: it makes the consent form.
package provider;

import android.content.Context;
import android.os.Handler;

import app.provider.FormData;
import app.provider.ProviderSource;

public final class ConsentFormProvider implements ProviderSource {
    public final Context context;
    public final ValueProvider handlerProvider;
    public final ValueProvider dataProvider;

    public ConsentFormProvider(Context context, ValueProvider executorProvider, ValueProvider eventProvider,
                               ValueProvider handlerProvider, ValueProvider dataProvider, FormSessionProvider sessionProvider) {
        this.context = context;
        this.handlerProvider = handlerProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public final Object get() {
        return new ConsentForm(context, (Handler) handlerProvider.get(), (FormData) dataProvider.get());
    }
}
