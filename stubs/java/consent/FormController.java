// Stand-in for the consent SDK's consent information, with its update listeners.
package consent;

import com.google.android.gms.internal.ads.y3_2;

public interface FormController {

    interface FormListener {
        void onInfoUpdated();
    }

    interface FailureListener {
        void onInfoFailed(y3_2 error);
    }
}
