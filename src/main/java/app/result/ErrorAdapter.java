/*
 * Supplies a one-row list showing an error message. When the error is retryable, its button
 * triggers the R.id.imageButtonRecargar view through RetryClickListener.
 */
package app.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

/**
 * Adaptador diseñado para generar la vista de error.
 */
public final class ErrorAdapter extends ItemListAdapter {

    /**
     * When false, the retry button and the caption view are made invisible.
     */
    public final boolean retryable;
    public final String message;

    public ErrorAdapter(MainActivity activity, String message, boolean retryable) {
        // No item list is kept, so getCount and getItem are overridden and the base class never
        // reads the null list.
        super(activity, null);
        this.message = message;
        this.retryable = retryable;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        // The row is filled only on inflation, and a recycled view is returned as it is, since the
        // single row always shows the same message and button state.
        if (view == null) {
            view = inflater.inflate(R.layout.fila_error, parent, false);
            TextView captionTextView = view.findViewById(R.id.textViewTituloError);
            TextView textTextView = view.findViewById(R.id.textViewMensajeError);
            Button retryButton = view.findViewById(R.id.buttonReintentarError);

            textTextView.setText(message);
            if (retryable) {
                retryButton.setOnClickListener(new RetryClickListener());
            } else {
                captionTextView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }
}
