/*
 * Makes the station chosen in the spinner the current one and switches the activity to it through
 * a ScreenEvent. With no selection, getSelectedItem() returns null and the click is ignored.
 */
package app.ui.listeners;

import android.view.View;

import event.ScreenEvent;
import app.station.Station;

import es.jalmevio.enhora.MainActivity;

public final class SelectedStationListener implements View.OnClickListener {

    public final MainActivity activity;

    public SelectedStationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Station station = (Station) activity.spinner.getSelectedItem();

        if (station != null) {
            activity.controlador.setCurrentStation(station);
            activity.changeStation(new ScreenEvent(6, station), false);
        }
    }
}
