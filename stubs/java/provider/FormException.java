// Stand-in for the consent SDK's form exception, turned into the form error that listeners get.
package provider;

import com.google.android.gms.internal.ads.FormError;

public final class FormException extends Exception {
    public final int code;

    public FormException(String message, int code) {
        super(message);
        this.code = code;
    }

    public final FormError toFormError() {
        return new FormError(code, getMessage());
    }
}
