package api;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {

    @Deprecated
    public final Status status;

    public ApiException(final Status status) {
        // The message is the status code, a colon, and the status message, or nothing after the
        // colon when the message is null.
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
        this.status = status;
    }
}
