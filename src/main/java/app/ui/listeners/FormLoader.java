/*
 * Reacts to updated consent information in one of two ways. If the consent state already allows ad
 * requests, it calls the ready callback directly. Otherwise it builds a consent form from the
 * activity's form component through a chain of providers and loads it. A success listener and a
 * failure handler both wrap that same callback. On every path the callback checks consent again
 * before the activity's ads are started.
 */
package app.ui.listeners;

import com.google.android.gms.internal.ads.FormLoadedListener;

import provider.ConsentComponent;
import provider.ConsentForm;
import provider.ConsentFormProvider;
import provider.DelegateProvider;
import app.provider.FormComponent;
import app.provider.FormConfirmation;
import app.provider.FormData;
import provider.FormException;
import app.provider.FormFactory;
import provider.FormSessionProvider;
import provider.FormViewProvider;
import app.provider.InstanceProvider;
import app.provider.SingleCheckProvider;
import provider.ThreadChecker;
import provider.ValueProvider;
import app.schedule.AdifScheduleSource;

import es.jalmevio.enhora.MainActivity;

import event.ScreenEvent;
import consent.FormController;
import builder.FormBuilderConfig;

public final class FormLoader implements FormController.FormListener {

    public final MainActivity activity;
    public final FormController form;

    public FormLoader(MainActivity activity, FormConfirmation form) {
        this.activity = activity;
        this.form = form;
    }

    @Override
    public final void onInfoUpdated() {
        // One callback serves the direct path and both load outcomes, so the decision to start ads
        // is made in one place.
        final FormReadyCallback callback = new FormReadyCallback(activity, form);

        if (FormFactory.from(activity).getFormConfirmation().canRequestAds()) {

            callback.onFormDismissed();
        } else {
            final FormComponent formComponent = FormFactory.from(activity).formComponent();
            ThreadChecker.checkMainThread();

            final FormLoadedListener loadSuccess = new FormLoadedListener(activity, 18, callback);
            final AdifScheduleSource loadFailure = new AdifScheduleSource(callback);

            ThreadChecker.checkMainThread();
            final FormData data = (FormData) formComponent.formReference.get();

            // When the component holds no form data, the load fails at once with a FormException,
            // sent through the same failure handler a failed load would use, and no providers are
            // built.
            if (data == null) {
                loadFailure.onDismiss(new FormException("No available form can be built.", 3).toFormError());
            } else {
                final FormBuilderConfig builder = (FormBuilderConfig) formComponent.builderProvider.get();
                builder.data = data;
                final ConsentComponent component = (ConsentComponent) builder.component;

                // Wire up the providers that build the consent form
                final ValueProvider eventProvider = SingleCheckProvider.of(new ScreenEvent(5, component.contextInstance));
                final InstanceProvider dataProvider = new InstanceProvider(data);
                // The delegate provider starts empty because the view provider needs it before the
                // consent form provider exists. That provider in turn depends on the session and
                // view providers, so the cycle can only be closed by binding the delegate
                // afterwards.
                final DelegateProvider formProvider = new DelegateProvider();
                final FormViewProvider viewProvider = new FormViewProvider(component.contextInstance, eventProvider,
                        component.infoProvider, component.settings, formProvider, component.handlerProvider);
                final FormSessionProvider sessionProvider = new FormSessionProvider(eventProvider, viewProvider);
                final ValueProvider consentFormProvider = SingleCheckProvider.of(new ConsentFormProvider(component.contextInstance,
                        component.executorProvider, eventProvider, component.handlerProvider, dataProvider, sessionProvider));

                // The delegate may only be bound once
                if (formProvider.delegate != null) {
                    throw new IllegalStateException();
                }
                formProvider.delegate = consentFormProvider;

                ((ConsentForm) formProvider.get()).load(loadSuccess, loadFailure);
            }
        }
    }
}
