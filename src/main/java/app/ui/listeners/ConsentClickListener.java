/*
 * Handles a click in one of two ways, chosen by the action given at construction: action 0 reopens
 * the consent dialog, and any other value switches the activity to the station selected in the
 * spinner.
 */
package app.ui.listeners;

import android.view.View;

import app.provider.StationFormRequest;
import app.station.Station;

import es.jalmevio.enhora.MainActivity;

import consent.ConsentDialog;

public final class ConsentClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int action;

    public ConsentClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Any exception while showing the dialog is swallowed, which leaves the screen
                // unchanged.
                try {
                    ConsentDialog.show(activity, new EmptyCallback());
                } catch (Exception ignored) {}
                break;
            default:
                final Station station = (Station) activity.spinner.getSelectedItem();

                // getSelectedItem() returns null when the spinner has no selection, and then the
                // click changes nothing.
                if (station != null) {
                    activity.controlador.setCurrentStation(station);
                    activity.changeStation(new StationFormRequest(station), false);
                }
                break;
        }
    }
}
