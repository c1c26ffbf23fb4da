/*
 * A plain Spinner. Its two-argument constructor is the one layout inflation calls when the view is
 * declared in XML.
 */
package es.jalmevio.enhora.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Selector de estaciones de la cabecera.
 */
public final class SpinnerMejorado extends Spinner {

    public SpinnerMejorado(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
