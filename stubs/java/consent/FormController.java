// Stand-in for the consent SDK's consent information, with its update listeners.
package consent;

import com.google.android.gms.internal.ads.FormError;

public interface FormController {

    interface FormListener {
        void onInfoUpdated();
    }

    interface FailureListener {
        void onInfoFailed(FormError error);
    }
}
