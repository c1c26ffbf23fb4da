// Stand-in for the consent SDK's consent form: a plain dialog. Closing it grants consent and
// reaches the listener.
package provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import app.provider.FormData;
import app.provider.FormFactory;

import consent.ConsentCallbacks;
import consent.ConsentDialog;

public final class ConsentForm {

    public interface OnLoadedListener {
        void onLoaded(ConsentForm form);
    }

    public final Context context;
    public final Handler handler;
    public final FormData data;

    public ConsentForm(Context context, Handler handler, FormData data) {
        this.context = context;
        this.handler = handler;
        this.data = data;
    }

    public final void load(OnLoadedListener success, ConsentDialog.DismissListener failure) {
        // The failure listener is never called, while the consent SDK's form load can fail.
        handler.post(() -> success.onLoaded(this));
    }

    public final void show(Activity activity, ConsentCallbacks.ConsentListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consentimiento")
                .setMessage("Formulario de consentimiento (sustituto)")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    // Any dismissal grants consent here, unlike the SDK's form, where the person
                    // chooses.
                    FormFactory.from(context).getFormConfirmation().consentObtained = true;
                    listener.onFormDismissed();
                })
                .show();
    }
}
