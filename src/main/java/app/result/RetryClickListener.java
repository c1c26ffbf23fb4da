/*
 * Forwards a retry click by clicking the R.id.imageButtonRecargar view in the same window
 * hierarchy.
 */
package app.result;

import android.view.View;

import es.jalmevio.enhora.free.R;

public final class RetryClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        view.getRootView().findViewById(R.id.imageButtonRecargar).performClick();
    }
}
