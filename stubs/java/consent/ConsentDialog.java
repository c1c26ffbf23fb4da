// Stand-in for the consent SDK's privacy options dialog: a plain dialog whose dismissal reaches the
// listener.
package consent;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.internal.ads.FormError;

public final class ConsentDialog {

    public interface DismissListener {
        void onDismiss(FormError formError);
    }

    /**
     * Never reports a FormError, unlike the consent SDK's privacy options form.
     */
    public static void show(Activity activity, ConsentCallbacks.ConsentListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacidad")
                .setMessage("Opciones de privacidad (sustituto)")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> listener.onFormDismissed())
                .show();
    }
}
