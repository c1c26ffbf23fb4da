// Stand-in for Play services' API client: its connection callback types.
package api;

import connection.ConnectedCallback;
import connection.FailedCallback;

public abstract class ApiClient {
    public interface ConnectionCallbacks extends ConnectedCallback {
    }

    public interface OnConnectionFailedListener extends FailedCallback {
    }
}
