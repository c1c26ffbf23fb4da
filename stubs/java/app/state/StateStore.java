// Stand-in for the consent SDK's state store, whose factory builds a form's state.
package app.state;

public final class StateStore {

    public interface Factory {
        Object createState();
    }
}
