// Stand-in for the consent SDK's callbacks.
package consent;

public final class ConsentCallbacks {

    public interface ConsentListener {
        void onFormDismissed();
    }
}
