package api;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {

    @Deprecated
    public final Status status;

    public ApiException(final Status status) {
        // The message is the status's h value, a colon, and i_3, or nothing after the colon when
        // i_3 is null.
        super(status.h + ": " + (status.i_3 != null ? status.i_3 : ""));
        this.status = status;
    }
}
