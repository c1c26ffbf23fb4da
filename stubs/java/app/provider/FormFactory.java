// Stand-in for the consent SDK's entry point: one consent information and form component per
// application.
package app.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import provider.ConsentComponent;

public final class FormFactory {
    public static FormFactory instance;

    public final Context application;
    public final FormConfirmation confirmation = new FormConfirmation();
    public final FormComponent component;

    public FormFactory(Context context) {
        application = context;
        component = new FormComponent(new ConsentComponent(context, () -> confirmation, null,
                () -> new Handler(Looper.getMainLooper()), () -> confirmation.submitter.executor));
    }

    public static synchronized FormFactory from(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new FormFactory(context.getApplicationContext());
        }
        return instance;
    }

    public final FormConfirmation getFormConfirmation() {
        return confirmation;
    }

    public final FormComponent formComponent() {
        return component;
    }
}
